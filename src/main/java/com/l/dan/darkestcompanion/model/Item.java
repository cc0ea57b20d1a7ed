package com.l.dan.darkestcompanion.model;

public class Item
{
    public int id;
    public String name;
    public String type;
    public String extra;
    public int rank;

    /**
     * Rank comes second in the constructor, before name, unlike the field order.
     */
    public Item(int in, int ra, String na, String ty, String ex)
    {
        id = in;
        rank = ra;
        name = na;
        type = ty;
        extra = ex;
    }
}
