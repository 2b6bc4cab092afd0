/*
 * Holds one search-result row: the widgets of its view, the Security it shows, its list position
 * and the current query. The adapter fills these fields and calls bind. bind builds the symbol,
 * market and English and local name texts, marking the matched part of each name in red. It then
 * posts a RowTextUpdater, so the views themselves are written on the activity.
 */
package app.stocksearch;

import android.app.Activity;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;

import app.api.MarketUtils;
import app.api.PriceFormatter;
import app.language.Language;
import app.model3.Security;
import app.search.TextMatch;
import app.types.Market2;
import app.util.NumberUtils;
import app.eservice.webview.PanelWidgets;

/**
 * For holding the data of each row item
 */
public final class ResultRow
{
    // ======================================================
    // Field(s)
    // ======================================================
    
    public final        PanelWidgets views;
    /**
     * Null until the adapter assigns it, and bind does nothing while it is null.
     */
    public              Activity     activity;
    /**
     * Only Simplified or Traditional Chinese are used for the local name; bind falls back to
     * Traditional Chinese for any other value, including the English default.
     */
    public              Language     language;
    public              Security     entry;
    /**
     * Stays -1 until the adapter binds the row to a list position.
     */
    public              int          position;
    /**
     * bind highlights names only when g_2.n(query) is false, and the adapter sets this back to
     * null when the row is recycled.
     */
    public              String       query;
    public              StockSearchAdapter     adapter;
    
    // ======================================================
    // Episode(s)
    // ======================================================
    
    public final void bind()
    {
        if (this.activity == null)
        {
            return;
        }
        
        // A missing entry is replaced by an empty Security, so the steps below still have an
        // object to read names and a symbol from.
        Security entry = this.entry != null ? this.entry : new Security(null);
        Language language = this.language;
        if ((language != Language.SimplifiedChinese) && (language != Language.TraditionalChinese))
        {
            language = Language.TraditionalChinese;
        }
        
        SpannableString spnLongNameEn = new SpannableString(entry.longName.getText(Language.English));
        SpannableString spnLongNameLocal = new SpannableString(entry.longName.getText(language));
        
        if (!android.support.v4.media.session.g_2.n(this.query))
        {
            String query = this.query;

            // Highlight the part of the English name that matches the query
            TextMatch longNameSegment1 = entry.findMatchIn(Language.English, query);
            if (longNameSegment1.isFound())
            {
                ForegroundColorSpan span = new ForegroundColorSpan(Color.RED);
                // SPAN_EXCLUSIVE_EXCLUSIVE keeps the red colour from spreading to text inserted at
                // either edge of the match.
                spnLongNameEn.setSpan(span, longNameSegment1.start, longNameSegment1.end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            
            // Convert the query before matching it against the Traditional Chinese name
            String searchTermSimplified = NumberUtils.mapChars(android.support.v4.media.CacheKey.simplifiedChars, androidx.emoji2.text.MessageTextHelper.traditionalChars, query);
            TextMatch longNameSegment2 = entry.findMatchIn(Language.TraditionalChinese, searchTermSimplified);
            if (longNameSegment2.isFound())
            {
                ForegroundColorSpan span = new ForegroundColorSpan(Color.RED);
                spnLongNameLocal.setSpan(span, longNameSegment2.start, longNameSegment2.end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        
        String symbol = entry.symbol;
        Market2 marketType = MarketUtils.getMarketType(symbol);
        // The market type is read from the raw symbol, and only the displayed text goes through
        // formatSymbol.
        symbol = MarketUtils.formatSymbol(symbol, 2);
        String marketName = PriceFormatter.marketName(marketType, false);

        // The texts are built on the calling thread, and only the writes into the views are handed
        // to the activity through this runnable.
        Runnable r = new RowTextUpdater(this, symbol, marketName, spnLongNameEn, spnLongNameLocal);
        MarketUtils.postToActivity(r, this.activity);
    }
    
    // ======================================================
    // Constructor(s)
    // ======================================================
    
    public ResultRow()
    {
        this.views   = new PanelWidgets(null);
        this.activity = null;
        this.language = Language.English;
        this.entry    = null;
        this.position = -1;
        this.query    = null;
    }
}
