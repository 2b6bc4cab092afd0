package app.ui3;

import android.view.View;
import android.widget.LinearLayout;

import com.taltelin.mobilecore.customctrl.CustImageButton;
import com.taltelin.mobilecore.customctrl.CustLinearLayout;
import com.taltelin.mobilecore.customctrl.CustLockScrollView;

/**
 * Plain holder of view references for InfoBarFragment. Every field stays null until the owner
 * assigns it, so readers null-check.
 */
public final class HeaderViews {
    public CustImageButton btnSelectOptions;
    public View functionBtnsSep;
    public LinearLayout indexContentL;
    public LinearLayout indexContentR;
    public CustLockScrollView indexScrollL;
    public CustLockScrollView indexScrollR;
    public View indexScrollSep;
    public CustLinearLayout layout;

    public HeaderViews(Object unused) {
    }
}
