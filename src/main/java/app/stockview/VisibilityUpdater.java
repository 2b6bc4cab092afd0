/*
 * Applies a posted layout or visibility change, with kind naming the target. Kind 0 sets a stock
 * row's name margin and exchange label, and kind 1 shows or hides the diagnostic controls of a
 * system-info screen. Any other kind checks a settings menu entry.
 */
package app.stockview;

import android.view.View;
import android.widget.AbsListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.settings.ui.SettingsFragment;
import app.settings.ui.SystemInfoFragment;
import app.ui2.DataObserver;

public final class VisibilityUpdater implements Runnable {
   public final int kind;
   public final DataObserver target;
   public final int value;

   public VisibilityUpdater(DataObserver target, int value, int kind) {
      this.kind = kind;
      this.target = target;
      this.value = value;
   }

   @Override
   public final void run() {
      int value = this.value;
      switch(this.kind) {
      case 0: {
         StockRowViewHolder holder = (StockRowViewHolder)this.target;
         ViewHolder views = holder.views;
         TextView nameLabel = (TextView)views.nameLabel;
         if (nameLabel != null) {
            // The cast assumes the name label sits in a RelativeLayout; value is the left margin
            // in pixels, and setLayoutParams is called again so the new margin is applied.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)nameLabel.getLayoutParams();
            params.leftMargin = value;
            ((TextView)views.nameLabel).setLayoutParams(params);
         }

         View exchangeLabel = views.exchangeLabel;
         if (exchangeLabel != null) {
            // localOnly is read when the task runs, not when it was posted.
            exchangeLabel.setVisibility(holder.localOnly ? View.GONE : View.VISIBLE);
         }
         return;
      }
      case 1: {
         SystemInfoFragment fragment = (SystemInfoFragment)this.target;
         View diagnosticButton = fragment.diagnosticButton;
         if (diagnosticButton != null) {
            diagnosticButton.setVisibility(value);
         }

         View diagnosticSeparator = fragment.diagnosticSeparator;
         if (diagnosticSeparator != null) {
            diagnosticSeparator.setVisibility(value);
         }
         return;
      }
      default: {
         AbsListView menuList = ((SettingsFragment)this.target).menuList;
         if (menuList != null) {
            // Here value is the list position to mark checked.
            menuList.setItemChecked(value, true);
         }
         return;
      }
      }
   }
}
