/*
 * Plain holder for one disease: an id, a name and a description, set once by the constructor.
 */
package com.l.dan.darkestcompanion.model;

public class Disease
{
    public int id;
    public String name;
    public String description;

    public Disease(int in, String na, String de)
    {
        id = in;
        name = na;
        description = de;
    }
}
