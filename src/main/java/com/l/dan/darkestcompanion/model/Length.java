/*
 * Plain holder for one run length offered for the location named by locationId.
 */
package com.l.dan.darkestcompanion.model;

public class Length
{
    public int id;
    public int locationId;
    public String name;

    public Length(int in, int lo, String na)
    {
        id = in;
        locationId = lo;
        name = na;
    }
}
