/*
 * Plain holder for one supply line: a name with a cost and a quantity, set by the constructor.
 */
package com.l.dan.darkestcompanion.model;

public class Provision
{
    public int id;
    public String name;
    public int cost;
    public int quantity;

    public Provision(int in, String na, int co, int qu)
    {
        id = in;
        name = na;
        cost = co;
        quantity = qu;
    }
}
