/*
 * Plain holder for one location: id, name, description, and the int colour that its grid entry
 * uses.
 */
package com.l.dan.darkestcompanion.model;

public class Location
{
    public int id;
    public String name;
    public String description;
    public int colour;

    public Location(int in, String na, String de, int co)
    {
        id = in;
        name = na;
        description = de;
        colour = co;
    }
}
