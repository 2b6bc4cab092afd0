/*
 * A TableAdapter that shows a Quote2's trade log entries as rows, newest first, by counting back
 * from lastPosition through the sequence-keyed tLogs map. As a DataObserver it receives changes
 * through onChanged, and handleTradeChange counts each qualifying change in pendingCount and posts
 * a deferred step to the activity. startRefreshTimer runs a PeriodicTask every 30 ms on a Timer
 * thread, which brings pending trades into the rows. getCount reads notifiedCount, a copy of
 * itemCount taken only in notifyDataSetChanged, so the list never sees a count it has not been
 * told about. getRowView pushes the market type, size and theme into each reused TradeLogCell and
 * binds it to its entry.
 */
package app.bratalia;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.taltelin.mobilecore.customctrl.CustListView;

import java.util.ArrayList;
import java.util.Timer;

import app.api.MarketUtils;
import app.delegate.ColorKey;
import app.login2.PeriodicTask;
import app.types.ColumnType;
import app.quote3.Quote2;
import app.quote3.TradeLogEntry;
import app.ui2.DataObserver;
import app.ui2.ObserverRegistry;
import app.table.TableAdapter;

//======================================================================================================================
// TradeLogAdapter
//======================================================================================================================
public final class TradeLogAdapter extends TableAdapter implements DataObserver {
   //-------------------------------------------------------------------------------------------------------------------
   // public
   //-------------------------------------------------------------------------------------------------------------------
   public Quote2 chartData = null;
   /**
    * Copied into each cell by getRowView, which refreshes a cell whenever its copy differs.
    */
   public MarketType marketType = MarketType.HK;
   /**
    * When set, only the row at offset 0 gets the highlight background.
    */
   public boolean highlight = false;
   /**
    * Newest sequence number; getItem maps position p to sequence lastPosition - p, so with
    * lastPosition 120 position 3 reads sequence 117.
    */
   public int lastPosition = 0;
   /**
    * getCount reads itemCount (as last notified); minCount takes priority when it is positive.
    */
   public int itemCount = 0, pendingCount = 0;
   /**
    * itemCount as the list was last told of it: the refresh timer counts the trades on its own thread, and the list
    * reads a new count only once notifyDataSetChanged tells it on the UI thread.
    */
   private int notifiedCount = 0;
   /**
    * While set, pending trades wait and the list is not refreshed.
    */
   public boolean paused = false;
   /**
    * Created once by startRefreshTimer; null means no refresh is running.
    */
   public Timer refreshTimer = null;

   //================================================================================================================
   // Constructor
   //================================================================================================================
   public TradeLogAdapter(Activity parent, CustListView list) {
      super(parent, list);

      ArrayList<TradeLogEntry> listData = new ArrayList<>();
   }

   //================================================================================================================
   // getCount
   //================================================================================================================
   @Override
   public final int getCount() {
      // A positive minCount wins: minCount 20 gives 20 rows even with 50 trades; with minCount at
      // Integer.MIN_VALUE and notifiedCount 0 the result is 0, never negative.
      int count = 0;
      if (minCount != Integer.MIN_VALUE && minCount > 0) {
         count = minCount;
      } else if (notifiedCount > 0) {
         count = notifiedCount;
      }
      return count;
   }

   @Override
   public void notifyDataSetChanged() {
      // The copy is taken before the base call, so the list re-queries getCount and gets the new
      // count in the same notification.
      notifiedCount = itemCount;
      super.notifyDataSetChanged();
   }

   //================================================================================================================
   // getHeaderCount
   //================================================================================================================
   @Override
   public final int getSectionCount() {
      // This table has no sections.
      return 0;
   }

   //================================================================================================================
   // getHeaderType
   //================================================================================================================
   @Override
   public final int getItemCount(int position) {
      // Every position reports an item count of 0.
      return 0;
   }

   //================================================================================================================
   // onViewRecycled
   //================================================================================================================
   @Override
   public final void recycleView(Object cell) {
      // Unbinding drops the cell's listener on its old entry, so a recycled row stops receiving
      // that entry's changes.
      if (cell instanceof TradeLogCell) {
         ((TradeLogCell)cell).bindData(null, false);
      }
   }

   //================================================================================================================
   // getHeaderView
   //================================================================================================================
   @Override
   public final View getHeaderView(int position, View cell, ViewGroup parent) {
      // no headers for this table
      return null;
   }

   //================================================================================================================
   // getItem, getItemId
   //================================================================================================================
   @Override
   public final Object getItem(int position) {
      // A sequence missing from tLogs, such as a gap, gives null instead of an entry.
      if (chartData != null) {
         Integer seq = (lastPosition - position);
         if (chartData.tLogs.containsKey(seq)) {
            return chartData.tLogs.get(seq);
         }
      }
      return null;
   }

