/*
 * A bag of widget references that a screen fills after inflating its layout; StockOptionsFragment
 * keeps its pager in source, typed Object. Only the CancelOrderFragment constructor assigns
 * anything: it stores that fragment in source and sets the listed views to null, leaving label
 * unset. The other three constructors ignore their argument.
 */
package app.trading.ui;

import android.view.View;
import android.widget.TextView;

import app.torlazo.CancelOrderFragment;

public final class ViewHolder
{
    public View drawer;
    public TextView drawerTitle;
    public Object source;
    public View titleBar;
    public View titleCompact;
    public View menuButton;
    public View searchButton;
    public View editButton;
    public View backButton;
    public View selectView;
    public View drawerSelectView;
    /** The status label of a row; UiUpdateTask kind 10 shows it only while its state is off. */
    public View label;

    public ViewHolder()
    {
    }

    public ViewHolder(int kind)
    {
    }

    public ViewHolder(Object owner)
    {
    }

    public ViewHolder(CancelOrderFragment s)
    {
        source = s;
        drawerTitle = null;
        titleBar = null;
        titleCompact = null;
        drawer = null;
        menuButton = null;
        searchButton = null;
        editButton = null;
        backButton = null;
        selectView = null;
        drawerSelectView = null;
    }
}
