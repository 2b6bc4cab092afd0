/*
 * Restyles the button kept in the owner fragment's closeButton slot: it sets the given text, shows
 * or hides it by the visible flag, applies the theme's top-menu text color, and sets a side
 * drawable with the arrow-down icon using iconGravity and iconPadding. Nothing happens when the
 * slot is null, and the slot must hold a Button or the cast fails.
 */
package app.quote2;

import android.view.View;
import android.widget.Button;

import app.api.MarketUtils;
import app.delegate.ColorKey;
import app.delegate.DrawableIds;

public final class ButtonStyleTask implements Runnable {

    public final QuoteFragment owner;
    public final String text;
    public final boolean visible;
    public final int iconGravity;
    public final int iconPadding;

    public ButtonStyleTask(QuoteFragment owner, String text, boolean visible, int iconGravity, int iconPadding) {
        this.owner = owner;
        this.text = text;
        this.visible = visible;
        this.iconGravity = iconGravity;
        this.iconPadding = iconPadding;
    }

    @Override
    public final void run() {
        QuoteFragment fragment = this.owner;
        ViewSlots v = fragment.views35;

        Button closeBtn = (Button) v.closeButton;
        if (closeBtn != null) {
            closeBtn.setText(this.text);
            ((Button) v.closeButton).setVisibility(this.visible ? View.VISIBLE : View.GONE);

            Button qSearchButton = (Button) v.closeButton;
            qSearchButton.setTextColor(MarketUtils.getThemeColor(ColorKey.FGCOLOR_MENU_TOP_H));

            Button qSearchButton2 = (Button) v.closeButton;
            android.support.v4.media.session.g_2.setSideDrawables(qSearchButton2, this.iconGravity, this.iconPadding, 0, DrawableIds.ic_mx_arrow_down_white);
        }
    }
}
