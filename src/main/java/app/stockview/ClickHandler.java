/*
 * Handles clicks for the symbol search screen, with kind choosing the action: kind 0 opens the
 * numeric keypad seeded with the current keyword, and every other kind records a recent entry and
 * reloads results.
 */
package app.stockview;

import android.view.View;

import com.taltelin.mobilecore.tcuicomponent.TCUCNumPadView;

import app.cache.SessionState;

public final class ClickHandler implements View.OnClickListener {
   public final int kind;
   public final SymbolSearchFragment owner;

   public ClickHandler(SymbolSearchFragment owner, int kind) {
      this.kind = kind;
      this.owner = owner;
   }

   @Override
   public final void onClick(View view) {
      SymbolSearchFragment owner = this.owner;
      switch(this.kind) {
      case 0: {
         TCUCNumPadView numPad = owner.numPad;
         if (numPad != null) {
            numPad.setInputText(owner.keyword);
            owner.numPad.showKeypad();
         }
         return;
      }
      default: {
         // The recent list written depends on the mode, codes outside derivatives mode and items
         // inside it; either way the search is then rerun with the unchanged keyword.
         boolean stockMode = !owner.isDerivativesMode();
         SessionState sessionState = owner.connectionState;
         if (stockMode) {
            sessionState.addRecentCode(null, true);
         } else {
            sessionState.addRecentItem(null, true);
         }

         owner.setKeywordAndReload(owner.keyword, Boolean.TRUE);
         return;
      }
      }
   }
}
