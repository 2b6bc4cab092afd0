/*
 * Runnable carrying a target, an argument and a kind that selects one of five UI updates. target
 * and arg are cast to the types that kind expects, so a mismatched pair throws ClassCastException.
 * The five updates are: redrawing a title for a theme, reloading an index list, setting
 * one-time-password views visible or gone, setting an axis marker label, and removing a view from
 * a transition container.
 */
package app.workspace;

import android.view.View;

import java.util.ArrayList;

import app.api.ColorStyler;
import app.auth.screens.OneTimePasswordFragment;
import app.browser.ViewTransitionHandler;
import app.cache.DisplaySettings;
import app.chart4.AxisMarkerAnnotation;
import app.index2.IndexListAdapter;

public final class TaskRunnable implements Runnable {
    public final int kind;
    public final Object target;
    public final Object arg;

    public TaskRunnable(Object target, Object arg, int kind) {
        this.kind = kind;
        this.target = target;
        this.arg = arg;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                // Animation in ColorStyler is off only for the onTitleUpdate call. If that call
                // throws, the flag is left false.
                ColorStyler.animationEnabled = false;
                ((WorkspaceFragment) this.target).onTitleUpdate(((DisplaySettings) this.arg).theme);
                ColorStyler.animationEnabled = true;
                break;

            case 1:
                IndexListAdapter adapter = (IndexListAdapter) this.target;
                // The list is replaced while holding the items lock, so code that locks the same
                // list never sees it half filled. notifyDataSetChanged runs after the lock is
                // released, and a null or empty arg leaves the list empty.
                synchronized (adapter.items) {
                    adapter.items.clear();
                    if (this.arg != null && ((ArrayList) this.arg).size() > 0) {
                        adapter.items.addAll((ArrayList) this.arg);
                    }
                }

                adapter.notifyDataSetChanged();
                break;

            case 2:
                OneTimePasswordFragment frag = (OneTimePasswordFragment) this.target;
                if (frag.views6.containerLayout != null) {
                    // The container shows only when authMethod is 1 and keepOtp is set. The
                    // overlay follows the Boolean arg, which must not be null or unboxing throws.
                    frag.views6.containerLayout.setVisibility(frag.authMethod == 1 &&
                            frag.connectionState.keepOtp ? View.VISIBLE : View.GONE);
                }
                if (frag.views6.overlayView != null) {
                    frag.views6.overlayView.setVisibility(((Boolean) this.arg) ? View.VISIBLE : View.GONE);
                }
                break;

            case 3:
                ((AxisMarkerAnnotation) ((android.support.v4.media.session.TargetHolder) this.target).target).textView.setText((CharSequence) this.arg);
                break;

            default:
                ((ViewTransitionHandler) this.target).container.removeView((View) this.arg);
        }
    }
}
