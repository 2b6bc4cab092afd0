/*
 * Groups the views of one cash row in public, mutable fields. The class has no methods and no
 * checks. Every reference starts as null and stays null until some other code assigns it, so any
 * reader has to allow for a field that was never filled.
 */
package app.milavan.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltelin.mobilecore.customctrl.CustImageButton;

public final class CashRowViews {
    public Button button = null;
    public ImageButton imageButton = null;
    public TextView labelText = null;
    public TextView valueText = null;
    public LinearLayout layout = null;
    public ImageView imageView = null;
    public ViewGroup viewGroup = null;
    public View topView = null;
    public View bottomView = null;
    public CustImageButton custImageButton = null;
    public RelativeLayout topLayout = null;
    public RelativeLayout bottomLayout = null;
    // Read by ContentHost's layout tasks
    public View separator = null;
    public View rowContainer = null;
    public View bottomRow = null;
    public View expandButton = null;
    public View indicator = null;
}
