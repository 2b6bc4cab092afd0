/*
 * Holds references to the views of a cash transfer screen as plain public fields with no accessors
 * or logic. Every field starts null and stays null until code outside assigns it, so readers need
 * a null check before use. The class is final, so it cannot be subclassed.
 */
package app.cashtransfer;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltelin.mobilecore.customctrl.CustImageButton;
import com.taltelin.mobilecore.customctrl.VScrollView;

public final class CashTransferViews {
    public View rootView = null;
    public View separatorView = null;
    public VScrollView scrollView = null;
    public Button closeButton = null;
    public ImageButton menuButton = null;
    public Button actionButton = null;
    public RelativeLayout headerLayout = null;
    public View dividerView = null;
    public TextView titleText = null;
    public ImageView iconView = null;
    public RelativeLayout contentLayout = null;
    public ProgressBar progressBar = null;
    public FrameLayout containerLayout = null;
    public CustImageButton imageButton = null;
}
