package app.table2;

import android.view.View;

import app.api.ColorStyler;
import app.api.ViewStyle;
import app.ticket.selector.TLogFragment;

/**
 * Kind 0 styles a View from a boolean status. Any other kind sets a log fragment's market label text and
 * visibility, and needs a non-null fragment.
 */
public final class VisibilityTask implements Runnable {
    public final int kind;
    public final Object target;
    public final Object value;
    public final boolean status;

    @Override
    public final void run() {
        int kind = this.kind;
        Object target = this.target;
        Object value = this.value;
        boolean status = this.status;
        switch (kind) {
            case 0:
                View view = (View)target;
                ViewStyle style = (ViewStyle)value;
                if (view != null && style != ViewStyle.None) {
                    // status is boxed to a Boolean and used as the style value, with animation
                    // always off.
                    ColorStyler.applyStyleToView(view, style, status, false);
                }
                break;
            default:
                TLogFragment frag = (TLogFragment)target;
                String text = (String)value;
                if (frag.viewHolder.lblValMarket != null) {
                    frag.viewHolder.lblValMarket.setText(text);
                    // false uses GONE, so the hidden market label takes no layout space.
                    frag.viewHolder.lblValMarket.setVisibility(status ? View.VISIBLE : View.GONE);
                }
                break;
        }
    }

    public VisibilityTask(Object target, Object value, boolean status, int kind) {
        this.kind = kind;
        this.target = target;
        this.value = value;
        this.status = status;
    }
}
