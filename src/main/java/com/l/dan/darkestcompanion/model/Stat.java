/*
 * Holds a labelled float value, the type that a group's members list contains.
 */
package com.l.dan.darkestcompanion.model;

public class Stat
{
	public float value;
	public String label;

	public Stat(float v, String l)
	{
		value = v;
		label = l;
	}
}
