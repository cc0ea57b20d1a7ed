/*
 * Pairs a clickable span with the start and end offsets it should cover.
 */
package com.l.dan.darkestcompanion;

import android.text.style.ClickableSpan;

public class LinkSpan
{
    public int start;
    public int end;
    public ClickableSpan span;

    public LinkSpan(int s, int e, ClickableSpan sp)
    {
        start = s;
        end = e;
        span = sp;
    }
}
