/*
 * Holds a titled group and its list of stats, which is stored by reference.
 */
package com.l.dan.darkestcompanion.model;

import java.util.ArrayList;

public class Group
{
	public String title;
	public ArrayList<Stat> members;

	public Group(String t, ArrayList<Stat> m)
	{
		title = t;
		members = m;
	}
}
