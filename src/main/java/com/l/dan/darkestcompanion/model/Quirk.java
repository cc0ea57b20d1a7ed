/*
 * Plain holder for one quirk, with a positive flag set by the constructor alongside the id, name
 * and description.
 */
package com.l.dan.darkestcompanion.model;

public class Quirk
{
    public int id;
    public String name;
    public String description;
    public boolean positive;

    public Quirk(int in, String na, String de, boolean po)
    {
        id = in;
        name = na;
        description = de;
        positive = po;
    }
}
