/*
 * Applies one drawable resource and one color value to part of a screen, with actionCode choosing
 * the type the stored DataObserver is cast to: the AlertController's pie title, the derivatives
 * ticket's action button, the MelbeLio input tabs, or, for any other code, the IndexFragment's
 * three header views. The values are copied to locals first, and each branch passes them to g_2
 * helpers or plain View setters.
 */
package app.quote2;

import android.support.v4.media.session.g_2;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import app.amend.MelbeLioFragment;
import app.amend.MelbeLioViews;
import app.api.MarketUtils;
import app.delegate.ColorKey;
import app.delegate.StringRes;
import app.index2.IndexFragment;
import app.trading.ui.EquityViews;
import app.ui2.DataObserver;

import com.taltelin.mobilecore.tcworkspace.trade.derivativesticket.UCTicketDerivativesSimpleInputView;

public final class ColorUpdateTask implements Runnable {
   public final int actionCode;
   public final int colorValue;
   public final int drawableRes;
   public final DataObserver target;

   public ColorUpdateTask(DataObserver target, int drawableRes, int colorValue, int actionCode) {
      this.actionCode = actionCode;
      this.target = target;
      this.drawableRes = drawableRes;
      this.colorValue = colorValue;
   }

   @Override
   public final void run() {
      int color = this.colorValue;
      int resource = this.drawableRes;
      DataObserver observer = this.target;
      switch(this.actionCode) {
      case 0: {
         AlertController controller = (AlertController)observer;
         int textColor = MarketUtils.getThemeColor(ColorKey.FGCOLOR_TEXT_SECTION);
         ScreenViews views = controller.views;
         TextView title = views.pieTitleText;
         if (title != null) {
            title.setText(MarketUtils.getStringRes(StringRes.LBL_FF_PIE));
            views.pieTitleText.setTextColor(textColor);
         }

         // The title's side drawable is built from the resource and color, with the IMG_BTN_INFO_N
         // theme image as the fourth argument.
         g_2.setSideDrawables(views.pieTitleText, resource, color, 0, MarketUtils.getThemeResourceId(ColorKey.IMG_BTN_INFO_N));
         return;
      }
      case 1: {
         ImageButton button = (ImageButton)((UCTicketDerivativesSimpleInputView)observer).views.actionButton;
         if (button != null) {
            g_2.setStateImages(button, resource, color, 0);
         }

         return;
      }
      case 2: {
         MelbeLioFragment fragment = (MelbeLioFragment)observer;
         // Example: inputMode 2 gives price3Button the resource and the other three 0, while all
         // four get the same color; a mode outside 0 to 3 gives none of them the resource.
         MelbeLioViews views = fragment.orderViews;
         // Only the selected tab gets the drawable.
         g_2.setBorder(views.price1Button, fragment.inputMode == 0 ? resource : 0, color);
         g_2.setBorder(views.price2Button, fragment.inputMode == 1 ? resource : 0, color);
         g_2.setBorder(views.price3Button, fragment.inputMode == 2 ? resource : 0, color);
         g_2.setBorder(views.qtyButton, fragment.inputMode == 3 ? resource : 0, color);
         return;
      }
      default: {
         IndexFragment fragment = (IndexFragment)observer;
         EquityViews views = fragment.views32;
         // All three header views first get the resource as background; the one matching indexType
         // then has it replaced by the plain color.
         View leftButton = (Button)views.titleCompactLayout;
         if (leftButton != null) {
            leftButton.setBackgroundResource(resource);
         }

         View rightButton = (Button)views.drawerLayout;
         if (rightButton != null) {
            rightButton.setBackgroundResource(resource);
         }

         View centerView = views.titleLayout;
         if (centerView != null) {
            centerView.setBackgroundResource(resource);
         }

         // Ordinal 0 selects titleCompactLayout, 1 and 2 share titleLayout, and 3 selects
         // drawerLayout; any other ordinal, or a null selected view, leaves all three with the
         // resource.
         int ordinal = fragment.indexType.ordinal();
         View selected;
         if (ordinal != 0) {
            if (ordinal == 1 || ordinal == 2) {
               selected = views.titleLayout;
               if (selected == null) {
                  return;
               }
            } else {
               if (ordinal != 3) {
                  return;
               }

               selected = (Button)views.drawerLayout;
               if (selected == null) {
                  return;
               }
            }
         } else {
            selected = (Button)views.titleCompactLayout;
            if (selected == null) {
               return;
            }
         }

         selected.setBackgroundColor(color);
         return;
      }
      }
   }
}
