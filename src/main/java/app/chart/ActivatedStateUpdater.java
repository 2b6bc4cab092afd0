/*
 * Runnable that copies three activated flags onto the chart fragment's views27 holder: active1 to
 * separatorImage, active2 to iconImage and active3 to loginIdIcon. A view that is null in the
 * holder is skipped, and the others are still updated.
 */
package app.chart;

import android.widget.ImageView;

import app.login3.LoginViewHolder;

public final class ActivatedStateUpdater implements Runnable {
    public final boolean active1, active2, active3;
    public final ChartFragment fragment;

    public ActivatedStateUpdater(ChartFragment fragment, 
                                 boolean active1, boolean active2, boolean active3) {
        this.fragment = fragment;
        this.active1 = active1;
        this.active2 = active2;
        this.active3 = active3;
    }

    @Override
    public final void run() {
        LoginViewHolder views = this.fragment.views27;
        if ((ImageView) views.separatorImage != null) {
            ((ImageView) views.separatorImage).setActivated(this.active1);
        }
        if ((ImageView) views.iconImage != null) {
            ((ImageView) views.iconImage).setActivated(this.active2);
        }
        if (views.loginIdIcon != null) {
            views.loginIdIcon.setActivated(this.active3);
        }
    }
}
