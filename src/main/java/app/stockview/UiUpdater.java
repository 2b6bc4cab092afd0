/*
 * Applies one queued view update, with kind choosing the target type and the meaning of value and
 * payload. Kind 0 fills the search screen's market selector and selects an index, and kind 1
 * colours a select-row title and shows or hides its value, divider and change views. Kind 2 sets
 * an info bar's visibility and title, kind 3 tags and shows a row of a log screen, and any other
 * kind sets an order-details label. Each branch checks that its view exists before touching it.
 */
package app.stockview;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.taltelin.mobilecore.customctrl.NotationView;
import com.taltelin.mobilecore.tcuicomponent.UCTextSelectView;

import app.api.MarketUtils;
import app.order.OrderDetailsFragment;
import app.order.OrderRowViews;
import app.profile.SelectRowCell;
import app.bratalia.InfoBarView;
import app.bratalia.InfoBarViews;
import app.ticket.selector.ScreenViews;
import app.ticket.selector.TLogFragment;
import app.ui4.TextViewHolder;
import app.workspace.WorkspaceFragment;

import java.io.Serializable;
import java.util.ArrayList;

public final class UiUpdater implements Runnable {
   public final int kind;
   public final Object target;
   public final int value;
   public final Serializable payload;

   /**
    * Here value comes first and payload is cast to Serializable, so a non-serializable payload
    * throws ClassCastException at construction.
    */
   public UiUpdater(int value, int kind, Object target, Object payload) {
      this.kind = kind;
      this.target = target;
      this.value = value;
      this.payload = (Serializable)payload;
   }

   /**
    * Same fields, taking value and kind last; the target must still match the class the kind
    * expects, or run throws ClassCastException.
    */
   public UiUpdater(WorkspaceFragment target, Serializable payload, int value, int kind) {
      this.kind = kind;
      this.target = target;
      this.payload = payload;
      this.value = value;
   }

   @Override
   public final void run() {
      int value = this.value;
      Serializable payload = this.payload;
      Object target = this.target;
      switch(this.kind) {
      case 0: {
         SymbolSearchFragment fragment = (SymbolSearchFragment)target;
         ArrayList selections = (ArrayList)payload;
         app.stockview.OrderRowViews views = fragment.viewHolder;
         UCTextSelectView textSelect = views.marketSelector;
         if (textSelect != null) {
            textSelect.setSelections(selections);
            // value is used as the selected index in the new selection list.
            textSelect.setSelected(value);
         }
         return;
      }
      case 1: {
         SelectRowCell cell = (SelectRowCell)target;
         Boolean visible = (Boolean)payload;
         TextViewHolder views = cell.views;
         TextView title = views.title;
         if (title != null) {
            // In kind 1 value is a colour key resolved through the theme, not a colour.
            title.setTextColor(MarketUtils.getThemeColor(value));
         }

         View valueView = (NotationView)views.valueView;
         if (valueView != null) {
            // INVISIBLE rather than GONE keeps the row's layout unchanged; payload must be a
            // non-null Boolean.
            valueView.setVisibility(visible.booleanValue() ? View.VISIBLE : View.INVISIBLE);
         }

         ImageView dividerView = (ImageView)views.dividerView;
         if (dividerView != null) {
            dividerView.setVisibility(visible.booleanValue() ? View.VISIBLE : View.INVISIBLE);
         }

         ImageView changeView = (ImageView)views.changeView;
         if (changeView != null) {
            changeView.setVisibility(visible.booleanValue() ? View.VISIBLE : View.INVISIBLE);
         }
         return;
      }
      case 2: {
         InfoBarView bar = (InfoBarView)target;
         String title = (String)payload;
         InfoBarViews views = bar.views;
         View leftView = views.leftView;
         if (leftView != null) {
            // In kinds 2, 3 and the default branch, value is passed straight to setVisibility, so
            // it must be View.VISIBLE, INVISIBLE or GONE.
            leftView.setVisibility(value);
         }

         View rightView = views.rightView;
         if (rightView != null) {
            rightView.setVisibility(value);
         }

         View extraView = views.extraView;
         if (extraView != null) {
            extraView.setVisibility(value);
         }

         TextView titleView = views.titleView;
         if (titleView != null) {
            titleView.setText(title);
         }
         return;
      }
      case 3: {
         TLogFragment fragment = (TLogFragment)target;
         String tag = (String)payload;
         ScreenViews views = fragment.viewHolder;
         View rowView = views.rowView;
         if (rowView != null) {
            rowView.setTag(tag);
            views.rowView.setVisibility(value);
         }
         return;
      }
      default: {
         OrderDetailsFragment fragment = (OrderDetailsFragment)target;
         String text = (String)payload;
         OrderRowViews views = fragment.views31;
         TextView extraLabel = views.extraLabel4;
         if (extraLabel != null) {
            extraLabel.setText(text);
            views.extraLabel4.setVisibility(value);
         }
         return;
      }
      }
   }
}
