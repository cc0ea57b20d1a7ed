/*
 * Holds a percentage with its text, and toString adds the percentage only when it is positive.
 */
package com.l.dan.darkestcompanion.model;

public class PercentBonus
{
	public float percent;
	public String text;

	public PercentBonus(float pe, String te)
	{
		percent = pe;
		text = te;
	}

	@Override
	public String toString() {
		// For example, 25 with "damage" gives "25.0% damage", while zero or a negative value gives
		// the text alone.
		if(percent > 0)
			return Float.toString(percent) + "% " + text;
		else
			return text;
	}
}
