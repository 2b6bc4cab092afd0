/*
 * Runnable that sets the checked state of one position in a CustTableBaseView's list. It does
 * nothing when the table has no view holder or list, or when the position is outside 0 to count -
 * 1. That lets it be posted for a position that has disappeared by the time it runs.
 */
package app.ui2;

import com.taltelin.mobilecore.customctrl.CustListView;
import com.taltelin.mobilecore.customctrl.CustTableBaseView;

public final class ListItemCheckTask
  implements Runnable
{
  public final int position;
  public final boolean selected;
  public final CustTableBaseView table;
  
  public ListItemCheckTask(CustTableBaseView table, int position, boolean selected)
  {
    this.table = table;
    this.position = position;
    this.selected = selected;
  }
  
  public final void run()
  {
    android.support.v4.media.TableViewHolder holder = this.table.viewHolder;
    if (holder != null)
    {
      CustListView list = (CustListView)holder.listView;
      if ((list != null) && (this.position > -1) && (this.position < list.getCount())) {
        ((CustListView)holder.listView).setItemChecked(this.position, this.selected);
      }
    }
  }
}
