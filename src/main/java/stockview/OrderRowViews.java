package stockview;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Plain holder of view references for OrderRowHolder. Every field stays null until the owner
 * assigns it, so readers null-check.
 */
public final class OrderRowViews {
    public TextView lblDate;
    public TextView lbl_BS;
    public TextView lbl_Exchg;
    public TextView lbl_Name;
    public TextView lbl_Price;
    public TextView lbl_Qty;
    public TextView lbl_Status;
    public TextView lbl_Symbol;
    public TextView lbl_Time;
    public View viewBG;
    public View viewSep;
    public RelativeLayout viewStatus;

    public OrderRowViews(Object unused) {
    }
}
