package app.profile;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Plain holder of view references for SystemInfoFragment. Every field stays null until the owner
 * assigns it, so readers null-check.
 */
public final class SystemInfoViews {
    public ImageView backButton;
    public TextView ccogLabel;
    public TextView ccogValue;
    public TextView deviceLabel;
    public TextView deviceValue;
    public TextView osLabel;
    public TextView osValue;
    public View sep1;
    public View sep2;
    public View sep3;
    public View sep4;
    public View sep5;
    public TextView serverNameLabel;
    public TextView serverNameValue;
    public TextView serviceLabel;
    public TextView serviceValue;
    public View titleBar;
    public ImageView titleTopImage;
    public TextView titleView;

    public SystemInfoViews() {
    }
}
