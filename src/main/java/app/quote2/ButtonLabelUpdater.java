/*
 * Restyles an AlertController's four panel buttons from its ScreenViews. Each label first gets a
 * side drawable built from the stored primary and secondary values, the FGCOLOR_BTN_SUB text color
 * and its caption. Each button layout then gets a theme background color when the controller's
 * pendingTarget is the panel that button opens, or 0 otherwise. A view that is null is skipped, so
 * layouts lacking some buttons still get the rest updated.
 */
package app.quote2;

import android.support.v4.media.session.g_2;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.api.MarketUtils;
import app.delegate.ColorKey;
import app.delegate.DrawableIds;
import app.delegate.StringRes;

public final class ButtonLabelUpdater implements Runnable {
   public final AlertController panel;
   public final int primaryColor;
   public final int secondaryColor;

   public ButtonLabelUpdater(AlertController panel, int primaryColor, int secondaryColor) {
      this.panel = panel;
      this.primaryColor = primaryColor;
      this.secondaryColor = secondaryColor;
   }

   @Override
   public final void run() {
      AlertController controller = this.panel;
      int textColor = MarketUtils.getThemeColor(ColorKey.FGCOLOR_BTN_SUB);
      ScreenViews views = controller.views;
      int primary = this.primaryColor;
      int secondary = this.secondaryColor;
      // The field names do not match the captions: volumeText carries the position button,
      // turnoverText the order book, highLowText the history and changeText the trade button.
      TextView label = views.volumeText;
      if (label != null) {
         g_2.setSideDrawables(label, primary, secondary, DrawableIds.ic_mx_position, 0);
         label.setTextColor(textColor);
         label.setText(MarketUtils.getStringRes(StringRes.BTN_POSITION));
      }

      label = views.turnoverText;
      if (label != null) {
         g_2.setSideDrawables(label, primary, secondary, DrawableIds.ic_mx_orderbook, 0);
         label.setTextColor(textColor);
         label.setText(MarketUtils.getStringRes(StringRes.BTN_ORDERBOOK));
      }

      label = views.highLowText;
      if (label != null) {
         g_2.setSideDrawables(label, primary, secondary, DrawableIds.ic_mx_history, 0);
         label.setTextColor(textColor);
         label.setText(MarketUtils.getStringRes(StringRes.BTN_HISTORDER));
      }

      label = views.changeText;
      if (label != null) {
         g_2.setSideDrawables(label, primary, secondary, DrawableIds.ic_mx_ticket, 0);
         label.setTextColor(textColor);
         label.setText(MarketUtils.getStringRes(StringRes.BTN_TRADE));
      }

      // Highlight the button of the panel that is currently shown.
      Object current = controller.pendingTarget;
      int ticketColor;
      if (current == views.ticketEquityInputView) {
         ticketColor = MarketUtils.getThemeColor(ColorKey.BGCOLOR_BTN_TICKET_D);
      } else {
         ticketColor = 0;
      }

      current = controller.pendingTarget;
      int positionColor;
      if (current == views.positionView) {
         positionColor = MarketUtils.getThemeColor(ColorKey.BGCOLOR_BTN_POSITION_D);
      } else {
         positionColor = 0;
      }

      current = controller.pendingTarget;
      int orderbookColor;
      if (current == views.orderbookView) {
         orderbookColor = MarketUtils.getThemeColor(ColorKey.BGCOLOR_BTN_ORDERBOOK_D);
      } else {
         orderbookColor = 0;
      }

      int historyColor = 0;
      // History is matched against the controller's own historyTarget rather than a ScreenViews
      // field.
      if (controller.pendingTarget == controller.historyTarget) {
         historyColor = MarketUtils.getThemeColor(ColorKey.BGCOLOR_BTN_HISTORDER_D);
      }

      // Layouts pair with panels as quoteLayout with position, orderLayout with order book,
      // historyLayout with history and chartLayout with ticket. For example, with pendingTarget
      // equal to views.orderbookView only orderLayout gets a nonzero color and the other three get
      // 0.
      RelativeLayout layout = views.quoteLayout;
      if (layout != null) {
         g_2.setStateColor(layout, positionColor, 1);
      }

      layout = views.orderLayout;
      if (layout != null) {
         g_2.setStateColor(layout, orderbookColor, 1);
      }

      layout = views.historyLayout;
      if (layout != null) {
         g_2.setStateColor(layout, historyColor, 1);
      }

      layout = views.chartLayout;
      if (layout != null) {
         g_2.setStateColor(layout, ticketColor, 1);
      }

   }
}
