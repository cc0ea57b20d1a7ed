package com.l.dan.darkestcompanion.model;

import java.util.ArrayList;

/**
 * One boss: its location, level and name texts, its enemies and their count; the list is kept by
 * reference, not copied.
 */
public class Skill
{
    public int id;
    public String location;
    public String level;
    public String name;
    public ArrayList<Enemy> enemies;
    public int enemyCount;


    public Skill(int in, String lo, String le, String na, ArrayList<Enemy> en, int ec)
    {
        id = in;
        location = lo;
        level = le;
        name = na;
        enemies = en;
        enemyCount = ec;
    }
}