   @Override
   public final long getItemId(int position) {
      // The id is the position itself, so ids move as new trades shift the rows.
      return position;
   }

   //================================================================================================================
   // getView
   //================================================================================================================
   @Override
   public final View getRowView(ViewGroup parent, View cell, int position, int offset) {
      // The TradeLogCell is read back from the recycled view's tag; with no recycled view or no
      // tag a new cell is built, sized, and its root becomes the row view.
      TradeLogCell itemView = null;
      if (cell != null) {
         itemView = (TradeLogCell)cell.getTag();
      }
      if (itemView == null) {
         itemView = new TradeLogCell(activity, parent);
         itemView.setupCells(tableWidth, rowHeight);
         cell = itemView.binding.root;
      }

      // find quote for selected position, counting back from the last sequence
      TradeLogEntry data = null;
      // The walk skips missing sequences, and offset counts only entries that exist: with
      // lastPosition 10, firstSeqNo 7, entries at 10, 8 and 7, and offset 1, sequence 10 drops the
      // index to 0, 9 is absent and 8 is returned; running below firstSeqNo leaves data null.
      if (chartData != null && lastPosition > 0) {
         int nIndex = offset;
         int nSeq = lastPosition;
         while (nSeq > 0) {
            if (nSeq < chartData.firstSeqNo) {
               break;
            }
            TradeLogEntry item = chartData.tLogs.get(nSeq);
            if (item != null) {
               if (nIndex == 0) {
                  data = item;
                  break;
               }
               nIndex--;
            }
            --nSeq;
         }
      }

      // check for single item wide layout
      boolean singleItem = (data == null);

      // check for config change
      if (itemView.marketType != this.marketType) {
         // A cell is refreshed only when the market type changes, because HK and VN styling differ
         // in updateCell.
         itemView.marketType = this.marketType;
         itemView.requestRefresh();
      }

      // check table size
      int count = (singleItem ? 1 : visibleCount);
      // count is 1 for an empty row and visibleCount otherwise; Integer.MIN_VALUE or a nonpositive
      // count leaves the cell's own value unchanged.
      if (count != Integer.MIN_VALUE && count > 0) {
         if (itemView.visibleCount != count) {
            itemView.visibleCount = count;
         }
      }

      // update view layout
      itemView.applyLayout(position, offset, layout);
      // An empty row collapses to height 1 instead of the normal row height.
      itemView.updateCells(tableWidth, singleItem ? 1 : rowHeight);
      itemView.setTextSize(textSize);
      itemView.onThemeChanged(dimens.theme);
      // Binding with refresh true moves the cell's listener to the new entry, or just unbinds it
      // when data is null, and requests a redraw.
      itemView.bindData(data, true);

      // handle highlight background
      int color = 0;
      // Color 0 is transparent, so rows without the highlight lose any tint left from earlier use
      // of the view.
      if (highlight && offset == 0) {
         color = MarketUtils.getThemeColor(ColorKey.BGCOLOR_TLOG_HIGHLIGHT);
      }
      cell.setBackgroundColor(color);

      return cell;
   }

   //================================================================================================================
   // startRefreshTimer
   //================================================================================================================
   public final void startRefreshTimer() {
      // Repeat calls do nothing while a timer exists; the task first runs at once and then every
      // 30 ms on the Timer's own thread.
      if (refreshTimer == null) {
         refreshTimer = new Timer();
         PeriodicTask task = new PeriodicTask(6, this);
         refreshTimer.schedule(task, 0L, 30L);
      }
   }

   //================================================================================================================
   // handleTradeChange
   //================================================================================================================
   public final void handleTradeChange(final ColumnType field, final Quote2 data) {
      // Only the field whose ordinal is 127 posts work to the activity; all other fields are
      // ignored. The refresh timer takes the pending trades into the rows.
      if (data != null && field != ColumnType.None && field.ordinal() == 127) {
         // Each qualifying change adds one to pendingCount and posts its own DeferredUiStep with
         // code 26, so three changes post three steps.
         pendingCount++;
         MarketUtils.postToActivity(new androidx.emoji2.text.DeferredUiStep(26, this), activity);
      }
   }

   //================================================================================================================
   // onChanged
   //================================================================================================================
   @Override
   public final void onChanged(ObserverRegistry src, ColumnType field) {
      // Changes from any source other than a Quote2 are ignored.
      if (src instanceof Quote2)
         handleTradeChange(field, (Quote2)src);
   }
}
