/*
 * Holds a label, a list of items and an optional Quote2 holder; the label becomes an empty string
 * when g_2.n returns true for the given string.
 */
package app.infobar;

import android.support.v4.media.session.g_2;

import java.util.ArrayList;

import app.quote3.Quote2;

public final class SpinnerGroup
{
    public final String         label;
    public final ArrayList      items   = new ArrayList();
    public Quote2               holder  = null;

    public
    SpinnerGroup (String string)
    {
        label = g_2.n(string)? "": string;
    }
}
