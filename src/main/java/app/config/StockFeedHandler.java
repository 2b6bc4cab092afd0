/*
 * Walks a stock category feed, keeping the open category, stock, language and row-name state in
 * fields that the three parser callbacks share. A Stocks or PerfMetric start opens a NewsEntry
 * category. Each Stock start fetches or creates that stock's Quote2 from the shared
 * MarketDataStore and updates its industry and sector. Metric text is then written onto that
 * Quote2, and the Stock end adds the stock's code to the category's ricList. Lang text goes into
 * localizedNames while inside ROWNAME and becomes a category title at the ROWNAME end; outside
 * ROWNAME it is used as the stock's long name. Categories closed by a Stocks end collect in
 * completed, and the PerfMetric end sets valid.
 */
package app.config;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.regex.Pattern;

import app.language.Language;
import app.quote3.NewsEntry;
import app.quote3.Quote2;
import app.cache.MarketDataStore;
import app.api.MarketUtils;
import parser.BaseFeedHandler;
import app.util.NumberUtils;
import app.util.DateUtils;
import app.types.ColumnType;
import app.types.Market2;
import app.text.LocalizedText;

/**
 * Parses the stock category feed: categories with their stocks, localized row names
 * and per-stock metrics.
 */
public final class StockFeedHandler extends BaseFeedHandler {

    public StockFeedHandler() {
        new HashMap<>();
        DateUtils.now();
        this.localizedNames  = null;
        this.currentId       = null;
        this.currentCategory = null;
        this.currentStock    = null;
        this.currentLang     = Language.None;
        this.inRowName       = false;
        this.feedType = 8;
    }

    @Override
    public final void onStartElement(String name, HashMap attributes) {
        switch (name) {
        default:
            break;
        case "Stocks":
            String strCat  = BaseFeedHandler.getAttribute("Cat", null, attributes);
            String strRank = BaseFeedHandler.getAttribute("Rank", null, attributes);
            // A category is opened only when none is open and both Cat and Rank are given; for
            // example Cat "BANK" with Rank "TOP" gives the key "BANK^TOP".
            if ((this.currentCategory == null) && !android.support.v4.media.session.g_2.n(strCat)
                    && !android.support.v4.media.session.g_2.n(strRank)) {
                // Category key is "<category>^<rank>"
                String key = String.format(Locale.US, "%s^%s", strCat, strRank);
                this.currentCategory = new NewsEntry(key);
            }
            // With a category open, category and rank are each reassigned and notified when either
            // side is null or they differ, so a missing attribute overwrites the stored value with
            // null.
            if (this.currentCategory != null) {
                String currentCat = this.currentCategory.category;
                if ((currentCat == null) || (strCat == null) || !currentCat.equals(strCat)) {
                    this.currentCategory.category = strCat;
                    this.currentCategory.notifyListeners(ColumnType.Category);
                }
                String currentRank = this.currentCategory.rank;
                if ((currentRank == null) || (strRank == null) || !currentRank.equals(strRank)) {
                    this.currentCategory.rank = strRank;
                    this.currentCategory.notifyListeners(ColumnType.Rank);
                }
            }
            break;
        case "PerfMetric":
            this.parseDate("LastUpdate", "yyyy/MM/dd HH:mm:ss", attributes);
            // currentId is kept for the Stock starts that follow, which split it on "^". A
            // non-empty ID replaces any open category with a new NewsEntry keyed by that ID.
            this.currentId = BaseFeedHandler.getAttribute("ID", null, attributes);
            if (!android.support.v4.media.session.g_2.n(this.currentId)) {
                this.currentCategory = new NewsEntry(this.currentId);
            }
            break;
        case "Lang":
            // Resetting before the lookup means an unlisted code such as "de" leaves None, and the
            // following text is then dropped.
            this.currentLang = Language.None;
            String strInitLang = BaseFeedHandler.getAttribute("ID", null, attributes);
            if (!android.support.v4.media.session.g_2.n(strInitLang)) {
                String normalized = strInitLang.toLowerCase();
                switch (normalized) {
                default:
                    break;
                case "id":
                    this.currentLang = Language.Bahasa;
                    break;
                case "en":
                    this.currentLang = Language.English;
                    break;
                case "zh-cn":
                    this.currentLang = Language.SimplifiedChinese;
                    break;
                case "zh-hk":
                    this.currentLang = Language.TraditionalChinese;
                    break;
                case "vi":
                    this.currentLang = Language.Vietnam;
                    break;
                case "ja":
                    this.currentLang = Language.Japanese;
                    break;
                case "ko":
                    this.currentLang = Language.Korean;
                    break;
                case "fr":
                    this.currentLang = Language.French;
                    break;
                case "es":
                    this.currentLang = Language.Spanish;
                    break;
                }
            }
            // The name buffer is created at the first Lang start and lives until the ROWNAME end
            // discards it.
            if (this.localizedNames == null) {
                this.localizedNames = new LocalizedText();
            }
            break;
        case "Stock":
            String initCode    = BaseFeedHandler.getAttribute("ID", null, attributes);
            if (!android.support.v4.media.session.g_2.n(initCode)) {
                String initInd     = BaseFeedHandler.getAttribute("Ind", null, attributes);
                String initSec     = BaseFeedHandler.getAttribute("Sec", null, attributes);
                String normCode    = MarketUtils.normalizeSymbol(initCode, Market2.Local, 2);
                // When the Stock carries no Ind, the industry is taken from the first part of a
                // two-part currentId, but only if that part equals the open category's category.
                // For example, currentId "BANK^TOP" with category "BANK" gives the industry
                // "BANK".
                if (android.support.v4.media.session.g_2.n(initInd) && !android.support.v4.media.session.g_2.n(this.currentId)) {
                    String splitID = Pattern.quote("^");
                    String[] tokens = this.currentId.split(splitID);
                    if ((tokens != null) && (tokens.length == 2) && !android.support.v4.media.session.g_2.n(tokens[0])) {
                        if ((this.currentCategory != null) && tokens[0].equals(this.currentCategory.category)) {
                            initInd = tokens[0];
                        }
                    }
                }
                MarketDataStore pcs = MarketDataStore.getInstance();
                // The industry and sector updates below go to the Quote2 obtained from the shared
                // MarketDataStore singleton and notify that object's listeners.
                this.currentStock = pcs.getOrCreateDetail(normCode, true);
                // An absent Ind or Sec leaves the stored value as it is; a differing one replaces
                // it and fires a notification.
                if (!android.support.v4.media.session.g_2.n(initInd)) {
                    String currentInd = this.currentStock.industryId;
                    if ((currentInd == null) || (initInd == null) || !currentInd.equals(initInd)) {
                        this.currentStock.industryId = initInd;
                        this.currentStock.notifyListeners(ColumnType.IndustryID);
                    }
                }
                if (!android.support.v4.media.session.g_2.n(initSec)) {
                    String currentSec = this.currentStock.sectorId;
                    if ((currentSec == null) || (initSec == null) || !currentSec.equals(initSec)) {
                        this.currentStock.sectorId = initSec;
                        this.currentStock.notifyListeners(ColumnType.SectorID);
                    }
                }
            }
            break;
        case "ROWNAME":
            // While this flag is set, Lang text is collected into localizedNames instead of being
            // used as the stock's name.
            this.inRowName = true;
            break;
        }
    }

