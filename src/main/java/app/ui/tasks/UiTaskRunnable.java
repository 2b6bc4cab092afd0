/*
 * A single Runnable that carries one of sixteen UI updates, chosen by mode, bundling a target
 * object and a payload to apply when run() is called. run() casts both to the types that mode
 * expects. It then navigates to a screen, shows a popup, sets text or layout parameters, toggles
 * visibility, updates stream subscriptions or styles views. Modes 0 to 14 have explicit cases, and
 * any other value is treated as an OrderPanel with a Quote2.
 */
package app.ui.tasks;

import android.app.Dialog;
import android.text.Spannable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltelin.mobilecore.customctrl.CustImageButton;

import java.util.ArrayList;

import app.api.ColorStyler;
import app.api.ViewStyle;
import app.brokerlist.OrderPanel;
import app.ui2.AnchoredPopupDialog;
import app.quote3.Quote2;
import app.quote3.TradeLogEntry;
import app.order.click.PortfolioDerivativesFragment;
import app.event.QuoteEvent;
import app.index2.IndexFragment;
import app.model6.ModelBase;
import app.news2.NewsHeadlineItem;
import app.orderqueue.OrderQueueRowView;
import app.caldalio.PortfolioRow;
import app.profile.ThemeViews;
import app.profile.ValueRowHolder;
import app.quote.QuoteDetailFragment;
import app.quote2.QuoteFragment;
import app.bratalia.QuoteOrderFragment;
import app.quote2.ViewSlots;
import quotes.QuoteRowHolder;
import app.settings.ui.SettingsFragment;
import app.types.ConnectionState;
import app.types.ScreenType;
import app.stockview.StockRowViewHolder;
import app.stockview.ViewHolder;
import app.util.NumberUtils;
import app.marketwatch.WatchlistEditFragment;
import app.ui3.ViewRefs;
import app.ui3.WelcomeFragment;
import app.workspace.WorkspaceFragment;

public final class UiTaskRunnable implements Runnable {
   public final Object target;
   public final Object payload;
   public final int mode;

   /**
    * The mode decides how target and payload are cast in run(), so the caller must pair them
    * correctly or run() throws ClassCastException.
    */
   public UiTaskRunnable(Object target, Object payload, int mode) {
      this.mode = mode;
      this.target = target;
      this.payload = payload;
   }

