/*
 * One click listener shared by many screens. kind picks both how target is cast and which action
 * runs, so a kind paired with the wrong target type throws ClassCastException on the first click.
 * Kinds 0 to 11 are matched explicitly, and every other value reaches the OrderScreen branch. Most
 * branches only forward to a method on the target; others first check target state such as nulls,
 * a selection or an overlay flag.
 */
package melbelio;

import android.animation.ValueAnimator;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import app.api.MarketUtils;
import app.brokerlist.OrderHistoryFragment;
import app.evbeto.OrderScreen;
import app.cashtransfer.CashTransferFragment;
import app.cashtransfer.CashTransferViews;
import app.cashtransfer.CashTransferFormFragment;
import app.config2.DialogUtils;
import app.delegate.ColorKey;
import app.types.ColumnType;
import app.types.Market2;
import app.holding.PortfolioRowView;
import app.velnotor.AnimationEndListener;
import app.torlazo.CancelOrderFragment;
import app.torlazo.OrderBookFragment;
import app.order.OrderDetailsFragment;
import app.velvobex.PendingTransactionFragment;
import app.popover.Alignment;
import app.quote3.Quote2;
import app.rightsub2.RightSubExerciseFragment;
import app.rightsub2.RightSubTicketRootFragment;
import app.stocktransfer.StockTransferFragment;
import app.stocktransfer.StockTransferRootFragment;
import app.ticket.OrderTicketRootFragment;
import app.ui.widget.ResizeAnimListener;
import app.ui2.DataObserver;
import app.workspace.WorkspaceFragment;

import table.scroll.CellLayout;
import app.table.TableAdapter;

import java.util.ArrayList;

public final class ButtonClickRouter implements View.OnClickListener {

    /**
     * The value is fixed at construction, so one instance always performs the same action.
     */
    public final int kind;
    public final DataObserver target;

