/*
 * Plain data holder for one affliction. The constructor stores the effects list itself, not a
 * copy, so later changes to the caller's list show up here.
 */
package com.l.dan.darkestcompanion.model;

import java.util.ArrayList;

public class Affliction
{
    public int id;
    public String name;
    public String description;
    public boolean positive;
    public ArrayList<PercentBonus> effects;

    public Affliction(int in, String na, String de, boolean po, ArrayList<PercentBonus> ef)
    {
        id = in;
        name = na;
        description = de;
        positive = po;
        effects = ef;
    }
}
