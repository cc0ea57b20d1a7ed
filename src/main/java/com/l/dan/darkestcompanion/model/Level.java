/*
 * Plain holder for one level of a location, with a name, a description and an int colour value.
 */
package com.l.dan.darkestcompanion.model;

public class Level
{
    public int id;
    public int locationId;
    public String name;
    public String description;
    public int colour;

    public Level(int in, int lo, String na, String de, int co)
    {
        id = in;
        locationId = lo;
        name = na;
        description = de;
        colour = co;
    }
}
