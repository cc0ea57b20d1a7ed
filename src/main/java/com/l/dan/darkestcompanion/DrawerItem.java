/*
 * Holds one drawer row as three values that the constructor sets once; the fields are private and
 * have no setters, so they can only be read back through the getters.
 */
package com.l.dan.darkestcompanion;

/**
 * One drawer entry: the fixed id that onDrawerItemSelected handles, its title and its icon resource.
 */
public class DrawerItem
{
    private int id;
    private String title;
    private int icon;

    public DrawerItem(int i, String t, int ic)
    {
        id = i;
        title = t;
        icon = ic;
    }

    public int getId()
    {
        return id;
    }

    public String getTitle()
    {
        return title;
    }

    public int getIcon()
    {
        return icon;
    }
}
