package app.ui4;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

/**
 * Views of UCTicketDerivativesSimpleInputView. The seven rows are children of the input view
 * itself (a RelativeLayout), so the ticket's layout pass can chain them with BELOW rules.
 * actionButton is the T+1 toggle.
 */
public final class AxisSurface {
    public View topRow;
    public View upperRow;
    public View middleRow;
    public View middleAccessory;
    public View lowerRow;
    public View lowerAccessory;
    public View extraRow;
    public TextView infoText;
    public TextView valueLabel;
    public TextView qtyValue;
    public Button qtyDownButton;
    public Button qtyUpButton;
    public Button buyButton;
    public Button sellButton;
    public Button closeButton;
    public Button invertButton;
    public View actionButton;
}
