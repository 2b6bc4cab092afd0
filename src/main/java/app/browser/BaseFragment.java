/*
 * Base class for the app's fragment pages. It holds the shared session and display state, keeps a
 * page's labels and theme in step with language and theme changes, and offers null-tolerant
 * helpers for setting view text, colours and images. L1 registers the page with DisplaySettings
 * for the language and theme columns and then calls registerListeners; K1 calls
 * unregisterListeners and removes both registrations. Change notices arrive in onChanged and are
 * posted to the stored activity, where applyLabels or applyTheme run; onResume calls both
 * directly. A synchronized list of pending fragments can be queued, flushed (which releases
 * workspace fragments through the delegate's controller) and read by index.
 */
package app.browser;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.AppFragment;

import app.cache.DisplaySettings;
import app.cache.SessionState;
import app.api.MarketUtils;
import app.language.Language;
import app.types.ColumnType;
import app.types.Theme;
import app.ui2.DataObserver;
import app.ui2.ObserverRegistry;
import app.workspace.TextViewTextTask;
import app.delegate.AppBaseDelegate;
import app.ui2.NestedFragment;
import app.model6.ModelBase;
import app.workspace.MenuListener;
import app.workspace.WorkspaceFragment;
import app.types.ScreenType;

import com.taltelin.mobilecore.tcuicore.RootTCViewCtrl;

import java.util.ArrayList;

public class BaseFragment extends NestedFragment implements DataObserver {
    // Root View Controller
    public RootTCViewCtrl             rootCtrl;
    // Quick Access State
    public final    SessionState      sharedState;
    public final    DisplaySettings   appState;
    // Convenience Classes
    public          AppBaseDelegate   appDelegate;
    // Transition handler
    public final    ViewTransitionHandler transitionHandler = new ViewTransitionHandler();
    // Micro Queue
    public final    ArrayList<AppFragment> pendingFragments      = new ArrayList<>();
    // Activity placeholders
    public          Activity          activity              = null;
    public          boolean           paused                = false;
    /**
     * Market flags, set by AppDelegate.initDelegate.
     */
    public static   boolean           hkFlag;
    public static   boolean           vnFlag;
    // Receives this page's menu actions (Back and the like); set by the hosting settings screen
    public          MenuListener      menuListener          = null;

    public BaseFragment() {
        super();
        // Quick access to shared state
        this.sharedState = SessionState.getInstance();
        // Quick access to app display settings configuration
        this.appState = DisplaySettings.getInstance();
        // Shared app delegate
        this.appDelegate = (AppBaseDelegate) AppBaseDelegate.appContext;
    }

    /**
     * Does nothing while rootCtrl is unset; otherwise passes the screen type and model to it
     * unchanged.
     */
    public final void forwardToRoot(final ScreenType type, final ModelBase model) {
        if (this.rootCtrl != null) {
            this.rootCtrl.navigate(type, model);
        }
    }

    @Override
    public void D1(final Context context) {
        super.D1(context);

        // Only an Activity context is kept; any other context leaves activity as it was.
        if (context instanceof Activity) {
            this.activity = (Activity) context;

            // DisplayMetrics.setTo copies the stored metrics' values into the activity's
            // resources, so sizes resolved through those resources follow DisplaySettings rather
            // than the device's own metrics.
            this.activity.getResources().getDisplayMetrics()
                    .setTo(DisplaySettings.getInstance().metrics);
        }
    }

    @Override
    public void E1(final Bundle state) {
        super.E1(state);
    }

    @Override
    public View F1(final LayoutInflater inflater, final ViewGroup container) {
        // The base page builds no view and returns null.
        return null;
    }

    @Override
    public void G1() {
        this.E = true;
    }

    @Override
    public void H1() {
        this.E = true;
    }

    @Override
    public void I1() {
        this.E = true;
    }

    @Override
    public void K1() {
        this.E = true;
        // Page listeners are removed first, the reverse of L1, which registers for language and
        // theme before it calls registerListeners.
        unregisterListeners();
        this.appState.unregister(this, ColumnType.CurrLang);
        this.appState.unregister(this, ColumnType.CurrTheme);
    }

    /**
     * Each resume shows the current language and theme, after the page's own resume (L1, which
     * pages such as the system info override without handing it on).
     */
    @Override
    public void onResume() {
        super.onResume();
        // Labels are applied before the theme on every resume, using the values DisplaySettings
        // holds at that moment.
        applyLabels(this.appState.language);
        applyTheme(this.appState.theme);
    }

    /** Each resume the page registers for the changes it follows; K1 undoes the registrations. */
    @Override
    public void L1() {
        this.E = true;
        this.appState.register(this, ColumnType.CurrLang);
        this.appState.register(this, ColumnType.CurrTheme);
        registerListeners();
    }

    protected void registerListeners() {}

    protected void unregisterListeners() {}

    protected void applyLabels(final Language language) {}

    protected void applyTheme(final Theme theme) {}

