/*
 * Plain holder for three image buttons, left, center and right, with no behaviour.
 */
package app.widget;

import android.widget.ImageButton;

public final class ButtonHolder {
    public ImageButton leftButton;
    public ImageButton centerButton;
    public ImageButton rightButton;
}
