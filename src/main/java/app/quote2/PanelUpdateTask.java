/*
 * Runs one of two AlertController actions: code 0 shows the equity ticket input view through
 * showTarget, and any other code calls refreshLayout.
 */
package app.quote2;

import android.widget.RelativeLayout;

public final class PanelUpdateTask implements Runnable {
   public final int actionCode;
   public final AlertController panel;

   public PanelUpdateTask(AlertController panel, int actionCode) {
      this.actionCode = actionCode;
      this.panel = panel;
   }

   @Override
   public final void run() {
      switch(this.actionCode) {
      case 0:
         AlertController controller = this.panel;
         ScreenViews views = controller.views;
         RelativeLayout layout = views.chartLayout;
         controller.showTarget(views.ticketEquityInputView);
         break;
      default:
         this.panel.refreshLayout();
      }

   }
}
