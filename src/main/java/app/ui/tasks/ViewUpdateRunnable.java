/*
 * A mode-switched Runnable with the same shape as UiTaskRunnable: the target, payload and mode
 * given at construction decide what run() does. Its fifteen branches open MelbeLio screens, set a
 * price-change arrow, and rebuild a paged detail view from a list of subtitles. Others filter and
 * resend quote lists, add a button to a calendar, slide an overlay fragment in, refill a list
 * adapter, set texts and layout parameters, or pass a trade update to a ticket confirm panel.
 * Every branch casts target and payload without checking, so a mismatched pair throws
 * ClassCastException when run.
 */
package app.ui.tasks;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.AppFragmentTransaction;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager2.widget.ViewPager2;

import com.taltelin.mobilecore.customctrl.CustPageIndicator;
import com.taltelin.mobilecore.tcuicomponent.UCQuoteBasicView;
import com.taltelin.mobilecore.tcworkspace.trade.derivativesticket.UCTicketDerivativesSimpleInputView;

import java.util.ArrayList;

import app.ui5.BaseActivity;
import melbelio.MelbeLioFragment;
import app.api.ColorStyler;
import app.api.MarketUtils;
import support.menu.ActionModeCallbackWrapper;
import app.cache.DisplaySettings;
import app.ui2.ListPagerAdapter;
import app.quote3.Quote2;
import app.ticket.ui.EquityTicketFragment;
import app.order.TradeUpdate;
import app.solreno.PairDataView;
import app.priralor.detail.GreyMarketDetailFragment;
import app.priralor.detail.PriraLorDetailFragment;
import app.index2.IndexFragment;
import app.index2.IndexListAdapter;
import app.model6.ModelBase;
import app.news2.NewsHeadlineItem;
import app.bratalia.QuoteOrderFragment;
import quotes.QuoteRowHolder;
import app.ui4.QuoteBasicViews;
import app.delegate.AnimRes;
import app.delegate.ColorKey;
import resources.ViewIds;
import app.types.ScreenType;
import app.ticket.OrderTicketRootFragment;
import app.ticket.TicketConfirmFragment;
import app.widget.CalendarView;
import app.workspace.LoginFragment;
import app.workspace.WorkspaceFragment;

public final class ViewUpdateRunnable implements Runnable {
   public final Object target;
   public final Object payload;
   public final int mode;

