/*
 * Runs one of four UI updates chosen by kind, reading target and extra as different types in each
 * branch and using flag as a mode switch. Kind 0 pops the top fragment of a NavigationActivity.
 * Kind 1 restacks and sizes the rows of a derivatives input view. Kind 2 colors a trade-direction
 * button. Any other kind reloads the row groups of a SectionedPortfolioAdapter. Each branch casts
 * without checking, so kind must match the object types passed in, or a ClassCastException is
 * thrown.
 */
package app.navigation;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.api.ColorStyler;
import app.api.MarketUtils;
import app.caldalio.SectionedPortfolioAdapter;
import app.cache.DisplaySettings;
import app.delegate.AnimRes;
import app.delegate.ColorKey;
import app.delegate.DrawableIds;
import app.trade.ticket.DerivativesTicketFragment;
import app.ui2.FragmentStateTask;

import com.taltelin.mobilecore.tccustomctrl.CompositeCtrl;
import com.taltelin.mobilecore.tcworkspace.trade.derivativesticket.UCTicketDerivativesSimpleInputView;
import com.taltelin.mobilecore.uicomponent.wsview.UCWntLinkView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.ui4.AxisSurface;

import app.types.TradeDirection;

public final class UiUpdateTask implements Runnable {
   public final int kind;
   public final Object target;
   public final Object extra;
   public final boolean flag;

   /**
    * Both constructors take kind last. They differ only in argument order and in what extra may
    * be: this one accepts any Object.
    */
   public UiUpdateTask(Object target, Object extra, boolean flag, int kind) {
      this.kind = kind;
      this.target = target;
      this.extra = extra;
      this.flag = flag;
   }

   /**
    * Variant for callers that pass a View as extra, with flag placed before it.
    */
   public UiUpdateTask(Object target, boolean flag, View extra, int kind) {
      this.kind = kind;
      this.target = target;
      this.flag = flag;
      this.extra = extra;
   }

