/*
 * Plain holder for any entry that needs only an id, a name and a description.
 */
package com.l.dan.darkestcompanion.model;

public class NamedEntry
{
    public int id;
    public String name;
    public String description;

    public NamedEntry(int in, String na, String de)
    {
        id = in;
        name = na;
        description = de;
    }
}
