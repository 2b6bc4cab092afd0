package app.ui3;

import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import com.taltelin.mobilecore.customctrl.CustEditText;
import com.taltelin.mobilecore.customctrl.CustImageButton;

/**
 * Plain holder of view references for NewsFragment. Every field stays null until the owner assigns
 * it, so readers null-check.
 */
public final class ViewHolder {
    public ViewGroup buttonsContainer;
    public CustImageButton cancelButton;
    public ViewGroup frame;
    public TextView marketLabel;
    public HorizontalScrollView scrollView;
    public View separatorView;
    public CustImageButton stockSearchButton;
    public CustEditText symbolInput;

    public ViewHolder(Object unused) {
    }
}