   @Override
   public final void run() {
      int kind = this.kind;
      boolean flag = this.flag;
      Object extra = this.extra;
      Object target = this.target;
      int visibility;
      switch(kind) {
      case 0:
         NavigationActivity activity = (NavigationActivity)target;
         Fragment fragment = (Fragment)extra;
         FragmentManager manager = activity.getAppFragmentManager();
         List fragments = manager.getFragments();
         int size = fragments.size();
         // A pop happens only when at least two fragments exist, so the last remaining fragment is
         // never removed and previous always exists.
         if (size > 1) {
            Fragment top = null;
            if (fragments.size() != 0) {
               top = (Fragment)fragments.get(fragments.size() - 1);
            }

            Fragment previous = (Fragment)fragments.get(size - 2);
            // A null extra means pop whatever is on top. A non-null extra is popped only if it is
            // the top, so a request for a fragment that is already covered does nothing.
            if (fragment == null || fragment == top) {
               // The cleanup goes through MarketUtils.postToUi with stop false, so a
               // WorkspaceFragment on top gets reset and unlinked from this activity.
               MarketUtils.postToUi(new FragmentRemoveTask(activity, top, false));
               activity.popNavStack();
               activity.refreshMenu();
               androidx.fragment.app.AppFragmentTransaction transaction = new androidx.fragment.app.AppFragmentTransaction(manager);
               // flag marks an animated back step. It adds the slide-in-left and slide-out-right
               // animation here and, after the commit, posts a state task for the fragment that
               // becomes visible.
               if (flag) {
                  transaction.setCustomAnimations(AnimRes.slide_in_left, AnimRes.slide_out_right);
               }

               transaction.remove(top);
               transaction.commit(false);
               if (flag) {
                  MarketUtils.postToUi(new FragmentStateTask(previous, true, 1));
               }
            }
         }
         break;
      case 1:
         // Stacks the shown rows below each other with the RelativeLayout BELOW rule. It
         // sums their heights plus top margins to size the input container.
         UCTicketDerivativesSimpleInputView view = (UCTicketDerivativesSimpleInputView)target;
         // anchorId holds the id of the last row counted, and each later row gets a BELOW rule on
         // it. Example: a top row 40 high with margin 10 gives 50, and an upper row 30 high with
         // margin 5 brings the total to 85.
         AxisSurface layout = view.views;
         int height;
         int anchorId;
         if (((RelativeLayout)layout.topRow) != null) {
            RelativeLayout.LayoutParams topParams = (RelativeLayout.LayoutParams)((RelativeLayout)layout.topRow).getLayoutParams();
            height = topParams.topMargin + ((RelativeLayout)layout.topRow).getHeight();
            anchorId = ((RelativeLayout)layout.topRow).getId();
         } else {
            // With no top row there is no anchor yet, so both the sum and anchorId start at 0.
            anchorId = 0;
            height = 0;
         }

         if (((RelativeLayout)layout.upperRow) != null) {
            RelativeLayout.LayoutParams upperParams = (RelativeLayout.LayoutParams)((RelativeLayout)layout.upperRow).getLayoutParams();
            height += ((RelativeLayout)layout.upperRow).getHeight() + upperParams.topMargin;
            anchorId = ((RelativeLayout)layout.upperRow).getId();
         }

         if (layout.middleRow != null) {
            // flag hides the middle row, the lower row and both accessories, and leaves them out
            // of the sum. The extra row ignores flag and follows showExtraRow instead.
            if (flag) {
               visibility = View.GONE;
            } else {
               visibility = View.VISIBLE;
            }

            layout.middleRow.setVisibility(visibility);
            if (!flag) {
               RelativeLayout.LayoutParams middleParams = (RelativeLayout.LayoutParams)layout.middleRow.getLayoutParams();
               // The middle and lower rows have their params changed in place with no
               // setLayoutParams call. Only the extra row's params are set back on it.
               middleParams.addRule(RelativeLayout.BELOW, anchorId);
               height = layout.middleRow.getHeight() + middleParams.topMargin + height;
               anchorId = layout.middleRow.getId();
            }
         }

         if (layout.middleAccessory != null) {
            if (flag) {
               visibility = View.GONE;
            } else {
               visibility = View.VISIBLE;
            }

            layout.middleAccessory.setVisibility(visibility);
         }

         if (layout.lowerRow != null) {
            if (flag) {
               visibility = View.GONE;
            } else {
               visibility = View.VISIBLE;
            }

            layout.lowerRow.setVisibility(visibility);
            if (!flag) {
               RelativeLayout.LayoutParams lowerParams = (RelativeLayout.LayoutParams)layout.lowerRow.getLayoutParams();
               lowerParams.addRule(RelativeLayout.BELOW, anchorId);
               height = layout.lowerRow.getHeight() + lowerParams.topMargin + height;
               anchorId = layout.lowerRow.getId();
            }
         }

         if (((RelativeLayout)layout.lowerAccessory) != null) {
            if (flag) {
               visibility = View.GONE;
            } else {
               visibility = View.VISIBLE;
            }

            ((RelativeLayout)layout.lowerAccessory).setVisibility(visibility);
         }

         if (((RelativeLayout)layout.extraRow) != null) {
            RelativeLayout extraRow = (RelativeLayout)layout.extraRow;
            if (view.showExtraRow) {
               visibility = View.VISIBLE;
            } else {
               visibility = View.GONE;
            }

            extraRow.setVisibility(visibility);
            if (view.showExtraRow) {
               RelativeLayout.LayoutParams extraParams = (RelativeLayout.LayoutParams)((RelativeLayout)layout.extraRow).getLayoutParams();
               extraParams.addRule(RelativeLayout.BELOW, anchorId);
               ((RelativeLayout)layout.extraRow).setLayoutParams(extraParams);
               height = ((RelativeLayout)layout.extraRow).getHeight() + height + extraParams.topMargin;
            }
         }

         // The total reaches the ticket's CompositeCtrl only when the view has a listener with a
         // simple input view. The height passed is never below 280, so the 85 from the example
         // becomes 280.
         DerivativesTicketFragment ticket = view.listener;
         if (ticket != null) {
            UCTicketDerivativesSimpleInputView inputView = ticket.simpleInputView;
            if (inputView != null) {
               ((CompositeCtrl)ticket.viewHolder.compositeCtrl).setGroupHeight(Math.max(280, height), inputView);
            }
         }
         break;
      case 2:
         TradeDirection direction = (TradeDirection)target;
         Button button = (Button)extra;
         int firstIndex = UCWntLinkView.FIRST_INDEX;
         boolean animationEnabled = ColorStyler.animationEnabled;
         if (button != null) {
            int gainColor = ColorKey.FGCOLOR_WNT_GAIN;
            int lossColor = ColorKey.FGCOLOR_WNT_LOSS;
            int background;
            // flag selects the btn_wnt_cbbc_highlight background instead of btn_wnt_highlight.
            if (flag) {
               background = DrawableIds.btn_wnt_cbbc_highlight;
            } else {
               background = DrawableIds.btn_wnt_highlight;
            }

            int textColor = ColorKey.FGCOLOR_TEXT_VAL;
            DisplaySettings settings = ColorStyler.settings;
            // With rotationEnabled set, ordinal 1 gets the gain color and ordinal 2 the loss
            // color; with it unset, the two colors are swapped. Any other ordinal keeps
            // FGCOLOR_TEXT_VAL. Example: ordinal 2 with rotationEnabled unset is painted
            // FGCOLOR_WNT_GAIN.
            switch(direction.ordinal()) {
            case 1:
               if (settings.rotationEnabled) {
                  textColor = gainColor;
               } else {
                  textColor = lossColor;
               }
               break;
            case 2:
               if (settings.rotationEnabled) {
                  textColor = lossColor;
               } else {
                  textColor = gainColor;
               }
               break;
            default:
               break;
            }

            button.setTextColor(MarketUtils.getThemeColor(textColor));
            button.setBackgroundResource(background);
            button.invalidate();
         }
         break;
      default:
         // Replaces the adapter's groups with extra, where each element is itself a list of rows.
         // A null or empty extra just empties the adapter.
         SectionedPortfolioAdapter adapter = (SectionedPortfolioAdapter)target;
         ArrayList groups = (ArrayList)extra;
         ArrayList rowGroups = adapter.rowGroups;
         rowGroups.clear();
         if (groups != null && groups.size() > 0) {
            rowGroups.addAll(groups);
         }

         // totalCount is rebuilt from zero as the sum of the group sizes before
         // notifyDataSetChanged is called. Groups of 2 rows and 1 row give 3.
         adapter.totalCount = 0;
         Iterator iterator = rowGroups.iterator();

         while(iterator.hasNext()) {
            ArrayList group = (ArrayList)iterator.next();
            adapter.totalCount += group.size();
         }

         adapter.notifyDataSetChanged();
      }

   }
}
