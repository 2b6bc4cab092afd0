/*
 * Holds five public view references that stay null until a caller assigns them, since all four
 * constructors ignore their argument and set nothing.
 */
package app.quote2;

import android.view.View;
import android.widget.TextView;

import ui.compat.InstanceFilter;
import ui.compat.LoginResultCode;

public final class DetailViewHolder {
    public View actionView;
    public View contentView;
    public View iconView;
    public TextView titleText;
    public TextView subtitleText;

    public DetailViewHolder(int i) {
    }

    public DetailViewHolder(InstanceFilter filter) {
    }

    public DetailViewHolder(LoginResultCode code) {
    }

    public DetailViewHolder(Object o) {
    }
}
