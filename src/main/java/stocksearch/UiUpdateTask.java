/*
 * Runnable that carries a target and two argument objects into a UI update chosen by kind.
 * StockSearchRowHolder.refresh posts kind 0 with the symbol and name spans through
 * MarketUtils.postToActivity. Note that arg1 is read as result2 and arg2 as result1, so each
 * branch's first argument is arg1.
 */
package stocksearch;

import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.view.View;
import android.widget.TextView;

import app.holding.PortfolioAdapter;
import app.torlazo.OrderBookListAdapter;
import app.workspace.WorkspaceFragment;

import java.util.ArrayList;

public final class UiUpdateTask implements Runnable {
    public final int kind;
    public final Object target;
    public final Object arg1;
    public final Object arg2;

    public UiUpdateTask(Object target, Object arg1, Object arg2, int kind) {
        this.kind = kind;
        this.target = target;
        this.arg1 = arg1;
        this.arg2 = arg2;
    }

    @Override
    public final void run() {
    	int type = kind;
    	Object target1 = target;
    	Object result1 = arg2;
    	Object result2 = arg1;
    	
        switch (type) {
        case 0:
            final StockSearchRowHolder h1 = (StockSearchRowHolder)target1;

            if (h1.rowViews != null) {
                // The symbol (arg1) goes to the title and the name (arg2) goes to the subtitle.
                h1.rowViews.titleText.setText((Spannable)result2);
                h1.rowViews.subtitleText.setText((Spannable)result1);
            }
            break;
        case 1:
            TextView lblCount = (TextView) result2;

            if (lblCount != null) {
                ((TextView)result2).setText((String)result1);
            }
            break;
        case 2:
        	WorkspaceFragment h2 = (WorkspaceFragment)target1;
        	
        	View v1 = (View)result2;
        	Drawable d1 = (Drawable)result1;
    		
    		h2.setBackgroundDrawable(v1, d1);
    		break;
        case 3:
        	OrderBookListAdapter h3 = (OrderBookListAdapter)target1;
        	// Both lists are always cleared; a null or empty argument leaves its list empty before
        	// notifyDataSetChanged.
        	h3.orders.clear();
        	h3.filters.clear();
        	
        	ArrayList c1 = (ArrayList)result2;
        	
        	if (c1 != null && c1.size() > 0) {
        		h3.orders.addAll(c1);
        	}
        	
        	ArrayList c2 = (ArrayList)result1;
        	
        	if (c2 != null && c2.size() > 0) {
        		h3.filters.addAll(c2);
        	}
        	
            h3.notifyDataSetChanged();
            break;
        default:
        	// Both arguments must be non-null lists here, because addAll is called without a
        	// check.
        	PortfolioAdapter h4 = (PortfolioAdapter)target1;
        	h4.rows.clear();
        	
        	ArrayList c4 = (ArrayList)result2;
        	h4.rows.addAll(c4);
        	
        	ArrayList c3 = (ArrayList)result1;
        	h4.orders.clear();
        	h4.orders.addAll(c3);
        	
            h4.notifyDataSetChanged();
            break;
        }
    }
}
