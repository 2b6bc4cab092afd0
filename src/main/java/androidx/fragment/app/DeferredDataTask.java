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

    public final Object a;
    public final Object b;
    public final int c;

    public DeferredDataTask(Object target, Object value, int kind) {
        this.a = target;
        this.b = value;
        this.c = kind;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void run() {
        switch (c) {
            case 1: {
                // The symbols of the held positions fill the drawer selector.
                PortfolioEquityFragment fragment = (PortfolioEquityFragment) a;
                if (fragment.viewHolder.drawerSelect != null) {
                    fragment.viewHolder.drawerSelect.setSelections((ArrayList) b);
                }
                break;
            }
            case 2:
                // Even steps fade the logo forward (odd steps fade it back).
                ((TransitionDrawable) b).startTransition(FADE_MILLIS);
                break;
            case 3: {
                QuoteDetailRow row = (QuoteDetailRow) a;
                if (row.views.nameView != null) {
                    row.views.nameView.setText((String) b);
                }
                break;
            }
            case 5:
                ((NewsFragment) a).newsAdapter.refresh();
                break;
            case 6: {
                // The tick level changed: the quote view is redrawn with it.
                View view = ((QuoteHKFragment) a).G;
                if (view != null) {
                    view.invalidate();
                }
                break;
            }
            case 7: {
                QuoteListAdapter adapter = (QuoteListAdapter) a;
                synchronized (adapter.items) {
                    adapter.items.clear();
                    if (b != null) {
                        adapter.items.addAll((ArrayList) b);
                    }
                }
                adapter.notifyDataSetChanged();
                break;
            }
            case 8: {
                HoldingListAdapter adapter = (HoldingListAdapter) a;
                adapter.secondaryStore = (TradeAccount) b;
                adapter.notifyDataSetChanged();
                break;
            }
            case 9: {
                OrderTicketFragment fragment = (OrderTicketFragment) a;
                if (fragment.views.orderAmountValue != null) {
                    fragment.views.orderAmountValue.setText((String) b);
                }
                break;
            }
            case 10: {
                // A maximum quantity has arrived: the max-quantity button can be used.
                OrderTicketFragment fragment = (OrderTicketFragment) a;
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