    public ButtonClickRouter(DataObserver target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0 -> MelbeLioFragment.onPriceClickIfValid((MelbeLioFragment) this.target, view);
            case 1 -> {
                CashTransferFragment _cashTransferFragment = (CashTransferFragment) this.target;
                CashTransferViews _views = _cashTransferFragment.views16;

                // With no imageButton the whole toggle is skipped, including clearing the form
                // errors.
                if (_views.imageButton != null) {
                    CashTransferFormFragment _fragment = _cashTransferFragment.transferFragment;

                    // clear error messages
                    if (_fragment != null) {
                        _fragment.clearErrors();
                    }

                    // The clicked view's tag must be a non-null Boolean, because unboxing a null
                    // tag throws NullPointerException. Example: tag false gives isExpanded true,
                    // the width animates 0 to panelWidth, the expand-right drawable is chosen and
                    // the tag becomes true. The next click reverses this.
                    boolean isExpanded = !((Boolean) view.getTag());
                    int panelWidth = MarketUtils.getSettingIndex(530);
                    int startWidth = isExpanded ? 0 : panelWidth;
                    int endWidth = !isExpanded ? 0 : panelWidth;

                    // create animators
                    // update button bg resource ID and tag state
                    int buttonResId = isExpanded ? ColorKey.DRAW_BTN_EXPAND_RIGHT : ColorKey.DRAW_BTN_EXPAND_LEFT;

                    ValueAnimator _va = ValueAnimator.ofInt(startWidth, endWidth);
                    _va.addUpdateListener(new ResizeAnimListener(2, _cashTransferFragment));
                    _va.addListener(new AnimationEndListener(_cashTransferFragment, buttonResId, 1));
                    _va.setDuration(100L);
                    _va.start();
                    // The tag is written as soon as the animation starts, so a second click within
                    // the 100 ms reads the new state and animates back.
                    _views.imageButton.setTag(Boolean.valueOf(isExpanded));
                }
            }
            case 2 -> {
                OrderHistoryFragment _orderHistoryFragment = (OrderHistoryFragment) this.target;
                CellLayout columns = OrderHistoryFragment.fullColumns;
                // Case 2 opens the date picker bound to the to-date field.
                _orderHistoryFragment.showDatePicker(view, _orderHistoryFragment.toDatePicker, _orderHistoryFragment.dateTo);
            }
            case 3 -> {
                CancelOrderFragment _cancelOrderFragment = (CancelOrderFragment) this.target;
                OrderBookFragment _fragment = _cancelOrderFragment.orderBook;
                if (_fragment != null) {
                    // Case 3 resets the order book's cancel confirmation, when an order book is
                    // present, and greys the clicked label.
                    _fragment.handleCancelConfirmation(false, null);
                }

                ((TextView) view).setTextColor(Color.parseColor("#FF555555"));
            }
            case 4 -> {
                OrderBookFragment _orderBookFragment = (OrderBookFragment) this.target;
                CellLayout layoutStandard = OrderBookFragment.DEFAULT_LAYOUT;
                // The mode is switched even when nothing is selected; the popover opens only for a
                // non-empty selection. Example: deviceType 3 gives a 500 by 650 popover, any other
                // type 1050 by 650.
                _orderBookFragment.setMode(1);
                ArrayList selectedIds = _orderBookFragment.selectedOrderIds;
                if (selectedIds.size() > 0) {
                    // The selected ids are handed over before the popover is shown, so the
                    // fragment has them when it appears.
                    _orderBookFragment.torlaZoFragment.onExtraData(selectedIds);
                    int useNarrow = _orderBookFragment.appSettings.deviceType != 3 ? 0 : 1;
                    int popoverWidth = useNarrow != 0 ? 500 : 1050;
                    int popoverHeight = 650;
                    Alignment _alignment = Alignment.None;
                    _orderBookFragment.showPopoverAt(popoverWidth, popoverHeight, null, _orderBookFragment.torlaZoFragment, _alignment);
                }

            }
            case 5 -> {
                OrderDetailsFragment fragment = (OrderDetailsFragment) this.target;
                // Case 5 flips the flag before relayout so updateDrawerLayout sees the new value.
                fragment.isHongKong = !fragment.isHongKong;
                fragment.updateDrawerLayout();
            }
            case 6 -> {
                PendingTransactionFragment _pendingTransactionFragment = (PendingTransactionFragment) this.target;
                CellLayout octTable = PendingTransactionFragment.octTable;
                // While the overlay is visible the click does nothing, so repeated taps do not set
                // busy again.
                if (!_pendingTransactionFragment.overlayVisible) {
                    _pendingTransactionFragment.setBusy(true);
                }
            }
            case 7 -> {
                RightSubTicketRootFragment _rightSubTicketFragment2 = (RightSubTicketRootFragment) this.target;
                int defaultFlags = RightSubTicketRootFragment.DEFAULT_FLAGS;
                // Case 7 schedules a refresh with false.
                _rightSubTicketFragment2.scheduleRefresh(false);
            }
            case 8 -> RightSubExerciseFragment.onConfirmClicked((RightSubExerciseFragment) this.target, view);
            case 9 -> {
                PortfolioRowView _view = (PortfolioRowView) this.target;
                // Only Button views on rows with data reach the adapter, and the sell action
                // carries the row and section with Integer.MIN_VALUE as the last argument.
                if (view instanceof Button && _view.rowData != null) {
                    TableAdapter adapter = _view.adapter;
                    if (adapter != null) {
                        int row = _view.rowIndex;
                        adapter.onCellAction(view, row, _view.sectionIndex, ColumnType.BtnSell, Integer.MIN_VALUE);
                    }
                }
            }
            case 10 -> {
                StockTransferFragment _stockTransferFragment = (StockTransferFragment) this.target;
                // instance of Transfer Order
                if (_stockTransferFragment.transferOrder != null) {
                    // The overlay is shown before submitting and hidden only when submitRequest
                    // returns false, so on success it stays visible here.
                    _stockTransferFragment.showSecKeyError(false);
                    StockTransferRootFragment _stockTransferFragment2 = _stockTransferFragment.parentFragment;
                    if (_stockTransferFragment2 != null) {
                        _stockTransferFragment2.setOverlayVisible(true);
                        boolean success = _stockTransferFragment2.submitRequest();
                        if (!success) {
                            _stockTransferFragment2.setOverlayVisible(false);
                        }
                    }
                }
            }
            case 11 -> {
                OrderTicketRootFragment _orderTicketFragment2 = (OrderTicketRootFragment) this.target;
                if (_orderTicketFragment2.stockWatcher != null) {
                    Quote2 quote = _orderTicketFragment2.stockInfo;
                    if (quote != null) {
                        Market2 market2 = Market2.None;
                        // The code is normalized once, so containsSymbol, addSymbol and every
                        // dialog use the same form. With animations off, the blocked check is
                        // skipped and the symbol goes straight to the capacity check.
                        String symbol = MarketUtils.normalizeSymbol(quote.code, market2, 2);
                        if (_orderTicketFragment2.stockWatcher.containsSymbol(symbol)) {
                            DialogUtils.showQuoteExists(symbol);
                        } else {
                            boolean animEnabled = WorkspaceFragment.sAnimationsEnabled;
                            // if not a blocked symbol and animations enabled
                            if (animEnabled && !MarketUtils.isBlockedSymbol(symbol)) {
                                DialogUtils.showInvalidSymbol(symbol);
                            } else {
                                if (_orderTicketFragment2.stockWatcher.isFull()) {
                                    DialogUtils.showQuoteFull();
                                } else {
                                    _orderTicketFragment2.stockWatcher.addSymbol(symbol);
                                    // The watcher is notified only after the symbol is added. The
                                    // saved dialog appears only when animations are enabled.
                                    _orderTicketFragment2.sendNotice(_orderTicketFragment2.stockWatcher);
                                    if (WorkspaceFragment.sAnimationsEnabled) {
                                        DialogUtils.showQuoteSaved(symbol);
                                    }
                                }
                            }
                        }
                    }
                }
            }
            default -> {
                // case 12
                OrderScreen _orderScreen = (OrderScreen) this.target;
                // This branch handles kind 12 and also any value not matched above.
                _orderScreen.showDatePicker(view, _orderScreen.datePicker, _orderScreen.selectedDate);
            }
        }
    }
}
