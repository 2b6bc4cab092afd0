/*
 * Decides whether a search result is shown. It keeps only Security objects that pass an optional
 * sort-key check and belong to the fragment's selected market group. Those objects must also match
 * the query text in the symbol or in the name in any configured language.
 */
package app.stockview;

import app.api.MinTickLevel;
import app.api.MarketUtils;
import app.language.Language;
import app.search.TextMatch;
import app.model3.Security;
import app.trade2.MarketConfig;
import app.types.Market2;

import java.util.ArrayList;

public final class ItemFilter implements MinTickLevel {
   public final SymbolSearchFragment owner;
   public final boolean strict;
   public final String query;

   public ItemFilter(SymbolSearchFragment owner, boolean strict, String query) {
      this.owner = owner;
      this.strict = strict;
      this.query = query;
   }

   @Override
   public final boolean accept(Object item) {
      SymbolSearchFragment owner = this.owner;
      boolean matched = false;
      if (item != null && item instanceof Security) {
         Security security = (Security)item;
         // When strict is false the sort-key test is skipped; when true only items with sortKey 8
         // pass.
         if (!this.strict || security.sortKey == 8) {
            Market2 market = owner.selectedMarket;
            // Market2.None disables market filtering.
            if (market == Market2.None || MarketUtils.isSameMarketGroup(security.type, market)) {
               String query = this.query;
               // When g_2.n returns true for the query, the item is accepted without any text
               // matching.
               if (android.support.v4.media.session.g_2.n(query)) {
                  matched = true;
               } else {
                  TextMatch match = security.findMatch(security.symbol, query);
                  // A match counts only if it spans at least one character; for example, start 2
                  // and end 5 gives length 3.
                  if (match != null && (match.isFound() ? match.end - match.start : 0) > 0) {
                     matched = true;
                  } else {
                     matched = false;
                  }

                  // the name may match in any of the supported languages
                  for (Language language : (ArrayList<Language>)MarketConfig.getLanguages()) {
                     TextMatch nameMatch = security.findMatchIn(language, query);
                     matched |= (nameMatch.isFound() ? nameMatch.end - nameMatch.start : 0) > 0;
                  }
               }
            }
         }
      }

      return matched;
   }
}
