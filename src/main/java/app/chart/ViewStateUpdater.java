/*
 * Runnable that sets the text color and activated state of five text views in the chart fragment's
 * views27 holder, each driven by its own flag. A set flag gives the view colorOn and activates it,
 * while a clear flag gives colorOff and deactivates it. A view that is null in the holder is
 * skipped, and the others are still updated.
 */
package app.chart;

import android.widget.TextView;

import app.login3.LoginViewHolder;

public final class ViewStateUpdater implements Runnable {
    public final ChartFragment fragment;
    public final boolean active1, active2, active3, active4, active5;
    public final int colorOn, colorOff;

    /**
     * Parameter order puts the two colors after active1: active1, colorOn, colorOff, then active2
     * to active5.
     */
    public ViewStateUpdater(ChartFragment fragment, 
                            boolean active1, int colorOn, int colorOff, boolean active2, 
                            boolean active3, boolean active4, boolean active5) {
        this.fragment = fragment;
        this.active1 = active1;
        this.colorOn = colorOn;
        this.colorOff = colorOff;
        this.active2 = active2;
        this.active3 = active3;
        this.active4 = active4;
        this.active5 = active5;
    }

    @Override
    public final void run() {
        LoginViewHolder views = this.fragment.views27;
        // Flags map in order to disclaimerButton, contactButton, regTokenButton, biometricButton
        // and passwordIcon. For example, active3 false leaves regTokenButton in colorOff and not
        // activated, whatever the other flags say.
        if (views.disclaimerButton != null) {
            ((TextView) views.disclaimerButton).setTextColor(this.active1 ? this.colorOn : this.colorOff);
            ((TextView) views.disclaimerButton).setActivated(this.active1);
        }
        if (views.contactButton != null) {
            ((TextView) views.contactButton).setTextColor(this.active2 ? this.colorOn : this.colorOff);
            ((TextView) views.contactButton).setActivated(this.active2);
        }
        if (views.regTokenButton != null) {
            ((TextView) views.regTokenButton).setTextColor(this.active3 ? this.colorOn : this.colorOff);
            ((TextView) views.regTokenButton).setActivated(this.active3);
        }
        if (views.biometricButton != null) {
            ((TextView) views.biometricButton).setTextColor(this.active4 ? this.colorOn : this.colorOff);
            ((TextView) views.biometricButton).setActivated(this.active4);
        }
        if (views.passwordIcon != null) {
            ((TextView) views.passwordIcon).setTextColor(this.active5 ? this.colorOn : this.colorOff);
            ((TextView) views.passwordIcon).setActivated(this.active5);
        }
    }
}
