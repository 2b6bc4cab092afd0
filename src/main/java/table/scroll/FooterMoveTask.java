/*
 * Runnable, run by TableScrollListener on the UI thread, that shifts the table's header container
 * up by however far the next section's first row overlaps it.
 */
package table.scroll;

import android.widget.RelativeLayout;

public final class FooterMoveTask implements Runnable {
   public final float startY;
   public final TableScrollListener owner;

   public final int height;

   public FooterMoveTask(TableScrollListener owner, float startY, int height) {
      this.owner = owner;
      this.startY = startY;
      this.height = height;
   }

   // Pushes the footer up so it does not overlap the next section row
   @Override
	public final void run() {
      // Example: a row at y 30 under a 50-pixel container gives -20, moving it up 20. A positive
      // result is clamped to 0, so the container never moves down.
      float offset = this.startY - (float)this.height;
      float y;
      if (offset > (float)0) {
         y = 0.0F;
      } else {
         y = offset;
      }

      ((RelativeLayout) this.owner.tableView.viewHolder.headerContainer).setY(y);
   }
}
