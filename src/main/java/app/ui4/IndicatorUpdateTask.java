package app.ui4;

import app.ui2.PagerPageListener;

import com.taltelin.mobilecore.customctrl.CustPageIndicator;

/**
 * Posts one int to the UI: kind selects the branch and target is the object that posted it. A
 * kind with no case does nothing.
 */
public final class IndicatorUpdateTask implements Runnable {
    public final int value;
    public final int kind;
    public final Object target;

    public IndicatorUpdateTask(int value, int kind, Object target) {
        this.value = value;
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                // AdBannerView's pager selected a page: its indicator marks the same index.
                AdBannerView banner = (AdBannerView) ((PagerPageListener) this.target).container;
                CustPageIndicator indicator = banner.views.indicator;
                if (indicator != null) {
                    indicator.setItemSelected(this.value);
                }
                return;
            }
            case 1:
                // NewsContentFragment posts a code from TaskCodes; nothing names the step.
                return;
            case 3:
                // VelnoTorFragment posts 2 for a linked item and 1 otherwise; nothing names the
                // step.
                return;
            case 4:
                // OneTimePasswordFragment posts the seconds left before another request (MIN_VALUE
                // once none are left); nothing in the tree names the step.
                return;
            default:
                return;
        }
    }
}
