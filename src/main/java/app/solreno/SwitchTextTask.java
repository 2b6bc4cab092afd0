/*
 * Runnable that does one of two UI updates chosen by mode, with the target and both arguments cast
 * to suit that mode. Mode 0 sets a TextView (argOne) of a PairDataView owner to one left-aligned,
 * ellipsized line showing argTwo, in the owner's theme color and pixel font size. Any other mode
 * colors an OrderDetailsFragment's status text for an OrderStatus (argOne) and the bsType of an
 * Order (argTwo).
 */
package app.solreno;

import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import app.api.ColorStyler;
import app.api.MarketUtils;
import app.order.OrderDetailsFragment;
import app.trade3.Order;
import app.ui2.DataObserver;

import app.model.OrderStatus;

public final class SwitchTextTask implements Runnable {
    public final int mode;
    public final DataObserver target;
    public final Object argOne;
    public final Object argTwo;

    @Override
    public final void run() {
        int mode = this.mode;
        Object argTwo = this.argTwo;
        Object argOne = this.argOne;
        DataObserver target = this.target;
        // The casts are unchecked, so a target or argument of the wrong type for the mode throws
        // ClassCastException.
        switch (mode) {
            case 0: {
                PairDataView owner = (PairDataView) target;
                TextView view = (TextView) argOne;
                view.setLines(1);
                view.setSingleLine(true);
                // argTwo goes through toText, so non-string values are accepted.
                view.setText(PairDataView.toText(argTwo));
                view.setTextColor(MarketUtils.getThemeColor(owner.capColor));
                view.setTextSize(TypedValue.COMPLEX_UNIT_PX, owner.fontSize);
                view.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                view.setIncludeFontPadding(false);
                view.setEllipsize(TextUtils.TruncateAt.END);
                return;
            }
            default: {
                OrderDetailsFragment fragment = (OrderDetailsFragment) target;
                OrderStatus status = (OrderStatus) argOne;
                Order order = (Order) argTwo;
                // Only colors are applied here; the status text itself is left as it is.
                ColorStyler.applyOrderStatusColors(status, fragment.views31.statusText, order.bsType, false);
                return;
            }
        }
    }

    public SwitchTextTask(final DataObserver target, final Object argOne, final Object argTwo, final int mode) {
        this.mode = mode;
        this.target = target;
        this.argOne = argOne;
        this.argTwo = argTwo;
    }
}
