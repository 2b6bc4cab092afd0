/*
 * Runnable that applies one of two view updates, chosen by the constructor used. The LoginFragment
 * form shows or hides that fragment's progress view inside views.container. The PickerFragment
 * form sets the picker's hint text and visibility. The two constructors take the boolean and the
 * text in opposite order.
 */
package app.workspace;

import android.view.View;
import android.view.ViewGroup;

import app.api.MarketUtils;
import app.delegate.ColorKey;
import app.picker.PickerFragment;
import app.ui2.NestedFragment;

public final class ViewUpdateTask implements Runnable {
    public final int mode;
    public final NestedFragment fragment;
    public final boolean visible;
    public final String text;

    public ViewUpdateTask(LoginFragment frag, boolean visible, String text) {
        this.mode = 0;
        this.fragment = frag;
        this.visible = visible;
        this.text = text;
    }

    public ViewUpdateTask(PickerFragment frag, String text, boolean visible) {
        this.mode = 1;
        this.fragment = frag;
        this.text = text;
        this.visible = visible;
    }

    @Override
    public void run() {
    switch (this.mode) {
        case 0:
            {
                LoginFragment pinView = (LoginFragment) fragment;
                ViewGroup statusContainer = pinView.views.container;
                if (pinView.progressView != null && statusContainer != null) {
                    // The progress view is detached when hiding, or when it sits under some other
                    // parent. A View can have only one parent, so addView would throw otherwise.
                    if (!visible || (pinView.progressView.getParent() != null && pinView.progressView.getParent() != statusContainer)) {
                        ViewGroup oldParent = (ViewGroup) pinView.progressView.getParent();
                        if (oldParent != null) {
                            oldParent.removeView(pinView.progressView);
                        }
                    }
                    // Added only when it has no parent. Showing it again while it already sits in
                    // statusContainer changes neither the label nor the colour.
                    if (visible && pinView.progressView.getParent() == null) {
                        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                        if (text == null) {
                            pinView.progressView.setLabel("");
                        } else {
                            pinView.progressView.setLabel(text);
                        }
                        // The theme text colour is applied on every add, so a theme change since
                        // the last show takes effect.
                        pinView.progressView.setLabelColor(MarketUtils.getThemeColor(ColorKey.FGCOLOR_TEXT_VAL));
                        statusContainer.addView(pinView.progressView, params);
                    }
                }
                return;
            }
        default:
            {
                PickerFragment picker = (PickerFragment) fragment;
                // Without a hintLabel the picker form does nothing. Otherwise text is set as
                // given, including null.
                if (picker.viewHolder.hintLabel != null) {
                    picker.viewHolder.hintLabel.setText(text);
                    picker.viewHolder.hintLabel.setVisibility(visible ? View.VISIBLE : View.GONE);
                }
                return;
            }
    }
}
}
