/*
 * Plain holder for one enemy's stats, all public and all set by a single constructor. Its
 * twenty-one parameters are positional and many share a type, so swapping two ints such as hp and
 * stygianHp still compiles and silently mixes the values up.
 */
package com.l.dan.darkestcompanion.model;

public class Enemy
{
    public int id;
    public String location;
    public int levelId;
    public String level;
    public String strategy;
    public int role;
    public String name;
    public String type;
    public String size;
    public int actions;
    public int hp;
    public int stygianHp;
    public float dodge;
    public int prot;
    public int speed;
    public int stealth;
    public int stun;
    public int blight;
    public int bleed;
    public int debuff;
    public int move;

    /**
     * dodge is the only float. Every other stat is an int, and location, level, strategy, type and
     * size are kept as text.
     */
    public Enemy(int in, String lo, int li, String le, String st, int ro, String na,
                 String ty, String si, int ac, int he, int sh, float dg, int pr,
                 int sp, int se, int su, int bl, int be, int db, int mo)
    {
        id = in;
        location = lo;
        levelId = li;
        level = le;
        strategy = st;
        role = ro;
        name = na;
        type = ty;
        size = si;
        actions = ac;
        hp = he;
        stygianHp = sh;
        dodge = dg;
        prot = pr;
        speed = sp;
        stealth = se;
        stun = su;
        blight = bl;
        bleed = be;
        debuff = db;
        move = mo;
    }
}
