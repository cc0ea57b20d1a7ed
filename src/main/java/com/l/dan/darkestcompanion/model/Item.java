package com.l.dan.darkestcompanion.model;

public class Item
{
    public int id;
    public String name;
    public String description;
    public String image;
    public int location;

    /**
     * The location comes second in the constructor, before name, unlike the field order.
     */
    public Item(int in, int lo, String na, String de, String im)
    {
        id = in;
        location = lo;
        name = na;
        description = de;
        image = im;
    }
}
