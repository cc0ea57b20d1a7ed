/*
 * Holds a named, keyed category and its list of groups, which is stored by reference and not
 * copied.
 */
package com.l.dan.darkestcompanion.model;

import java.util.ArrayList;

public class Category
{
    public String name;
	public String key;
	public ArrayList<Group> entries;

	public Category(String n, String k, ArrayList<Group> e)
	{
        name = n;
		key = k;
		entries = e;
	}
}
