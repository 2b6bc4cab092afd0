package app.dispatch;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltelin.mobilecore.uicomponent.wsview.UCGalraTixView;

/**
 * Plain holder of view references for AlertUpdater, GalraTixAlertDialog. Every field stays null
 * until the owner assigns it, so readers null-check.
 */
public final class AlertViews {
    public RelativeLayout background;
    public UCGalraTixView galraTixView;
    public Button leftButton;
    public TextView messageLabel;
    public Button rightButton;
    public View separator;

    public AlertViews(int kind) {
    }
}
