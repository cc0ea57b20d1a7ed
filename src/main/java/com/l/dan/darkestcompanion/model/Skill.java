package com.l.dan.darkestcompanion.model;

import java.util.ArrayList;

/**
 * One skill's texts, level and enemy list; the list is kept by reference, not copied.
 */
public class Skill
{
    public int index;
    public String title;
    public String summary;
    public String detail;
    public ArrayList<Enemy> items;
    public int level;


    public Skill(int in, String ti, String su, String de, ArrayList<Enemy> it, int le)
    {
        index = in;
        title = ti;
        summary = su;
        detail = de;
        items = it;
        level = le;
    }
}
