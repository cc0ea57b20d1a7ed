/*
 * Plain holder for one town event. The quote is kept apart from the description, and the effects
 * list is stored by reference, not copied.
 */
package com.l.dan.darkestcompanion.model;

import java.util.ArrayList;

public class TownEvent
{
    public int id;
    public String name;
    public String description;
    public String quote;
    public ArrayList<String> effects;

    public TownEvent(int in, String na, String de, String qu, ArrayList<String> ef)
    {
        id = in;
        name = na;
        description = de;
        quote = qu;
        effects = ef;
    }
}
