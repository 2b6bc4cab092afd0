/*
 * Posted work that changes MelbeLioFormFragment's views. priceEnabled is read from the target when
 * run executes, not when the runnable is built, so the latest value wins. Every view is
 * null-checked, so a layout lacking one is skipped without error.
 */
package melbelio;

import android.view.View;

import com.taltelin.mobilecore.customctrl.CustEditText;
import com.taltelin.mobilecore.customctrl.CustImageButton;

import app.api.MarketUtils;
import app.delegate.ColorKey;

/**
 * Runnable for the views9 panel of MelbeLioFormFragment. Kind 0 shows the loading look, which
 * ControlUpdater kind 0 clears. Any other kind applies priceEnabled to the three price controls.
 */
public final class ControlStateUpdater implements Runnable {

    public final int kind;
    public final MelbeLioFormFragment target;

    public ControlStateUpdater(MelbeLioFormFragment target, int kind) {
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
                    // The loading colour is looked up from the theme at run time. ControlUpdater
                    // kind 0 later sets the divider to colour 0, which is fully transparent.
                    int loadingColor = MarketUtils.getThemeColor(ColorKey.BGCOLOR_LOADING);
                    dividerView.setBackgroundColor(loadingColor);
                }
                View progressView = panels.progressBar;
                if (progressView != null) {
                    progressView.setVisibility(View.VISIBLE);
                }
            }
            default -> {
                MelbeLioFormViews panels = target.views;

                CustEditText firstEditText = panels.firstEditText;
                if (firstEditText != null) {
                    // The price field and its two buttons always get the same enabled state,
                    // matching the way ControlUpdater's default branch applies qtyEnabled to the
                    // quantity controls.
                    boolean priceEnabled = target.priceEnabled;
                    firstEditText.setEnabled(priceEnabled);
                }

                CustImageButton menuImageButton = panels.menuImageButton;
                if (menuImageButton != null) {
                    boolean priceEnabled = target.priceEnabled;
                    menuImageButton.setEnabled(priceEnabled);
                }

                CustImageButton backImageButton = panels.backImageButton;
                if (backImageButton != null) {
                    boolean priceEnabled = target.priceEnabled;
                    backImageButton.setEnabled(priceEnabled);
                }
            }
        }
    }
}
