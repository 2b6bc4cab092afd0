/*
 * Holds the views that OptionsInfoFragment looks up in onCreateView. All three constructors ignore
 * their argument and leave every field null until it is assigned.
 */
package app.futures2;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.LayoutAndEventHelpers;

public final class ViewHolder {
    public View loginMiniView = null;
    public View panelView = null;
    public View menuView = null;

    public TextView titleView;
    public View compositeView = null;
    public View boxView = null;

    public ViewHolder(int i) {}

    public ViewHolder(LayoutAndEventHelpers owner) {}

    public ViewHolder(Object o) {}
}