    @Override
    public final void onElementText(String name, String text) {
        if (android.support.v4.media.session.g_2.n(name)) {
            return;
        }
        // Lang text is used once: currentLang is reset after use, so further text for the same
        // element is ignored until the next Lang start.
        if (name.equals("Lang")) {
            if (this.currentLang != Language.None) {
                if (this.inRowName) {
                    if (this.localizedNames != null) {
                        this.localizedNames.put(this.currentLang, text);
                    }
                } else if (this.currentStock != null) {
                    // The long name is filled only while none exists for that language, so the
                    // first value seen for each language is kept.
                    if (android.support.v4.media.session.g_2.n(this.currentStock.longName.getText(this.currentLang))) {
                        this.currentStock.setLongName(this.currentLang, text);
                    }
                }
                this.currentLang = Language.None;
            }
        } else if (this.currentStock != null) {
            // With a stock open, any other element's text is parsed as a double and unparseable
            // text becomes NaN. Since NaN never equals itself, a NaN value is rewritten and
            // notified every time it arrives.
            double data = NumberUtils.parseDouble(Double.NaN, text, false);
            switch (name) {
            default:
                break;
            case "CUM_FF_10D":
                if (this.currentStock.cumFF10D != data) {
                    this.currentStock.cumFF10D = data;
                    this.currentStock.notifyListeners(ColumnType.CumFF10D);
                }
                break;
            case "CUM_FF_5D":
                if (this.currentStock.cumFF5D != data) {
                    this.currentStock.cumFF5D = data;
                    this.currentStock.notifyListeners(ColumnType.CumFF5D);
                }
                break;
            case "EPS": /* EPS */
                if (this.currentStock.eps != data) {
                    this.currentStock.eps = data;
                    this.currentStock.notifyListeners(ColumnType.EPS);
                }
                break;
            case "HIGH1M": /* High 1M */
                if (this.currentStock.high1MRaw != data) {
                    this.currentStock.high1MRaw = data;
                    // High and low keep both a raw and a scaled value. scalePrice runs only when
                    // the raw value changes, and listeners are notified only when the scaled
                    // result changes.
                    double dScaled = this.currentStock.scalePrice(data);
                    if (this.currentStock.high1M != dScaled) {
                        this.currentStock.high1M = dScaled;
                        this.currentStock.notifyListeners(ColumnType.High1M);
                    }
                }
                break;
            case "LOW1M": /* Low 1M */
                if (this.currentStock.low1MRaw != data) {
                    this.currentStock.low1MRaw = data;
                    double dScaled = this.currentStock.scalePrice(data);
                    if (this.currentStock.low1M != dScaled) {
                        this.currentStock.low1M = dScaled;
                        this.currentStock.notifyListeners(ColumnType.Low1M);
                    }
                }
                break;
            case "PB": /* PB */
                if (this.currentStock.pBook != data) {
                    this.currentStock.pBook = data;
                    this.currentStock.notifyListeners(ColumnType.PBook);
                }
                break;
            case "VOL_REVIEW": /* Volume Review */
                if (this.currentStock.volReview != data) {
                    this.currentStock.volReview = data;
                    this.currentStock.notifyListeners(ColumnType.VolReview);
                }
                break;
            case "PE": /* PE */
                if (this.currentStock.pe != data) {
                    this.currentStock.pe = data;
                    this.currentStock.notifyListeners(ColumnType.PE);
                }
                break;
            case "DPS": /* Dividend Per Share*/
                if (this.currentStock.dps != data) {
                    this.currentStock.dps = data;
                    this.currentStock.notifyListeners(ColumnType.DPS);
                }
                break;
            case "YIELD": /* Dividend Yield */
                if (this.currentStock.dividendYield != data) {
                    this.currentStock.dividendYield = data;
                    this.currentStock.notifyListeners(ColumnType.Yield);
                }
                break;
            case "RSI14": /* RSI 14 */
                if (this.currentStock.rsi14 != data) {
                    this.currentStock.rsi14 = data;
                    this.currentStock.notifyListeners(ColumnType.Rsi14);
                }
                break;
            case "RSI_GL":
                if (this.currentStock.rsiGL != data) {
                    this.currentStock.rsiGL = data;
                    this.currentStock.notifyListeners(ColumnType.RsiGL);
                }
                break;
            }
        }
    }

