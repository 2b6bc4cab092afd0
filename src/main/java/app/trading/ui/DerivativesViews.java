/*
 * Holder of public view references; both constructors ignore their argument, so every field starts
 * null until something assigns it.
 */
package app.trading.ui;

import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltelin.mobilecore.customctrl.CustImageButton;

public final class DerivativesViews {
    public CustImageButton titleButton;
    public ViewGroup rootGroup;
    public KeyEvent.Callback backCallback;
    public TextView drawerTitleText;
    public RelativeLayout titleCompactLayout;
    public View menuView;
    public Button actionButton;
    public View topBar;
    public View editView;

    public DerivativesViews(int value) {}

    public DerivativesViews(Object source) {}
}
