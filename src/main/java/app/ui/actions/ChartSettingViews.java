package app.ui.actions;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * The views of the chart settings panel (MxChartSettingView.views): the title bar with its back
 * button and images, the content panel, the selected setting's value label and the four row
 * separators. A field stays null when the layout lacks its view.
 */
public final class ChartSettingViews {
    public View titleBar;
    public ImageView titleTopImage;
    public ImageView headSeparatorImage;
    public TextView titleLabel;
    public ImageButton backButton;
    public View contentPanel;
    public TextView valueLabel;
    public View separator1;
    public View separator2;
    public View separator3;
    public View separator4;
}
