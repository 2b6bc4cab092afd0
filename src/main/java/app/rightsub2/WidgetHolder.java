/*
 * Plain holder of view references for the exercise screen: a numeric pad, containers, a divider, a
 * progress bar, the quantity input, an add button, a spacer and many labels. It has no logic, and
 * every field starts null until assigned.
 */
package app.rightsub2;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.taltelin.mobilecore.customctrl.CustEditText;
import com.taltelin.mobilecore.uicomponent.NumPadView;

public final class WidgetHolder
{
    public NumPadView numPad = null;
    public ViewGroup root = null;
    public ViewGroup frameContainer = null;
    public View divider = null;
    public ProgressBar progress = null;
    /**
     * The only editable field here; code that sets its text must check it for null first.
     */
    public CustEditText input   = null;
    public Button addButton = null;

    public TextView symbolLabel  = null;
    public TextView exchangeLabel     = null;
    public TextView priceLabel    = null;
    public TextView changeLabel   = null;
    public TextView volumeLabel   = null;

    public TextView highLabel  = null;
    public TextView lowLabel     = null;

    public TextView openLabel = null;
    public TextView closeLabel = null;

    public TextView qtyLabel   = null;

    public TextView bidLabel          = null;
    public TextView askLabel      = null;

    public TextView dateLabel      = null;
    public TextView timeLabel      = null;

    public TextView totalLabel    = null;
    public TextView statusLabel   = null;
    public View spacer    = null;


}
