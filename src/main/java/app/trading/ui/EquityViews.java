/*
 * Holder for the equity screen's views, filled by EquityFragment.F1; both constructors ignore
 * their argument, so fields stay null until assigned.
 */
package app.trading.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public final class EquityViews {
    public View backButton;
    public View contentPager;
    public View drawerSelectView;
    public TextView drawerTitle;
    public View drawerLayout;
    public View editButton;
    public View menuButton;
    public ImageView searchButton;
    public View selectView;
    public View titleCompactLayout;
    public RelativeLayout titleLayout;

    public EquityViews(int value) {}

    public EquityViews(Object source) {}
}
