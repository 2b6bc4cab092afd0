/*
 * Base RelativeLayout for custom screen views. Both constructors cache the shared app delegate and
 * the DisplaySettings and SessionState singletons, and subclasses override the empty hooks, with
 * onSizeReady fired from onSizeChanged. The text setters never touch a view directly: each wraps
 * the update in SetTextRunnable, TextUpdateTask or TextOrNumberTask and hands it to
 * MarketUtils.postToUi. Animation happens only when both the caller's flag and animateText are
 * true.
 */
package app.ui4;

import android.app.Dialog;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.api.MarketUtils;
import app.api.ViewStyle;
import app.cache.DisplaySettings;
import app.cache.SessionState;
import app.delegate.AppBaseDelegate;
import app.table2.TextOrNumberTask;

public class BaseView
        extends RelativeLayout {
    public static boolean initialized;
    public Context context;
    /**
     * Master switch for text animation: when false, the setters below never animate, whatever a
     * caller asks.
     */
    public boolean animateText;
    /**
     * Dialog shown on behalf of this view, if any; dismissDialog releases it.
     */
    public Dialog dialog = null;
    public AppBaseDelegate appState;
    public DisplaySettings settingsStore;
    public SessionState userSettings;

    /**
     * Subclasses read shared state from these cached fields; the second constructor fills the same
     * fields for XML inflation.
     */
    public BaseView(Context context) {
        super(context);
        this.context = context;
        this.appState = (AppBaseDelegate) AppBaseDelegate.appContext;
        this.settingsStore = DisplaySettings.getInstance();
        this.userSettings = SessionState.getInstance();
        this.animateText = true;
    }

    public BaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        this.appState = (AppBaseDelegate) AppBaseDelegate.appContext;
        this.settingsStore = DisplaySettings.getInstance();
        this.userSettings = SessionState.getInstance();
        this.animateText = true;
    }

    /**
     * Dismisses and forgets the dialog only while it is showing; a dialog that is not showing
     * stays referenced.
     */
    public final void dismissDialog() {
        Dialog dialog = this.dialog;
        if (dialog != null && dialog.isShowing()) {
            this.dialog.dismiss();
            this.dialog = null;
        }
    }

    /**
     * Empty hooks for subclasses; AdBannerView, for one, overrides onRefresh to rebuild its pages.
     */
    public void onEnabledChanged(boolean enabled) {
    }

    public void onSizeReady() {
    }

    public void onStateChanged(boolean state) {
    }

    public void onRefresh() {
    }

    public final void setTextWithAnimation(TextView view, String text, ViewStyle style, boolean animate) {
        boolean doAnimate = animate && this.animateText;
        MarketUtils.postToUi(new SetTextRunnable(view, text, style, doAnimate));
    }

    /**
     * ViewStyle.None makes SetTextRunnable set the text without calling ColorStyler.
     */
    public final void setText2(TextView view, String text) {
        this.setTextWithAnimation(view, text, ViewStyle.None, false);
    }

    /**
     * TextUpdateTask applies the style here only when data is non-null, and it always passes false
     * as the animate flag.
     */
    public final void setTextWithState(TextView view, String text, ViewStyle style, Object data) {
        MarketUtils.postToUi(new TextUpdateTask(view, text, style, data, false));
    }

    /**
     * The value goes to TextOrNumberTask as given; animation again needs both the caller's flag
     * and animateText.
     */
    public final void setValueText(TextView view, ViewStyle style, Double value, boolean animate) {
        boolean doAnimate = animate && this.animateText;
        MarketUtils.postToUi(new TextOrNumberTask(view, style, value, doAnimate));
    }

    @Override
    public void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        // The onSizeReady hook runs after every size change, including the first layout pass, when
        // the old sizes are 0.
        this.onSizeReady();
    }

    /** Turns scrolling of this view's tables on or off (a CompositeCtrl holding it locks them). */
    public void setScrollEnabled(boolean enabled) {
        com.taltelin.mobilecore.mxcustomctrl.UITableView.setScrollEnabledIn(this, enabled);
    }

    /** Scrolls this view's tables back to their first row. */
    public void scrollToTop(boolean animated) {
        com.taltelin.mobilecore.mxcustomctrl.UITableView.scrollToTopIn(this, animated);
    }
}