    @Override
    public final void onEndElement(String name) {
        switch (name) {
        default:
            break;
        case "Stocks":
            if (this.currentCategory != null) {
                // Only the Stocks end moves the open category into completed; after this the next
                // Stocks start can open a new category.
                this.completed.add(this.currentCategory);
                this.currentCategory = null;
            }
            break;
        case "PerfMetric":
            this.valid = true;
            break;
        case "Stock":
            if (this.currentStock != null) {
                if (!android.support.v4.media.session.g_2.n(this.currentStock.code)) {
                    if (this.currentCategory != null) {
                        String ricCode = this.currentStock.code;
                        boolean added = false;
                        // Holding the list's lock makes the duplicate check and the add one step
                        // for other code that locks the same list. A code already present is not
                        // added twice, and the notification fires after the lock is released.
                        synchronized (this.currentCategory.ricList) {
                            if (!android.support.v4.media.session.g_2.n(ricCode) && (this.currentCategory.ricList.contains(ricCode) == false)) {
                                this.currentCategory.ricList.add(ricCode);
                                added = true;
                            }
                        }
                        if (added) {
                            this.currentCategory.notifyListeners(ColumnType.RicList);
                        }
                    }
                }
                // The stock is released even when its code was not added, so metric text after its
                // end is ignored.
                this.currentStock = null;
            }
            break;
        case "ROWNAME":
            this.inRowName = false;
            if ((this.currentCategory != null) && (this.localizedNames != null)) {
                // The names gathered under this ROWNAME become a title of the open category.
                // Dropping the buffer afterwards means the next ROWNAME starts empty, since the
                // next Lang start creates a new one.
                this.currentCategory.addTitle(this.localizedNames);
            }
            this.localizedNames = null;
            break;
        }
    }

    /**
     * True between ROWNAME start and end; it decides where Lang text goes.
     */
    public boolean inRowName;
    public NewsEntry currentCategory;
    /**
     * ID of the last PerfMetric element; Stock starts use it to fill a missing industry.
     */
    public String currentId;
    public Quote2 currentStock;
    public LocalizedText localizedNames;
    public Language currentLang;

    /**
     * Categories closed by a Stocks end, in feed order.
     */
    public final ArrayList completed = new ArrayList<NewsEntry>();
}
