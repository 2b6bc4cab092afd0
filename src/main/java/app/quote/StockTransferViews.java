package app.quote;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.taltelin.mobilecore.customctrl.CustButton;
import com.taltelin.mobilecore.customctrl.CustEditText;

/**
 * View references of the stock-transfer form (StockTransferFormFragment), bound in its onCreateView.
 * The last group is read by app.ui2.UiUpdateTask's default branch; the form binds none of them, so
 * they stay null and that branch skips them.
 */
public final class StockTransferViews {
    public ViewGroup senderContainer;
    public ViewGroup transferContainer;
    public ViewGroup payeeContainer;
    public ViewGroup typeContainer;
    public CustEditText qtyEdit;
    public TextView lblNotAvailable;
    public TextView lblSenderCap;
    public TextView lblSenderVal;
    public TextView lblPayeeCap;
    public TextView lblPayeeVal;
    public TextView lblTypeCap;
    public TextView lblTypeVal;
    public TextView lblMaxQtyCap;
    public TextView lblMaxQtyVal;
    public ImageView payeeNotation;
    public ImageView typeNotation;
    public CustButton confirmButton;
    public View separator1;
    public View separator2;

    public View buttonLeft;
    public View buttonRight;
    public View headerView;
    public View footerView;
    public View hintView;
    public View detailView;
    public View sectionView;

    public StockTransferViews(int kind) {
    }
}
