/*
 * Routes one click to one of several screens, chosen by the action id given at construction, with
 * the target cast to the type that id expects. A mismatched id and target type throws
 * ClassCastException on the first click. Most branches hand straight over to a method on the
 * target. Id 5 holds the main logic: it checks a stock transfer form, copies the payee, holding
 * and quantity onto the transfer root screen, and then either starts a one-time-password query or
 * submits directly. The order of those steps matters because the root reads the pending values
 * back.
 */
package app.brokerlist;

import android.view.View;
import android.widget.ImageButton;

import app.message.AccountEnum;
import app.api.MarketUtils;
import app.push.TicketData;
import app.torlazo.OrderPanel;
import app.order.OrderDetailsFragment;
import app.orders.ui.UiUpdateTask;
import app.velvobex.TransactionRowHolder;
import app.rightsub.RightSubscriptionFragment;
import app.stocktransfer.StockTransferRootFragment;
import app.stocktransfer.StockTransferFormFragment;
import app.g2ff.TaskRunnable;
import app.ticket.OrderTicketRootFragment;
import app.trade3.Contract;
import app.types.ColumnType;
import app.ui2.DataObserver;

import table.scroll.CellLayout;

public final class DispatchClickListener implements View.OnClickListener
{
    /**
     * Selects the branch in onClick; ids 0 to 5 have their own branches, and any other value falls
     * through to the order ticket price row handler.
     */
    public final int actionId;
    public final DataObserver target;

    public DispatchClickListener(DataObserver target, int id)
    {
        this.actionId = id;
        this.target = target;
    }

