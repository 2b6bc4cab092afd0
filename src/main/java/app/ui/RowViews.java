/*
 * Holds the views of one list row. Every field starts null whatever kind is passed: kind 1 assigns
 * null explicitly and other kinds keep Java's default null, so callers fill the fields in before
 * use.
 */
package app.ui;

import android.view.View;
import android.widget.TextView;

public final class RowViews {

    public TextView titleText;
    public View leftIcon;
    public View rightIcon;
    public View badge;
    public View divider;
    public View arrow;
    public View selectedMarker;
    public TextView valueText;
    public View background;
    public View footer;

    public RowViews(int kind) {
        switch (kind) {
            case    1: {
                this.titleText = null;
                this.leftIcon = null;
                this.rightIcon = null;
                this.badge = null;
                this.divider = null;
                this.arrow = null;
                this.selectedMarker = null;
                this.valueText = null;
                this.background = null;
                this.footer = null;
                break;
            }
            default: {
                break;
            }
        }
    }
}
