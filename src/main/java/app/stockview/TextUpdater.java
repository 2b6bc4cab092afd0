/*
 * Chooses the keyword label colour from two flags: highlighted picks the stronger colour of a pair
 * and the popup-navigation setting picks which pair. So highlighted without popup navigation gives
 * black, and not highlighted with popup navigation gives the secondary value colour.
 */
package app.stockview;

import android.widget.TextView;

import app.api.MarketUtils;
import app.delegate.ColorKey;
import app.workspace.WorkspaceFragment;

/**
 * Sets the keyword label's text and colour on the UI thread.
 */
public final class TextUpdater implements Runnable {
   public final SymbolSearchFragment owner;
   public final boolean highlighted;
   public final String text;

   public TextUpdater(SymbolSearchFragment owner, boolean highlighted, String text) {
      this.owner = owner;
      this.highlighted = highlighted;
      this.text = text;
   }

   @Override
   public final void run() {
      SymbolSearchFragment owner = this.owner;
      boolean highlighted = this.highlighted;
      int colorKey = highlighted ? ColorKey.FGCOLOR_TEXT_BLACK : ColorKey.FGCOLOR_TEXT_GRAY;
      if (WorkspaceFragment.sUsePopupNavigation) {
         colorKey = highlighted ? ColorKey.FGCOLOR_TEXT_VAL : ColorKey.FGCOLOR_TEXT_VAL_SUB;
      }

      OrderRowViews views = owner.viewHolder;
      TextView label = views.keywordLabel;
      // Nothing is changed if the keyword label is not inflated.
      if (label != null) {
         label.setText(this.text);
         views.keywordLabel.setTextColor(MarketUtils.getThemeColor(colorKey));
      }
   }
}
