/*
 * Counterpart to ControlStateUpdater on the same MelbeLioFormFragment views. Kind 0 removes the
 * loading look, kind 1 writes priceUnit into the price field's cap text, and any other kind
 * applies qtyEnabled to the quantity field and its two buttons. Target fields are read when run
 * executes, and each view is skipped when null.
 */
package melbelio;

import android.view.View;

import com.taltelin.mobilecore.customctrl.CustEditText;
import com.taltelin.mobilecore.customctrl.CustImageButton;

public final class ControlUpdater implements Runnable {

    public final int kind;
    public final MelbeLioFormFragment target;

    public ControlUpdater(MelbeLioFormFragment target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0 -> {
                MelbeLioFormViews panels = target.views;

                View dividerView = panels.divider;
                if (dividerView != null) {
                    // Colour 0 is fully transparent, which undoes the loading colour set by
                    // ControlStateUpdater kind 0. GONE, unlike INVISIBLE, also frees the progress
                    // bar's layout space.
                    dividerView.setBackgroundColor(0);
                }

                View progressView = panels.progressBar;
                if (progressView != null) {
                    progressView.setVisibility(View.GONE);
                }
            }
            case 1 -> {
                MelbeLioFormViews panels = target.views;
                CustEditText firstEditText = panels.firstEditText;
                if (firstEditText != null) {
                    String priceUnit = target.priceUnit;
                    firstEditText.setCapText(priceUnit);
                }
            }
            default -> {
                MelbeLioFormViews panels = target.views;

                CustEditText secondEditText = panels.secondEditText;
                if (secondEditText != null) {
                    boolean qtyEnabled = target.qtyEnabled;
                    secondEditText.setEnabled(qtyEnabled);
                }

                CustImageButton nextImageButton = panels.nextImageButton;
                if (nextImageButton != null) {
                    boolean qtyEnabled = target.qtyEnabled;
                    nextImageButton.setEnabled(qtyEnabled);
                }

                CustImageButton cancelImageButton = panels.cancelImageButton;
                if (cancelImageButton != null) {
                    boolean qtyEnabled = target.qtyEnabled;
                    cancelImageButton.setEnabled(qtyEnabled);
                }
            }
        }
    }
}
