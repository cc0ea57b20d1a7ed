/*
 * Plain holder for one hint of a location; the int type decides which hint list the hint belongs
 * to.
 */
package com.l.dan.darkestcompanion.model;

public class Hint
{
    public int id;
    public int locationId;
    public int type;
    public String title;
    public String text;

    public Hint(int in, int lo, int ty, String ti, String te)
    {
        id = in;
        locationId = lo;
        type = ty;
        title = ti;
        text = te;
    }
}
