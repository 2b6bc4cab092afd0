/*
 * Common base for the app's activities. The constructor takes the shared delegate, display
 * settings and session state. onCreate registers the activity with the delegate, copies the stored
 * display metrics, swaps in the bundled font and starts the rotation listener. A keyboard layout
 * listener is attached to the decor view from onResume until onStop. The view getters and event
 * hooks are empty defaults for subclasses to override.
 */
package app.ui5;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RelativeLayout;

import androidx.fragment.app.AppFragmentActivity;

import app.api.MarketUtils;
import app.cache.DisplaySettings;
import app.cache.SessionState;
import app.delegate.AppBaseDelegate;
import app.types.ScreenType;
import app.model6.ModelBase;
import app.ui2.NestedFragment;

import com.taltelin.mobilecore.tcuicomponent.TCUCNumPadView;

import java.lang.reflect.Field;

/**
 * Base activity that applies the display settings and default font, tracks device orientation
 * and watches for the soft keyboard while resumed.
 */
public class BaseActivity extends AppFragmentActivity {
    public AppBaseDelegate controller;
    public DisplaySettings settings;
    public SessionState session;
    public View decorView = null;

    public KeyboardLayoutListener keyboardListener = null;

    private RotationListener rotationListener = null;

    public int orientation = 1;

    /**
     * These singletons are read in the constructor so that settings is already set when
     * attachBaseContext runs, which happens before onCreate.
     */
    public BaseActivity() {
        this.controller = (AppBaseDelegate) AppBaseDelegate.appContext;
        this.settings = DisplaySettings.getInstance();
        this.session = SessionState.getInstance();
    }

    /**
     * These getters return null here, so callers must handle null unless a subclass overrides
     * them.
     */
    public ViewGroup getContentView() {
        return null;
    }

    public ViewGroup getRootView() {
        return null;
    }

    public TCUCNumPadView getNumPadView() {
        return null;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // FEATURE_NO_TITLE must be requested before any content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // From this point the delegate and the static currentActivity refer to this instance, so
        // the most recently created activity replaces any earlier one.
        this.controller.baseActivity = this;
        AppBaseDelegate.currentActivity = this;
        // The app's own metrics from DisplaySettings overwrite the device metrics, so later
        // density-based sizing uses the stored values.
        getResources().getDisplayMetrics().setTo(this.settings.metrics);
        Typeface createFromAsset = Typeface.createFromAsset(getAssets(), "HelveticaNeue.otf");
        // Replace the system sans-serif typeface with the bundled font
        try {
            // Reflection replaces the static Typeface.SANS_SERIF for the whole process, so every
            // view that asks for sans-serif gets the bundled font. If the field is missing or
            // cannot be written, the stack trace is printed and the system font stays.
            Field declaredField = Typeface.class.getDeclaredField("SANS_SERIF");
            declaredField.setAccessible(true);
            declaredField.set(null, createFromAsset);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            e.printStackTrace();
        }
        // The listener is enabled only when the device can report orientation; otherwise the
        // orientation field keeps its initial value of 1.
        RotationListener rotationListener = new RotationListener(this, this);
        this.rotationListener = rotationListener;
        if (rotationListener.canDetectOrientation()) {
            rotationListener.enable();
        }
        // setKeyboardListening does nothing while decorView is null, so this must be set before
        // onResume runs.
        this.decorView = getWindow().getDecorView();
        MarketUtils.setTheme(this.settings.theme, true);
    }

    public void onQuoteEvent(NestedFragment baseFragment) {
    }

    public void onQuoteUpdate(NestedFragment baseFragment) {
    }

    public void onTradeEvent(ModelBase modelBase) {
    }

    public void onSessionEvent(ScreenType screenType) {
    }

    public void initViews() {
    }

    public void applyLayout(RelativeLayout relativeLayout, boolean z) {
    }

    /**
     * The base returns 1, the same value RotationListener uses for portrait.
     */
    public int getOrientationMode() {
        return 1;
    }

    @Override
    public final void attachBaseContext(Context context) {
        Resources resources = context.getResources();
        resources.getDisplayMetrics();
        // With no stored locale the context passes through unchanged. Otherwise the locale and the
        // stored densityDpi are applied through a new configuration context.
        if (this.settings.locale != null) {
            Configuration configuration = resources.getConfiguration();
            configuration.setLocale(this.settings.locale);
            configuration.densityDpi = this.settings.metrics.densityDpi;
            context = context.createConfigurationContext(configuration);
        }
        super.attachBaseContext(context);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Listening is turned on at each resume and off at stop; the null checks in
        // setKeyboardListening make repeated calls harmless.
        setKeyboardListening(true);
    }

    @Override
    public void onStop() {
        super.onStop();
        setKeyboardListening(false);
    }

    @Override
    public void onDestroy() {
        // Disabling stops sensor callbacks, and clearing the field keeps a second onDestroy from
        // acting on it.
        if (this.rotationListener != null) {
            this.rotationListener.disable();
            this.rotationListener = null;
        }
        super.onDestroy();
    }

    /**
     * With true, a listener is added only if none is held. With false, the held one is removed and
     * cleared. Either way, at most one listener is registered on the decor view.
     */
    public final void setKeyboardListening(boolean z) {
        View view = this.decorView;
        if (view != null) {
            if (!z) {
                if (this.keyboardListener != null) {
                    view.getViewTreeObserver().removeOnGlobalLayoutListener(this.keyboardListener);
                    this.keyboardListener = null;
                }
            } else if (this.keyboardListener == null) {
                this.keyboardListener = new KeyboardLayoutListener(this);
                view.getViewTreeObserver().addOnGlobalLayoutListener(this.keyboardListener);
            }
        }
    }
}
