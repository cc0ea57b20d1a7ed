/*
 * Plain holder for one glossary entry: id, name and description, set by the constructor.
 */
package com.l.dan.darkestcompanion.model;

public class Glossary
{
    public int id;
    public String name;
    public String description;

    public Glossary(int in, String na, String de)
    {
        id = in;
        name = na;
        description = de;
    }
}