   public ViewUpdateRunnable(Object target, Object payload, int mode) {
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
            // Same account rule as order-detail navigation: neither stock-options nor futures
            // picks the equity MelbeLio screen, otherwise the derivatives one.
            frag.navigateTo(!frag.isStockOptionsAccount() && !frag.isFuturesAccount() ? ScreenType.EquityMelbeLio : ScreenType.DerivativesMelbeLio, model);
            break;
         }
         case 1: {
            WorkspaceFragment workspaceFragment = (QuoteOrderFragment) taskTarget;
            ModelBase model = (ModelBase) taskPayload;
            int defaultTab = QuoteOrderFragment.defaultTab;
            // This target always gets the equity screen, with no account check.
            workspaceFragment.navigateTo(ScreenType.EquityMelbeLio, model);
            break;
         }
         case 2: {
            UCQuoteBasicView view = (UCQuoteBasicView) taskTarget;
            Quote2 quote = (Quote2) taskPayload;
            QuoteBasicViews axis = view.views;
            // The arrow icon follows the sign of netChg: positive selects an up icon, negative a
            // down icon, and zero selects resource 0 and hides the arrow.
            if (axis.arrowView != null) {
               Double priceChange = quote.netChg;
               ImageView arrow = axis.arrowView;
               int resourceId;
               if (arrow == null) {
                  boolean ready = ColorStyler.animationEnabled;
               } else {
                  double changeValue = ColorStyler.asDouble(priceChange);
                  boolean hidden = changeValue == 0.0;
                  DisplaySettings settings = ColorStyler.settings;
                  // With rotationEnabled true, rises show green and falls red; false swaps them.
                  // For example, netChg -0.5 with the setting off gives IMG_IC_PRICE_DOWN_GREEN.
                  if (!(changeValue > 0.0)) {
                     if (changeValue < 0.0) {
                        resourceId = settings.rotationEnabled ? ColorKey.IMG_IC_PRICE_DOWN_RED : ColorKey.IMG_IC_PRICE_DOWN_GREEN;
                     } else {
                        resourceId = 0;
                     }
                  } else {
                     resourceId = settings.rotationEnabled ? ColorKey.IMG_IC_PRICE_UP_GREEN : ColorKey.IMG_IC_PRICE_UP_RED;
                  }

                  // A zero change uses INVISIBLE, so the arrow keeps its space, and resource 0 is
                  // still passed through getThemeResourceId.
                  arrow.setVisibility(hidden ? View.INVISIBLE : View.VISIBLE);
                  int iconId = MarketUtils.getThemeResourceId(resourceId);
                  arrow.setImageResource(iconId);
               }
            }
            break;
         }
         case 3: {
            GreyMarketDetailFragment frag = (GreyMarketDetailFragment) taskTarget;
            ArrayList rows = (ArrayList) taskPayload;
            // Starts as the current index and is overwritten by the position of the last row equal
            // to pendingSubtitle. For rows [A, B, A] with pendingSubtitle A, selectedIndex ends at
            // 2.
            Integer selectedIndex = frag.currentIndex;
            // Existing tabs are cleared before one new tab per row is added.
            frag.clearFragments();
            // The loop holds the list's lock, so other code synchronizing on the same list cannot
            // change it mid-loop; each row must be a non-null String for the cast and equals call.
            synchronized (rows) {
               for (int i = 0; i < rows.size(); i++) {
                  String row = (String) rows.get(i);
                  if (row.equals(frag.pendingSubtitle)) {
                     selectedIndex = i;
                  }

                  // Each row becomes an embedded detail fragment that receives the row string and
                  // uses this fragment as its navigator.
                  PriraLorDetailFragment tabFragment = new PriraLorDetailFragment();
                  tabFragment.embedded = true;
                  tabFragment.onExtraDataWithFlag(row, false);
                  tabFragment.navigator = frag;
                  frag.addFragment(tabFragment, Boolean.FALSE);
               }
            }

            ListPagerAdapter pagerAdapter = null;
            // The adapter is built and stored under the fragments lock; with no fragments,
            // sectionAdapter becomes null and the pager is left without an adapter.
            synchronized (frag.fragments) {
               if (frag.fragments.size() > 0) {
                  pagerAdapter = new ListPagerAdapter(frag.getAppChildFragmentManager(), frag.fragments, frag.O);
               }

               frag.sectionAdapter = pagerAdapter;
            }

            ViewPager2 pager = (ViewPager2) frag.views11.backButton;
            if (pager != null) {
               pager.setAdapter(pagerAdapter);
               CustPageIndicator indicator = (CustPageIndicator) frag.views11.drawerSelectView;
               // The indicator is set up only when an adapter exists, and its item count is the
               // adapter's c() value.
               if (indicator != null && frag.sectionAdapter != null) {
                  indicator.setItemCount(frag.sectionAdapter.c());
                  boolean showIndicator = frag.sectionAdapter.c() > 1;
                  ((CustPageIndicator) frag.views11.drawerSelectView).setHidden(showIndicator);
                  int drawable = MarketUtils.getThemeResourceId(ColorKey.TC_DRAW_INDICATOR_LAYOUT_OVERLAY);
                  ((CustPageIndicator) frag.views11.drawerSelectView).setItemDrawable(drawable);
               }
            }

            // The tab is selected even when no adapter was created.
            frag.selectTab(selectedIndex, false);
            break;
         }
         case 4: {
            UCTicketDerivativesSimpleInputView view = (UCTicketDerivativesSimpleInputView) taskTarget;
            String text = (String) taskPayload;
            TextView textView = view.views.infoText;
            if (textView != null) {
               textView.setText(text);
            }
            break;
         }
         case 5: {
            WorkspaceFragment workspaceFragment = (EquityTicketFragment) taskTarget;
            ArrayList quotes = (ArrayList) taskPayload;
            int defaultTab = EquityTicketFragment.DEFAULT_PAGE_INDEX;
            // A null payload becomes an empty list, so the filters and addItems always receive a
            // list.
            if (quotes == null) {
               quotes = new ArrayList<>();
            }

            // Both filtered lists are computed before clearItems runs.
            ArrayList filtered1 = workspaceFragment.filterNewItems(quotes);
            ArrayList filtered2 = workspaceFragment.filterMatchingItems(quotes);
            workspaceFragment.clearItems();
            // When isAnyConnected() is false, only clearItems has run, and the incoming quotes are
            // not added back.
            if (workspaceFragment.isAnyConnected()) {
               // Matching items go out through sendItemsToTarget before the full list is re-added
               // and the new items are sent, both with the argument 5.
               workspaceFragment.sendItemsToTarget(filtered2, 5);
               workspaceFragment.addItems(quotes, true);
               workspaceFragment.sendItems(filtered1, 5);
            }
            break;
         }
         case 6: {
            CalendarView view = (CalendarView) taskTarget;
            Button button = (Button) taskPayload;
            ActionModeCallbackWrapper refs = view.cellViews;
            // The button is added only when both the cell references and their layout exist; a
            // button that already has a parent makes addView throw IllegalStateException.
            if (refs != null) {
               ViewGroup layout = (RelativeLayout) refs.menuMap;
               if (layout != null) {
                  layout.addView(button);
               }
            }
            break;
         }
         case 7: {
            TextView tv = (TextView) taskTarget;
            String text = (String) taskPayload;
            boolean useSpan = PairDataView.defaultTransparent;
            // There is no null check here, so the target TextView must be non-null.
            tv.setText(text);
            break;
         }
         case 8: {
            QuoteRowHolder holder = (QuoteRowHolder) taskTarget;
            String value = (String) taskPayload;
            TextView tv = (TextView) holder.views.viewPager;
            if (tv != null) {
               tv.setText(value);
            }
            break;
         }
         case 9: {
            LoginFragment frag = (LoginFragment) taskTarget;
            androidx.fragment.app.AppFragment fragment = (androidx.fragment.app.AppFragment) taskPayload;
            BaseActivity activity = frag.host.baseActivity;
            // Without an activity nothing happens, and the overlay fragment is not stored either.
            if (activity != null) {
               int overlayId = ViewIds.frame_Overlay;
               View overlay = (FrameLayout) activity.findViewById(overlayId);
               if (overlay != null) {
                  // The overlay frame is made visible before the fragment is placed into it.
                  overlay.setVisibility(View.VISIBLE);
               }

               // The fragment is kept on the login fragment, and the transaction then replaces the
               // frame_Overlay content with it, sliding in from the right.
               frag.overlayFragment = fragment;
               FragmentManager fm = activity.getAppFragmentManager();
               AppFragmentTransaction transaction = new AppFragmentTransaction(fm);
               transaction.setCustomAnimations(AnimRes.slide_in_right, AnimRes.slide_out_left);
               transaction.replace(overlayId, frag.overlayFragment);
               transaction.allowReordering();
               transaction.commit(false);
            }
            break;
         }
         case 10: {
            IndexListAdapter adapter2 = (IndexListAdapter) taskTarget;
            ArrayList rows = (ArrayList) taskPayload;
            ArrayList items = adapter2.items;
            // The list is refilled in place instead of being swapped, so the adapter keeps the
            // same items object before notifyDataSetChanged redraws.
            items.clear();
            items.addAll(rows);
            adapter2.notifyDataSetChanged();
            break;
         }
         case 11: {
            IndexFragment frag = (IndexFragment) taskTarget;
            AbsListView.LayoutParams layoutParams = (AbsListView.LayoutParams) taskPayload;
            View view = frag.views.footerView;
            if (view != null) {
               // List footers take AbsListView.LayoutParams, so the payload must be of that type.
               view.setLayoutParams(layoutParams);
            }
            break;
         }
         case 12: {
            NewsHeadlineItem item = (NewsHeadlineItem) taskTarget;
            String date = (String) taskPayload;
            TextView textView = (TextView) item.views.priceLabel;
            if (textView != null) {
               textView.setText(date);
            }
            break;
         }
         case 13: {
            MelbeLioFragment frag = (MelbeLioFragment) taskTarget;
            String message = (String) taskPayload;
            TextView tv = frag.viewHolder.timeText;
            if (tv != null) {
               tv.setText(message);
            }
            break;
         }
         // Every mode other than 0 to 13 lands here: the update reaches the confirm panel when one
         // exists, and loading is switched off in every case.
         default: {
            OrderTicketRootFragment frag = (OrderTicketRootFragment) taskTarget;
            TradeUpdate update = (TradeUpdate) taskPayload;
            TicketConfirmFragment confirmPanel = frag.confirmPanel;
            if (confirmPanel != null) {
               confirmPanel.onItemChosen(update);
            }

            frag.setLoading(false);
         }
      }

   }
}