    @Override
    public final void onClick(View view)
    {
        switch (this.actionId)
        {
            case 0:
                {
                    OrderHistoryFragment panel = (OrderHistoryFragment)this.target;

                    CellLayout columns = OrderHistoryFragment.fullColumns;
                    panel.showBsTypeMenu(view);
                    break;
                }

            case 1:
                {
                    OrderPanel panel = (OrderPanel)this.target;

                    // The retype action is forwarded only for image buttons on rows whose order
                    // allows amend or cancel; every other click on the row is ignored.
                    if (view instanceof ImageButton && panel.order != null && panel.order.isAllowAmendOrCancel)
                    {
                        if (panel.adapter != null)
                        {
                            // Integer.MIN_VALUE fills the last argument of onCellAction.
                            panel.adapter.onCellAction(view, panel.rowIndex, panel.sectionIndex, ColumnType.BtnRetype, Integer.MIN_VALUE);
                        }
                    }

                    break;
                }

            case 2:
                {
                    OrderDetailsFragment panel = (OrderDetailsFragment)this.target;

                    int value = OrderDetailsFragment.defaultValue;
                    panel.refreshData();
                    break;
                }

            case 3:
                {
                    TransactionRowHolder holder = (TransactionRowHolder)this.target;

                    // Rows that have no record or no adapter yet drop the cancel click instead of
                    // calling through a null reference.
                    if (holder.record != null && holder.adapter != null)
                    {
                        holder.adapter.onCellAction(view, holder.rowIndex, holder.sectionIndex, ColumnType.BtnCancel, Integer.MIN_VALUE);
                    }
                    break;
                }

            case 4:
                {
                    RightSubscriptionFragment panel = (RightSubscriptionFragment)this.target;

                    CellLayout columns = RightSubscriptionFragment.defaultTableConfig;

                    // While the overlay is showing, further clicks do nothing, so repeated taps
                    // cannot set the busy state again.
                    if (!panel.overlayVisible)
                    {
                        panel.setBusy(true);
                    }
                    break;
                }

            case 5:
                {
                    final StockTransferFormFragment panel = (StockTransferFormFragment)this.target;

                    // Stops early when g_2.n is true for the payee name or when no transfer type
                    // is chosen, so the quantity highlight is left unchanged.
                    if (android.support.v4.media.session.g_2.n(panel.payeeName) || panel.selectedType == null) break;

                    boolean noData = false;

                    // Clears any earlier quantity error highlight before checking again, so a
                    // corrected quantity loses its warning.
                    panel.updateQtyBackground(false);

                    // A quantity of zero or less, including the Long.MIN_VALUE value, counts as
                    // missing and turns the highlight back on.
                    if (panel.qty == Long.MIN_VALUE || panel.qty <= 0)
                    {
                        noData = true;
                        panel.updateQtyBackground(true);
                    }

                    if (!noData)
                    {
                        StockTransferRootFragment transferPanel = panel.listener;

                        if (transferPanel != null)
                        {
                            boolean apply = true;

                            String resCode = panel.payeeName;
                            String resDetail = panel.selectedType.currency;
                            long resValue = panel.qty;

                            // Checks the copied payee, currency and quantity again before they are
                            // written onto the root screen.
                            if (android.support.v4.media.session.g_2.n(resCode)) apply = false;
                            else if (android.support.v4.media.session.g_2.n(resDetail)) apply = false;
                            else if (resValue <= 0) apply = false;

                            if (apply)
                            {
                                // The chosen type's currency is the key for the holding lookup; if
                                // no holding matches, the click ends without showing the overlay.
                                Contract stock = transferPanel.findHolding(resDetail);

                                if (stock != null)
                                {
                                    // These pending values must be stored before the branches
                                    // below, because the ticket data and submitRequest read them
                                    // back from the root.
                                    transferPanel.pendingCode = resCode;
                                    transferPanel.selectedItem = stock;
                                    transferPanel.pendingValue = resValue;

                                    // The overlay stays visible while the request runs, and each
                                    // failure path below hides it again.
                                    transferPanel.setOverlayVisible(true);

                                    if (!transferPanel.hasPermission())
                                    {
                                        TicketData data = null;

                                        // selectedItem was set to a holding just above, so in
                                        // practice the ticket data is built only when
                                        // selectedStock is also set.
                                        if (transferPanel.selectedStock != null && transferPanel.selectedItem != null)
                                        {
                                            data = new TicketData(transferPanel.currentIndex, AccountEnum.QueryOTP, true);
                                            data.clientId = transferPanel.pendingTitle;
                                            data.payee = transferPanel.pendingCode;
                                            data.symbol = transferPanel.selectedStock.code;
                                            data.locationId = transferPanel.selectedItem.currency;
                                            data.quantity = transferPanel.pendingValue;
                                        }

                                        if (data == null)
                                        {
                                            transferPanel.setOverlayVisible(false);
                                            break;
                                        }

                                        // The success steps are the same as in the direct-submit
                                        // branch: mark for refresh, post UI update 9, update the
                                        // buttons, post task 22. This branch also passes the
                                        // ticket data to onItemChosen.
                                        transferPanel.needsRefresh = true;

                                        MarketUtils.postToActivity(new UiUpdateTask(9, transferPanel), transferPanel.activity);

                                        transferPanel.updateButtons();

                                        MarketUtils.postToActivity(new TaskRunnable(22, transferPanel), transferPanel.activity);

                                        transferPanel.onItemChosen(data);
                                    }
                                    else if (transferPanel.submitRequest())
                                    {
                                        transferPanel.needsRefresh = true;

                                        MarketUtils.postToActivity(new UiUpdateTask(9, transferPanel), transferPanel.activity);

                                        transferPanel.updateButtons();

                                        MarketUtils.postToActivity(new TaskRunnable(22, transferPanel), transferPanel.activity);
                                    }
                                    else
                                    {
                                        transferPanel.setOverlayVisible(false);
                                    }
                                }
                            }
                        }
                    }
                    break;
                }

            default:
                // Covers every id other than 0 to 5, with the target cast to the ticket root
                // screen.
                OrderTicketRootFragment.onPriceRowClick((OrderTicketRootFragment)this.target, view);
                break;
        }
    }
}
