/*
 * Pairs a numeric id with a text label.
 */
package com.l.dan.darkestcompanion.model;

public class Tag
{
    public int id;
    public String label;

    public Tag(int i, String l)
    {
        id = i;
        label = l;
    }
}
