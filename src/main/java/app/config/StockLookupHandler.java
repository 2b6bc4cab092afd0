/*
 * Turns a stock lookup response into Security records in stocks. Each "stock" start creates a
 * scratch Security holding its pos. Text of name, lclname, code and item then fills its names or
 * records a candidate key. The "stock" end builds a Security keyed by the normalized item, or by
 * the code when the item gives nothing, merges the scratch fields into it and appends it. The
 * result is valid only when the stocklookup total attribute is above zero.
 */
package app.config;

import java.util.ArrayList;
import java.util.HashMap;

import app.language.Language;
import app.model3.Security;
import app.api.MarketUtils;
import parser.BaseFeedHandler;
import app.util.NumberUtils;
import app.types.ColumnType;
import app.types.Market2;

public final class StockLookupHandler
        extends BaseFeedHandler {

    public StockLookupHandler() {
        super();
        this.total       = 0;
        this.currentItem = null;
        this.currentName = null;
        this.currentCode = null;
    }

    @Override
    public final void onStartElement(String name, HashMap attributes) {
        switch (name) {
        default:
            break;
        case "stocklookup":
            // A missing total defaults to 0, which later leaves valid false.
            this.total = BaseFeedHandler.getAttrInt(0, "total", attributes);
            break;
        case "stock":
            this.currentItem = new Security(null);
            // A missing pos defaults to Integer.MIN_VALUE, and the scratch item is notified only
            // if that differs from its current position.
            int pos = BaseFeedHandler.getAttrInt(Integer.MIN_VALUE, "pos", attributes);
            if (pos != this.currentItem.position) {
                this.currentItem.position = pos;
                this.currentItem.notifyListeners(ColumnType.Pos);
            }
            break;
        }
    }

    @Override
    public final void onElementText(String name, String text) {
        if ((this.currentItem != null) && (text != null)) {
            switch (name) {
            default:
                break;
            case "name":
                // The same text is passed for both name arguments, under English.
                this.currentItem.setNames(text, text, Language.English);
                break;
            case "code":
                // The trimmed code is only a fallback key, used at the stock end when item yields
                // no name.
                this.currentCode = NumberUtils.trimLeading(text, "0");
                break;
            case "lclname":
                // Both Chinese variants come from the same lclname text: the traditional one
                // through NumberUtils.mapChars over the two character tables, the simplified one
                // through toSimplified.
                String zhHK = NumberUtils.mapChars(android.support.v4.media.CacheKey.simplifiedChars, androidx.emoji2.text.MessageTextHelper.traditionalChars, text);
                String zhCN = NumberUtils.toSimplified(text);
                this.currentItem.setNames(zhHK, zhHK, Language.TraditionalChinese);
                this.currentItem.setNames(zhCN, zhCN, Language.SimplifiedChinese);
                break;
            case "item":
                this.currentName = MarketUtils.normalizeSymbol(text, Market2.None, 2);
                break;
            }
        }
    }

    @Override
    public final void onEndElement(String name) {
        switch (name) {
        default:
            break;
        case "stocklookup":
            this.valid = (this.total > 0);
            break;
        case "stock":
            // The normalized item wins over the code; for example, a stock with no item text and
            // code "5" is keyed "5".
            String strRic = android.support.v4.media.session.g_2.n(this.currentName) ? this.currentCode : this.currentName;
            if ((this.currentItem != null) && !android.support.v4.media.session.g_2.n(strRic)) {
                Security findItem = new Security(strRic);
                findItem.mergeFrom(this.currentItem);
                this.stocks.add(findItem);
            }
            // All three are reset, even when the stock was dropped, so the next stock element
            // starts from empty state.
            this.currentItem = null;
            this.currentName = null;
            this.currentCode = null;
            break;
        }
    }

    public int total;
    public Security currentItem;
    public String currentName;
    public String currentCode;
    /**
     * Raw list of the merged Security records, in feed order.
     */
    public final ArrayList stocks = new ArrayList();
}
