package androidx.fragment.app;

import android.graphics.drawable.TransitionDrawable;
import android.view.View;

import java.util.ArrayList;

import app.trade3.TradeAccount;
import app.milavan.view.HoldingListAdapter;
import app.news2.NewsFragment;
import app.portfolio.row.PortfolioEquityFragment;
import app.quote.hk.QuoteHKFragment;
import app.quote2.RefreshTimerTask;
import app.stocklist.QuoteListAdapter;
import app.ticket.OrderTicketFragment;
import app.velnotor.QuoteDetailRow;

/**
 * Deferred UI steps with a value, chosen by kind and run on the object they were made for.
 */
public final class DeferredDataTask implements Runnable {
    /** Duration of the logo cross-fade, in milliseconds. */
    private static final int FADE_MILLIS = 1000;

    public final Object target;
    public final Object value;
    public final int kind;

    public DeferredDataTask(Object target, Object value, int kind) {
        this.target = target;
        this.value = value;
        this.kind = kind;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void run() {
        switch (kind) {
            case 1: {
                // The symbols of the held positions fill the drawer selector.
                PortfolioEquityFragment fragment = (PortfolioEquityFragment) target;
                if (fragment.viewHolder.drawerSelect != null) {
                    fragment.viewHolder.drawerSelect.setSelections((ArrayList) value);
                }
                break;
            }
            case 2:
                // Even steps fade the logo forward (odd steps fade it back).
                ((TransitionDrawable) value).startTransition(FADE_MILLIS);
                break;
            case 3: {
                QuoteDetailRow row = (QuoteDetailRow) target;
                if (row.views.nameView != null) {
                    row.views.nameView.setText((String) value);
                }
                break;
            }
            case 5:
                ((NewsFragment) target).newsAdapter.refresh();
                break;
            case 6: {
                // The tick level changed: the quote view is redrawn with it.
                View view = ((QuoteHKFragment) target).createdView;
                if (view != null) {
                    view.invalidate();
                }
                break;
            }
            case 7: {
                QuoteListAdapter adapter = (QuoteListAdapter) target;
                synchronized (adapter.items) {
                    adapter.items.clear();
                    if (value != null) {
                        adapter.items.addAll((ArrayList) value);
                    }
                }
                adapter.notifyDataSetChanged();
                break;
            }
            case 8: {
                HoldingListAdapter adapter = (HoldingListAdapter) target;
                adapter.secondaryStore = (TradeAccount) value;
                adapter.notifyDataSetChanged();
                break;
            }
            case 9: {
                OrderTicketFragment fragment = (OrderTicketFragment) target;
                if (fragment.views.orderAmountValue != null) {
                    fragment.views.orderAmountValue.setText((String) value);
                }
                break;
            }
            case 10: {
                // A maximum quantity has arrived: the max-quantity button can be used.
                OrderTicketFragment fragment = (OrderTicketFragment) target;
                if (fragment.views.maxQtyButton != null) {
                    fragment.views.maxQtyButton.setEnabled(true);
                }
                break;
            }
            default:
                break;
        }
    }
}
