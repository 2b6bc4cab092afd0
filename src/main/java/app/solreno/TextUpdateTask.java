/*
 * Runnable that does one of two UI updates chosen by mode, with the target and arguments cast to
 * suit that mode. Mode 0 writes the String argTwo into a TextView of a PairDataView, left-aligned,
 * in the owner's theme color and pixel font size. Any other mode writes an order status name into
 * the progressView of an OrderPanel row and colors it for the status and the Order's bsType.
 */
package app.solreno;

import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import com.taltelin.mobilecore.customctrl.CustTextView;

import app.api.ColorStyler;
import app.api.MarketUtils;
import app.api.PriceFormatter;
import app.brokerlist.OrderPanel;
import app.marketwatch.RowViewHolder;
import app.trade3.Order;
import app.ui2.DataObserver;

import app.model.OrderStatus;

public final class TextUpdateTask implements Runnable {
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
        switch (mode) {
            case 0: {
                PairDataView owner = (PairDataView) target;
                TextView view = (TextView) argOne;
                // Unlike SwitchTextTask, argTwo must already be a String, since it is cast and not
                // converted; the line count and ellipsizing are left unchanged.
                String text = (String) argTwo;
                view.setText(text);
                view.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                view.setTextColor(MarketUtils.getThemeColor(owner.capColor));
                view.setTextSize(TypedValue.COMPLEX_UNIT_PX, owner.fontSize);
                view.setIncludeFontPadding(false);
                return;
            }
            default: {
                OrderPanel panel = (OrderPanel) target;
                OrderStatus status = (OrderStatus) argOne;
                Order order = (Order) argTwo;
                RowViewHolder holder = panel.viewCache;
                // A row without a progressView is skipped, so it gets no label and no color.
                if (holder.progressView != null) {
                    String text = PriceFormatter.orderStatusName(status, true);
                    ((CustTextView) holder.progressView).setText(text);
                    ColorStyler.applyOrderStatusColors(status, (CustTextView) holder.progressView, order.bsType, false);
                }
                return;
            }
        }
    }

    public TextUpdateTask(final DataObserver target, final Object argOne, final Object argTwo, final int mode) {
        this.mode = mode;
        this.target = target;
        this.argOne = argOne;
        this.argTwo = argTwo;
    }
}
