/*
 * Plain holder for one item: id, name, cost, stack size, and two text fields for its effect and
 * its description, all set by the constructor.
 */
package com.l.dan.darkestcompanion.model;

public class Item2
{
    public int id;
    public String name;
    public int cost;
    public int stacksize;
    public String effect;
    public String description;

    public Item2(int in, String na, int co, int st, String ef, String de)
    {
        id = in;
        name = na;
        cost = co;
        stacksize = st;
        effect = ef;
        description = de;
    }
}