   @Override
   public final void run() {
      Object taskTarget = this.target;
      Object taskPayload = this.payload;
      switch (mode) {
         case 0: {
            PortfolioFragment frag = (PortfolioFragment) taskTarget;
            ModelBase model = (ModelBase) taskPayload;
            int defaultTab = PortfolioFragment.defaultIndex;
            // An account that is neither stock-options nor futures opens the equity order-detail
            // screen; if either check is true, the model goes to the derivatives order-detail
            // screen.
            frag.navigateTo(!frag.isStockOptionsAccount() && !frag.isFuturesAccount() ? ScreenType.EquityOrderDetail : ScreenType.DerivativesOrderDetail, model);
            break;
         }
         case 1: {
            // The target is cast to QuoteOrderFragment but used only through WorkspaceFragment;
            // this mode always opens the equity order-detail screen, with no account-type check.
            WorkspaceFragment workspaceFragment = (QuoteOrderFragment) taskTarget;
            ModelBase model = (ModelBase) taskPayload;
            int defaultTab = QuoteOrderFragment.defaultTab;
            workspaceFragment.navigateTo(ScreenType.EquityOrderDetail, model);
            break;
         }
         case 2: {
            QuoteFragment frag = (QuoteFragment) taskTarget;
            View anchor = (View) taskPayload;
            ViewSlots slots = frag.views35;
            Dialog dialog = (AnchoredPopupDialog) slots.callback;
            // The popup is shown only if one exists and is not already showing, so a repeated run
            // does not reopen it; before showing, it is anchored to the payload view with
            // placement 2.
            if (dialog != null && !dialog.isShowing()) {
               AnchoredPopupDialog popup = (AnchoredPopupDialog) slots.callback;
               popup.anchorView = anchor;
               popup.placement = 2;
               popup.show();
            }
            break;
         }
         case 3: {
            WelcomeFragment welcomeFragment = (WelcomeFragment) taskTarget;
            Spannable text = (Spannable) taskPayload;
            TextView button = (Button) welcomeFragment.views44.skipButton;
            // As in the other text cases, a null view lookup turns the task into a no-op.
            if (button != null) {
               button.setText(text);
            }
            break;
         }
         case 4: {
            WatchlistEditFragment frag = (WatchlistEditFragment) taskTarget;
            String message = (String) taskPayload;
            TextView tv = (TextView) frag.views.selectAllLabel;
            if (tv != null) {
               tv.setText(message);
            }
            break;
         }
         case 5: {
            app.quote.QuoteFragment frag = (app.quote.QuoteFragment) taskTarget;
            QuoteEvent event = (QuoteEvent) taskPayload;
            // The chart fragment gets the event only when it exists and its isResumed() check passes.
            // Otherwise the summary fragment gets it. With neither present, the event is dropped.
            if (frag.chartFragment != null && frag.chartFragment.isResumed()) {
               frag.chartFragment.onItemSelected(event);
            } else if (frag.summaryFragment != null) {
               frag.summaryFragment.onExtraDataWithFlag(event, true);
            }
            break;
         }
         case 6: {
            StockRowViewHolder row = (StockRowViewHolder) taskTarget;
            Boolean added = (Boolean) taskPayload;
            ViewHolder vh = row.views;
            View label = vh.addedLabel;
            // A true payload shows the added label and hides the add button with INVISIBLE, which
            // keeps its layout space; false does the reverse. The Boolean is unboxed, so a null
            // payload throws NullPointerException.
            if (label != null) {
               label.setVisibility(added ? View.VISIBLE : View.GONE);
            }
            View button = (CustImageButton) vh.addButton;
            if (button != null) {
               button.setVisibility(added ? View.INVISIBLE : View.VISIBLE);
            }
            // Set even when both views are null.
            row.useAnimation = true;
            break;
         }
         case 7: {
            ValueRowHolder row = (ValueRowHolder) taskTarget;
            Boolean showValue = (Boolean) taskPayload;
            ThemeViews vh = row.holder;
            TextView buttonView = (TextView) vh.buttonView;
            // A true showValue hides the button and shows the content and label; false shows only
            // the button.
            if (buttonView != null) {
               buttonView.setVisibility(showValue ? View.GONE : View.VISIBLE);
            }
            TextView contentView = (TextView) vh.contentView;
            if (contentView != null) {
               contentView.setVisibility(showValue ? View.VISIBLE : View.GONE);
            }
            View labelView = vh.label;
            if (labelView != null) {
               labelView.setVisibility(showValue ? View.VISIBLE : View.GONE);
            }
            break;
         }
         case 8: {
            PortfolioDerivativesFragment frag = (PortfolioDerivativesFragment) taskTarget;
            ArrayList streamKeys = (ArrayList) taskPayload;
            int defaultTab = PortfolioDerivativesFragment.defaultTab;
            // The payload list of stream keys is passed unchanged to updateSubscriptions.
            frag.updateSubscriptions(streamKeys);
            break;
         }
         case 9: {
            OrderQueueRowView view2 = (OrderQueueRowView) taskTarget;
            String text = (String) taskPayload;
            TextView textView = view2.columns.nameView;
            if (textView != null) {
               textView.setText(text);
            }
            break;
         }
         case 10: {
            QuoteRowHolder holder = (QuoteRowHolder) taskTarget;
            TradeLogEntry quote = (TradeLogEntry) taskPayload;
            ViewRefs refs = holder.views;
            TextView tv = (TextView) refs.pageChangeListener;
            if (tv != null) {
               String code = quote.flagCode;
               // A null flag code becomes an empty string, so setText replaces any earlier text.
               if (code == null) {
                  code = "";
               }
               tv.setText(code);
            }
            // Four row views get the trade-log buy/sell style with the entry's flag color, and
            // these calls run even when the code text view was null.
            ViewStyle styleType = ViewStyle.StyleTLogBuySell;
            ColorStyler.applyStyleToView(refs.skipButton, styleType, quote.flagColor, false);
            ColorStyler.applyStyleToView((TextView) refs.pageChangeListener, styleType, quote.flagColor, false);
            ColorStyler.applyStyleToView((TextView) refs.viewPager, styleType, quote.flagColor, false);
            ColorStyler.applyStyleToView(refs.nextButton, styleType, quote.flagColor, false);
            break;
         }
         case 11: {
            IndexFragment frag = (IndexFragment) taskTarget;
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) taskPayload;
            TextView view2 = (TextView) frag.views.titleView;
            if (view2 != null) {
               view2.setLayoutParams(layoutParams);
            }
            break;
         }
         case 12: {
            NewsHeadlineItem item = (NewsHeadlineItem) taskTarget;
            String color = (String) taskPayload;
            View backgroundView = item.views.button;
            if (backgroundView != null) {
               // NumberUtils.parseColor gets -3355444 as its second argument alongside the payload
               // string; the background is set only when the view exists.
               int c = NumberUtils.parseColor(color, -3355444);
               backgroundView.setBackgroundColor(c);
            }
            break;
         }
         case 13: {
            ImageView icon = (ImageView) taskTarget;
            ConnectionState state = (ConnectionState) taskPayload;
            ArrayList items = SettingsFragment.tradeItems;
            // Here the target itself is the ImageView; a null icon skips the connection-state
            // styling.
            if (icon != null) {
               ColorStyler.applyStyleToView(icon, ViewStyle.NetState, state, false);
            }
            break;
         }
         case 14: {
            PortfolioRow row = (PortfolioRow) taskTarget;
            Quote2 quote = (Quote2) taskPayload;
            ImageView icon = row.viewHolder.panel;
            // The row's panel icon is styled by the quote's index type.
            ColorStyler.applyStyleToView(icon, ViewStyle.IndexType, quote.indexType, false);
            break;
         }
         // Any mode outside 0 to 14, including negatives, lands here and is treated as an
         // OrderPanel with a Quote2.
         default: {
            OrderPanel orderPanel = (OrderPanel) taskTarget;
            Quote2 quote = (Quote2) taskPayload;
            ColorStyler.applyStyleToView(orderPanel.viewCache.icon, ViewStyle.IndexType, quote.indexType, false);
            break;
         }
      }

   }
}
