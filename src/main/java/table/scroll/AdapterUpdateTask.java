/*
 * Runnable that carries a table view and an action code. When run, it either binds the table's
 * adapter to its list view or ends the swipe-refresh animation on that table. Because it changes
 * views, it has to run on the UI thread.
 */
package table.scroll;

import app.marketwatch.ViewHolder;
import com.taltelin.mobilecore.customctrl.CustListView;
import com.taltelin.mobilecore.customctrl.CustSwipeRefreshLayout;
import com.taltelin.mobilecore.workspace.core.table.TableBaseView;

public final class AdapterUpdateTask implements Runnable {
   /**
    * Fixed at construction; only 0 has a branch of its own.
    */
   public final int action;
   public final TableBaseView tableView;

   public AdapterUpdateTask(TableBaseView view, int action) {
      this.action = action;
      this.tableView = view;
   }

   // action 0 attaches the adapter to the list, any other action stops the refresh indicator
   @Override
   public final void run() {
      switch(this.action) {
      case 0:
         // If the view holder, list or adapter is missing, the bind step does nothing rather than
         // failing.
         if (this.tableView.viewHolder != null) {
            ViewHolder holder = this.tableView.viewHolder;
            CustListView listView;
            if (holder.listView != null) {
               listView = (CustListView)holder.listView;
            } else {
               listView = null;
            }

            if (listView != null && this.tableView.adapter != null) {
               listView.setAdapter(this.tableView.adapter);
               // The adapter is given the swipe layout only while that layout is enabled; a
               // disabled layout is not linked.
               if (this.tableView.adapter != null && ((CustSwipeRefreshLayout)holder.swipeLayout).isEnabled()) {
                  this.tableView.adapter.swipeLayout = (CustSwipeRefreshLayout)holder.swipeLayout;
               }
            }
         }

         // Returning here keeps action 0 from falling through and also stopping the refresh
         // indicator.
         return;
      default:
         ((CustSwipeRefreshLayout)this.tableView.viewHolder.swipeLayout).setRefreshing(false);
      }

   }
}