    /**
     * A language or theme change reaches the page on the UI thread.
     */
    @Override
    public void onChanged(final ObserverRegistry source, final ColumnType column) {
        // Notices from any other registry are ignored, as are DisplaySettings columns other than
        // language and theme.
        if (!(source instanceof DisplaySettings)) {
            return;
        }
        final DisplaySettings settings = (DisplaySettings) source;
        if (column == ColumnType.CurrLang) {
            // settings.language is read when the runnable runs on the activity, not when the
            // notice arrives, so two quick changes both apply the latest value.
            MarketUtils.postToActivity(new Runnable() {
                @Override
                public void run() {
                    applyLabels(settings.language);
                }
            }, this.activity);
        } else if (column == ColumnType.CurrTheme) {
            MarketUtils.postToActivity(new Runnable() {
                @Override
                public void run() {
                    applyTheme(settings.theme);
                }
            }, this.activity);
        }
    }

    public final void setViewText(final View view, final String text) {
        // A null view, or any view that is not a TextView, is skipped without error.
        if (view instanceof TextView) {
            ((TextView) view).setText(text);
        }
    }

    public final void setTextRes(final View view, final int stringId) {
        // The id is resolved by MarketUtils.getStringRes and goes through setViewText, so views
        // that are not TextViews are ignored here too.
        setViewText(view, MarketUtils.getStringRes(stringId));
    }

    /**
     * Sets the text from any thread.
     */
    public final void setTextLater(final TextView view, final String text) {
        MarketUtils.postToActivity(new TextViewTextTask(null, view, text, false), this.activity);
    }

    public final void setViewTextColor(final View view, final int color) {
        if (view instanceof TextView) {
            ((TextView) view).setTextColor(color);
        }
    }

    public final void setViewBackground(final View view, final int color) {
        if (view != null) {
            view.setBackgroundColor(color);
        }
    }

    /**
     * The colour of a theme key; a key of 0 or Integer.MIN_VALUE is unset and leaves the view.
     */
    public final void setViewBackgroundRes(final View view, final int colorKey) {
        if (view != null && colorKey != 0 && colorKey != Integer.MIN_VALUE) {
            view.setBackgroundColor(MarketUtils.getThemeColor(colorKey));
        }
    }

    public final void setImageRes(final View view, final int resourceKey) {
        // Unlike setViewBackgroundRes, a key of 0 is not screened out here; only Integer.MIN_VALUE
        // is, and the key is turned into a drawable id by MarketUtils.getThemeResourceId.
        if (view instanceof ImageView && resourceKey != Integer.MIN_VALUE) {
            ((ImageView) view).setImageResource(MarketUtils.getThemeResourceId(resourceKey));
        }
    }

    @Override
    public void N1() {
        this.E = true;
    }

    @Override
    public void O1() {
        this.E = true;
    }

    @Override
    public void P1(final View v, final Bundle savedInstanceState) {
        // A LayoutWaiter on the view's tree calls onLayoutReady once the view measures larger than
        // zero in both dimensions.
        v.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutWaiter(this, v));
    }

    public final void queueFragment(final AppFragment fragment, final Boolean flush) {
        synchronized (this.pendingFragments) {
            // flush is a Boolean that is unboxed here, so a null flush throws
            // NullPointerException. Example: with [A, B] queued and A a WorkspaceFragment,
            // queueFragment(C, true) releases A, clears both and leaves [C]; with flush false the
            // list becomes [A, B, C].
            if (flush && this.pendingFragments.size() > 0) {
                for (AppFragment pending : this.pendingFragments) {
                    if (pending instanceof WorkspaceFragment) {
                        this.appDelegate.controller.release((WorkspaceFragment) pending);
                    }
                }

                this.pendingFragments.clear();
            }

            // A null fragment adds nothing, so queueFragment(null, true) only releases and clears.
            if (fragment != null) {
                this.pendingFragments.add(fragment);
            }
        }
    }

    /**
     * Does the same release-and-clear as a flushing queueFragment, adding nothing afterwards.
     */
    public final void flushPending() {
        synchronized (this.pendingFragments) {
            if (this.pendingFragments.size() > 0) {
                for (AppFragment pending : this.pendingFragments) {
                    if (pending instanceof WorkspaceFragment) {
                        this.appDelegate.controller.release((WorkspaceFragment) pending);
                    }
                }

                this.pendingFragments.clear();
            }
        }
    }

    public void onDataReady() {}

    public void onEvent(final Object model) {}

    /**
     * Called by LayoutWaiter after the view first measures with positive width and height; empty
     * here.
     */
    public void onLayoutReady() {}

    public final WorkspaceFragment getFragment(final Integer tag) {
        synchronized (this.pendingFragments) {
            // A tag of -1, or one at or past the list size, yields null; with two entries, 1
            // returns the second and 2 returns null. The entry at that index must be a
            // WorkspaceFragment, or the cast throws ClassCastException.
            return tag != -1 && tag < this.pendingFragments.size() ? (WorkspaceFragment) this.pendingFragments.get(tag) : null;
        }
    }
}
