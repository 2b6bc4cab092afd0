/*
 * Touch listener shared by two fragments, chosen by kind. For kind 0, any touch hides the search
 * fragment's search bar and returns false, so the event keeps going to other handlers. For any
 * other kind, ACTION_DOWN is forwarded to the header layout and a SelectToggleTask is scheduled
 * 500 ms later and kept in pressedRow. ACTION_UP and ACTION_CANCEL are passed to dispatchTouch.
 * Every event of this kind is consumed.
 */
package stocksearch;

import android.view.MotionEvent;
import android.view.View;

import app.infobar.InfoBarFragment;
import app.orders.ui.SelectToggleTask;
import app.workspace.WorkspaceFragment;

public final class RowTouchListener implements View.OnTouchListener {
    public final int kind;
    public final WorkspaceFragment owner;

    public RowTouchListener(WorkspaceFragment owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent e) {
    	int type = kind;
    	
        switch (type) {
        case 0:
        	StockSearchFragment h1 = (StockSearchFragment)owner;
        	
        	if (h1.views7.searchBar != null) {
        		h1.views7.searchBar.setVisibility(View.GONE);
        	}
        	
            return false;
        default:
            InfoBarFragment h2 = (InfoBarFragment)owner;
        	
            int m2 = InfoBarFragment.DEFAULT_MODE;

            m2 = e.getAction();
            switch (m2) {
            case MotionEvent.ACTION_DOWN:
                if (h2.headerViews.layout != null) {
                    h2.headerViews.layout.onTouchEvent(e);
                }

                // The pending task is stored on the fragment so that later handling, such as
                // dispatchTouch, can reach it before the 500 ms delay ends.
                h2.pressedRow = new SelectToggleTask(h2, 0, 1);
                h2.uiHandler.postDelayed(h2.pressedRow, 500L);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                h2.dispatchTouch(m2);
                break;
            }

            return true;
        }
    }
}
