/*
 * Timer-driven task whose mode decides what the owner is cast to and which periodic job runs. Mode
 * 0 throttles a background refresh for an AlertController, 1 advances a cross-fade on a
 * BottomAreaFragment's company logo, 2 refreshes a SystemInfoFragment's sync button, and any other
 * value updates a CaldaLioFragment countdown. The owner must be of the type its mode expects, or
 * the cast throws.
 */
package app.quote2;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;

import java.util.TimerTask;

import app.util.DateUtils;
import app.api.MarketUtils;
import app.caldalio.CaldaLioFragment;
import app.workspace.BottomAreaFragment;
import table.scroll.CellLayout;
import app.delegate.TransitionPixelDraw;
import app.delegate.UiActionRunnable;
import app.ui2.NestedFragment;
import app.settings.ui.SystemInfoFragment;

public final class RefreshTimerTask extends TimerTask {

    public int mode;
    public final NestedFragment owner;

    public RefreshTimerTask(NestedFragment owner, int mode) {
        super();
        this.mode = mode;
        this.owner = owner;
    }

    /**
     * Fixes mode 2, so the task refreshes the system-info sync button.
     */
    public RefreshTimerTask(SystemInfoFragment fragment) {
        this(fragment, 2);
    }

    @Override
    public final void run() {
        int mode = this.mode;
        NestedFragment owner = this.owner;

        switch (mode) {
            case 0 ->{
                AlertController controller = (AlertController) owner;

                // Starts a refresh only when none has run yet or more than 60 have passed by
                // DateUtils.secondsSince.
                if (DateUtils.isEmpty(controller.lastRefresh)
                        || DateUtils.secondsSince(controller.lastRefresh) > 60) {
                    // The timestamp is set before the background work is queued, so later ticks
                    // skip until secondsSince exceeds 60 again, even if that work has not
                    // finished.
                    controller.lastRefresh = DateUtils.now();

                    UiActionRunnable task = new UiActionRunnable(5, RefreshTimerTask.this);
                    MarketUtils.runInBackground(task);
                }
            }

            case 1 -> {
                BottomAreaFragment fragment = (BottomAreaFragment) owner;

                // The logo's tag serves as a rotation counter and must already hold an Integer,
                // since a missing tag makes the unboxing fail.
                int rotateIndex = ((Integer) fragment.companyLogo.getTag()).intValue() + 1;

                Drawable drawable = fragment.companyLogo.getDrawable();
                if (drawable instanceof TransitionDrawable) {
                    TransitionDrawable transitionDrawable = (TransitionDrawable) drawable;

                    transitionDrawable.setCrossFadeEnabled(true);
                    // Parity alternates the two runnables. For example, tag 3 gives index 4, which
                    // is even, so DeferredDataTask is posted.
                    MarketUtils.postToUi(rotateIndex % 2 == 0
                            ? new androidx.fragment.app.DeferredDataTask(this, transitionDrawable, 2)
                            : new TransitionPixelDraw(this, transitionDrawable, 3));
                }
                // The counter advances even when the drawable is not a TransitionDrawable.
                fragment.companyLogo.setTag(Integer.valueOf(rotateIndex));
            }

            case 2 -> {
                SystemInfoFragment systemInfoFragment = (SystemInfoFragment) owner;

                systemInfoFragment.updateSyncButton();
            }

            default -> {
                CaldaLioFragment caldaLio = (CaldaLioFragment) owner;
                CellLayout mainLayout = CaldaLioFragment.mainTableLayout;

                caldaLio.updateCountdown();
            }
        }
    }
}
