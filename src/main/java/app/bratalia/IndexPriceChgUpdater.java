/*
 * A Runnable that carries a fixed snapshot of label texts and change values for one
 * UCIndexPriceChgView and applies it when run. Because every value is captured at construction,
 * the task can run later without reading live data. run sets the title, value and subtitle texts,
 * then has ColorStyler style the arrow, the nominal label and both change labels from the change
 * values.
 */
package app.bratalia;

import app.api.ColorStyler;
import app.api.ViewStyle;
import com.taltelin.mobilecore.uicomponent.wsview.UCIndexPriceChgView;

//======================================================================================================================
// IndexPriceChgUpdater
//======================================================================================================================
public final class IndexPriceChgUpdater implements Runnable {
   /**
    * Final, so a task always applies the values it was built with, even when it runs after newer
    * data has arrived.
    */
   public final String value, subtitle, title;
   public final double change, prevChange;
   public final boolean showPrev;
   public final UCIndexPriceChgView view;

   //================================================================================================================
   // Constructor
   //================================================================================================================
   public IndexPriceChgUpdater(UCIndexPriceChgView view, String title, String value, String subtitle, double change, double prevChange, boolean showPrev) {
      this.title = title;
      this.view = view;
      this.value = value;
      this.change = change;
      this.prevChange = prevChange;
      this.showPrev = showPrev;
      this.subtitle = subtitle;
   }

   //================================================================================================================
   // run
   //================================================================================================================
   @Override
   public final void run() {
      view.viewHolder.nominalView.setText(title);
      view.viewHolder.netChgView.setText(value);
      // The percentage label can be absent from the view holder, so its text is set only when it
      // exists.
      if (view.viewHolder.pctChgView != null) {
         view.viewHolder.pctChgView.setText(subtitle);
      }

      // The arrow is styled from the current change value, with the extra flag off.
      ColorStyler.applyStyleToView(view.viewHolder.arrowView, ViewStyle.UpDownArrow, change, false);

      ViewStyle styleId = ViewStyle.StylePrevUpDown;
      // A zero previous change forces the neutral style with the flag off, whatever showPrev
      // holds: prevChange 0 with showPrev true still passes 0.0 and false.
      if (prevChange != 0) {
         ColorStyler.applyStyleToView(view.viewHolder.nominalView, styleId, prevChange, showPrev);
      } else {
         ColorStyler.applyStyleToView(view.viewHolder.nominalView, styleId, 0.0, false);
      }

      // The net and percentage change labels get the same style and value, so both are colored
      // alike.
      styleId = ViewStyle.StyleUpDown;
      ColorStyler.applyStyleToView(view.viewHolder.netChgView, styleId, change, false);
      ColorStyler.applyStyleToView(view.viewHolder.pctChgView, styleId, change, false);
   }
}
