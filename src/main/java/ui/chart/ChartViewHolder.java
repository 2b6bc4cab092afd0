/*
 * Groups public references to one layout's root, title text, close button, side panels and image
 * views.
 */
package ui.chart;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltelin.mobilecore.customctrl.CustImageButton;

public final class ChartViewHolder
{

    public CustImageButton closeButton;
    public View leftPanel;
    public ImageView iconView;
    public ImageView logoView;
    public ImageView modeView;
    public View rightPanel;
    public RelativeLayout root;
    public TextView titleText;

    public ChartViewHolder(int kind)
    {
        // For kind 1 nothing is assigned here; for other kinds the listed fields are nulled,
        // leaving iconView untouched.
        if (kind != 1)
        {
            root = null;
            titleText = null;
            closeButton = null;
            leftPanel = null;
            rightPanel = null;
            modeView = null;
            logoView = null;
            return;
        }
    }
}
