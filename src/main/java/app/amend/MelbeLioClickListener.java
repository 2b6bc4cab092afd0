/*
 * Handles clicks in the amend fragment. Index 0 validates the edited price, trigger, stop and
 * quantity. It then either says nothing changed or asks the user to confirm the amendment. Any
 * other index forwards the view to the quantity step handler.
 */
package app.amend;

import android.view.View;

import app.api.MarketUtils;
import app.config2.DialogUtils;
import app.delegate.StringRes;
import app.dialog.IndexClickListener;

public final class MelbeLioClickListener implements View.OnClickListener
{
    public final MelbeLioFragment panel;
    public final int index;

    public MelbeLioClickListener(MelbeLioFragment panel, int index)
    {
        this.index = index;
        this.panel = panel;
    }

    @Override
    public final void onClick(View view)
    {
        MelbeLioFragment panel = this.panel;
        switch(this.index)
        {
            case 0:
                // With no order loaded, the click does nothing.
                if(panel.order != null)
                {
                    final double price;
                    final double stop;
                    final double limit;
                    boolean isSamePrice;
                    // A stop order also counts as a trigger order, so it needs a valid trigger
                    // price as well as a stop price.
                    final boolean isTrigger = panel.isTriggerOrder() || panel.isStopOrder(), isStop = panel.isStopOrder();
                    boolean priceValid, limitValid, stopValid;
                    final boolean qtyValid, isSameQty;

                    isSamePrice = true;
                    price = panel.price;
                    stop = panel.stopPrice;
                    limit = panel.triggerPrice;
                    final long qty = panel.qty;
                    final long oldQty = panel.order.qty;

                    // A value is valid only when it is a positive number, so NaN, 0 and negatives
                    // fail; for example, a price of 0 marks the price label invalid. An order type
                    // with no price skips the price check.
                    priceValid = (panel.isNoOrderType() || !Double.isNaN(price) && price > 0);
                    limitValid = (!isTrigger || !Double.isNaN(limit) && limit > 0);
                    stopValid = (!isStop || !Double.isNaN(stop) && stop > 0);
                    // Long.MIN_VALUE stands for no quantity entered and fails like 0 does.
                    qtyValid = qty != Long.MIN_VALUE && qty > 0;
                    // Only price and quantity decide whether anything changed. For a no-price
                    // order type the price always counts as the same.
                    if(!panel.isNoOrderType() && panel.order.price != price) isSamePrice = false;
                    isSameQty = (oldQty == qty);

                    // All four labels are refreshed before the decision, so every invalid field is
                    // flagged at once, not only the first.
                    panel.refreshPriceLabel(priceValid);
                    panel.refreshStopLabel(limitValid);
                    panel.refreshLowerLabel(stopValid);
                    panel.refreshQtyLabel(qtyValid);

                    if(priceValid && limitValid && stopValid && qtyValid)
                    {
                        // Nothing was changed: tell the user instead of asking to confirm an amendment
                        if(isSameQty && isSamePrice)
                        {
                            DialogUtils.showTitledMessage(MarketUtils.getStringRes(StringRes.TT_AMEND_ORDER), null, MarketUtils.getStringRes(!panel.isDerivatives() && !panel.isStockOptions() ? StringRes.MSG_NOTCHG_PRICE_OR_QTY : StringRes.MSG_NOTCHG_PRICE_OR_CONTRACT), true);
                            break;
                        }

                        panel.price = price;
                        final String orn = panel.order.orn;
                        // The order number goes into the message; IndexClickListener built with 8
                        // and the panel handles the user's answer.
                        DialogUtils.showConfirm(MarketUtils.getStringRes(StringRes.MSG_AMEND_ORDER_CONFIRM), DialogUtils.buildOrderNumberMessage(orn), new IndexClickListener(8,panel));
                    }
                }
                break;

            default:
                panel.onQtyStep(view);
                break;
        }
    }
}
