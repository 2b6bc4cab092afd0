package app.config;

import androidx.fragment.app.IntEnums;
import app.language.Language;
import app.model4.FuturesCfg;
import app.model4.FundamentalCfg;
import java.util.ArrayList;
import java.util.HashMap;
import parser.BaseFeedHandler;
import app.util.NumberUtils;
import app.text.LocalizedText;
import app.types.ColumnType;
import app.types.Exchange;

/**
 * 应用配置解析器
 * <AppConfig>...</AppConfig>
 */
public final class AppConfigParser extends BaseFeedHandler {
    /**
     * Futures pages accepted on their Page end tag, kept in document order and cleared by the
     * AppConfig start tag.
     */
    public final ArrayList<FuturesCfg> pages;
    public final ArrayList<FundamentalCfg> selections;
    /**
     * Set from the OMDEnabled param and true only for the exact value "Y".
     */
    public       boolean omdEnabled;
    public       boolean webChartEnabled;
    public       String webChartUrl;
    /** The "ExtraHost" param: a further host the app's web pages use (MobileUrls.extraHost). */
    public       String extraHost;
    public       String tradeHours;
    public       String dayBeginFlags;
    public       String dayCloseFlags;
    public       String dayBeginFlagsCas;
    public       String dayCloseFlagsCas;
    /**
     * The five RicSSE fields start at Integer.MIN_VALUE as the unset marker and only take a
     * positive parsed value.
     */
    public       int ricSseS;
    public       int ricSseE;
    public       int ricSseEtfS;
    public       int ricSseEtfE;
    public       int ricSseDelaySeg;

    public       String appBaseVersion;
    public       String appLatestVersion;
    public       String appWelcomeVersion;
    public       String appDlCertName;
    /**
     * Parsed from AppDLCertDate with 0 as the fallback and, unlike the int fields around it, with
     * no check that it is positive.
     */
    public       int appDlCertDate;
    public       String appUpdateUrl;
    /**
     * Starts at Integer.MIN_VALUE and, like the RicSSE fields, only takes a positive value from
     * the ByPassPackage param.
     */
    public       int byPassPackage;

    public final LocalizedText copyright;
    public final LocalizedText urls;

    // 1 = none, 2 = futures list, 3 = fundamental list, 4 = fundamental disclaimer
    public  int sectionState;
    /**
     * Page under construction between its start and end tags; null outside a Page or when its
     * start tag was rejected.
     */
    public  FuturesCfg currentPage;
    public  FundamentalCfg currentSelection;
    public  Language currentLanguage;

    /**
     * Each int setting starts at a sentinel (Integer.MIN_VALUE, or 0 for appDlCertDate) and each
     * String at null; extraHost is not assigned here, so it keeps Java's default null.
     */
    public AppConfigParser() {
        super();

        this.pages          = new ArrayList<>();
        this.selections     = new ArrayList<>();
        this.omdEnabled     = false;
        this.webChartEnabled = false;
        this.webChartUrl    = null;
        this.tradeHours     = null;
        this.dayBeginFlags  = null;
        this.dayCloseFlags  = null;
        this.dayBeginFlagsCas = null;
        this.dayCloseFlagsCas = null;
        this.ricSseS        = Integer.MIN_VALUE;
        this.ricSseE        = Integer.MIN_VALUE;
        this.ricSseEtfS     = Integer.MIN_VALUE;
        this.ricSseEtfE     = Integer.MIN_VALUE;
        this.ricSseDelaySeg = Integer.MIN_VALUE;
        this.appBaseVersion = null;
        this.appLatestVersion = null;
        this.appWelcomeVersion = null;
        this.appDlCertName  = null;
        this.appDlCertDate  = 0;
        this.appUpdateUrl   = null;
        this.byPassPackage  = Integer.MIN_VALUE;

        this.copyright      = new LocalizedText();
        this.urls           = new LocalizedText();

        this.sectionState   = 1;
        this.currentPage    = null;
        this.currentSelection = null;
        this.currentLanguage = Language.None;
    }

    @Override
    public final void onStartElement(String name, HashMap<String, String> atts) {
        switch (name) {
        case "AppConfig":
            // Only the two lists are reset, so a reused parser keeps scalar settings from an
            // earlier document until a Param overwrites them.
            this.pages.clear();
            this.selections.clear();
            return;

        case "Copyright":
        case "URL": {
            // The id goes through toLanguage, so "zh-CN", "zh-HK" and "en" are recognised and any
            // other id gives None.
            Language lang = this.toLanguage(BaseFeedHandler.getAttribute("id", null, atts));
            this.currentLanguage = lang;
            return;
        }
        case "FundamentalDisclaimer": {
            this.sectionState = 4/*FUNDAMENTAL_DISCLAIMER*/;
            return;
        }
        case "Item": {
            if (atts != null && atts.size() != 0) {
                String value = BaseFeedHandler.getAttribute("name", null, atts);
                if (!android.support.v4.media.session.g_2.n(value)) {
                    int section;
                    switch (value) {
                    case "FuturesList":
                        section = 2/*FUTURES_LIST*/;
                        break;

                    case "FundamentalList":
                        section = 3/*FUNDAMENTAL_LIST*/;
                        break;

                    // An unknown Item name returns here and leaves sectionState unchanged.
                    default:
                        return;
                    }
                    this.sectionState = section;
                }
            }
            return;
        }
        case "Page":
            // Read only while a FuturesList item is open; a Page elsewhere is ignored at both its
            // start and end tags.
            if (IntEnums.ordinal(this.sectionState) == 1/*FUTURES_LIST*/) {
                if (atts != null && atts.size() != 0) {
                    ArrayList<FuturesCfg> groups = this.pages;
                    int count = groups.size();
                    String symbol = BaseFeedHandler.getAttribute("ric", null, atts);
                    String ulySym = BaseFeedHandler.getAttribute("underlyingRic", null, atts);
                    String numStr = BaseFeedHandler.getAttribute("decimalPlace", null, atts);
                    // The first argument, 0, serves as the fallback, so a missing or unparsable
                    // decimalPlace means 0 decimals, while a negative value skips the page.
                    int state = NumberUtils.parseInt(0, numStr, false);
                    // When g_2.n returns true for the ric, no currentPage is made and the end tag
                    // adds nothing.
                    if (!android.support.v4.media.session.g_2.n(symbol) && state >= 0) {
                        this.currentPage = new FuturesCfg(state, symbol, ulySym);
                    }
                }
            }
            return;

        case "Selection":
            if (IntEnums.ordinal(this.sectionState) == 2/*FUNDAMENTAL_LIST*/) {
                if (atts != null && atts.size() != 0) {
                    String id = BaseFeedHandler.getAttribute("id", null, atts);
                    // Integer.MIN_VALUE is the fallback; it marks a missing or non-numeric id and
                    // skips the selection.
                    int type = NumberUtils.parseInt(Integer.MIN_VALUE, id, false);
                    ArrayList<FundamentalCfg> groups = this.selections;
                    int count = groups.size();
                    if (type != Integer.MIN_VALUE) {
                        Exchange catgID = Exchange.CompanySummary;
                        // Ids 3, 4, 5, 6, 8 and 10 pick their statement types; 0 and any other
                        // number, such as 7, keep CompanySummary.
                        switch (type) {
                        case 0:
                        default:
                            break;

                        case 3:
                            catgID = Exchange.ProfitLossAccount;
                            break;

                        case 4:
                            catgID = Exchange.BalanceSheet;
                            break;

                        case 5:
                            catgID = Exchange.FinancialRatio;
                            break;

                        case 6:
                            catgID = Exchange.CashFlowStatement;
                            break;

                        case 8:
                            catgID = Exchange.EntilementHistory;
                            break;

                        case 10:
                            catgID = Exchange.ListingStatistics;
                            break;
                        }

                        // The first argument is the number of selections already stored, e.g. 2
                        // when two were accepted before this one.
                        this.currentSelection = new FundamentalCfg(count, catgID);
                    }
                }
            }
            return;

        case "Param":
            // A Param needs a name for which g_2.n returns false and a non-null value; unknown
            // names fall through and are ignored.
            if (atts != null && atts.size() != 0) {
                String prop = BaseFeedHandler.getAttribute("name", null, atts);
                String valu = BaseFeedHandler.getAttribute("value", null, atts);
                if (!android.support.v4.media.session.g_2.n(prop) && valu != null) {
                    switch (prop) {
                    case "AppBaseVersion":
                        this.appBaseVersion = valu;
                        return;

                    case "AppLatestVersion":
                        this.appLatestVersion = valu;
                        return;

                    case "AppWelcomeVersion":
                        this.appWelcomeVersion = valu;
                        return;

                    case "AppDLCertName":
                        this.appDlCertName = valu;
                        return;

                    case "ExtraHost":
                        this.extraHost = valu;
                        return;

                    case "ByPassPackage": {
                        // Values that fail to parse or are zero or negative keep the previous
                        // value, e.g. "0" leaves byPassPackage at Integer.MIN_VALUE.
                        int code = NumberUtils.parseInt(Integer.MIN_VALUE, valu, false);
                        if (code != Integer.MIN_VALUE && code > 0) {
                            this.byPassPackage = code;
                        }
                        return;
                    }
                    case "OMDEnabled":
                        // Case-sensitive comparison, so "y" or "Yes" sets false.
                        this.omdEnabled = valu.equals("Y");
                        return;

                    case "WebChartEnable":
                        this.webChartEnabled = valu.equals("Y");
                        return;

                    case "RicSSE_S": {
                        // The RicSSE params follow the same rule: "600000" stores 600000, while
                        // "-1" or "abc" leave the field unchanged.
                        int code = NumberUtils.parseInt(Integer.MIN_VALUE, valu, false);
                        if (code != Integer.MIN_VALUE && code > 0) {
                            this.ricSseS = code;
                        }
                        return;
                    }
                    case "RicSSE_E": {
                        int code = NumberUtils.parseInt(Integer.MIN_VALUE, valu, false);
                        if (code != Integer.MIN_VALUE && code > 0) {
                            this.ricSseE = code;
                        }
                        return;
                    }
                    case "RicSSE_ETF_S": {
                        int code = NumberUtils.parseInt(Integer.MIN_VALUE, valu, false);
                        if (code != Integer.MIN_VALUE && code > 0) {
                            this.ricSseEtfS = code;
                        }
                        return;
                    }
                    case "RicSSE_ETF_E": {
                        int code = NumberUtils.parseInt(Integer.MIN_VALUE, valu, false);
                        if (code != Integer.MIN_VALUE && code > 0) {
                            this.ricSseEtfE = code;
                        }
                        return;
                    }
                    case "RicSSEDelaySeg": {
                        int code = NumberUtils.parseInt(Integer.MIN_VALUE, valu, false);
                        if (code != Integer.MIN_VALUE && code > 0) {
                            this.ricSseDelaySeg = code;
                        }
                        return;
                    }
                    case "DayBeginFlags":
                        this.dayBeginFlags = valu;
                        return;

                    case "DayCloseFlags":
                        this.dayCloseFlags = valu;
                        return;

                    case "DayBeginFlagsCAS":
                        this.dayBeginFlagsCas = valu;
                        return;

                    case "DayCloseFlagsCAS":
                        this.dayCloseFlagsCas = valu;
                        return;

                    case "AppDLCertDate":
                        // An unparsable value here resets the field to 0 rather than keeping the
                        // old one.
                        this.appDlCertDate = NumberUtils.parseInt(0, valu, false);
                        return;

                    case "AppUpdateURL":
                        this.appUpdateUrl = valu;
                        return;

                    case "TradeHours":
                        this.tradeHours = valu;
                    }
                }
            }
            return;

        default:
        }
    }

    @Override
    public final void onEndElement(String name) {
        switch (name) {
        case "AppConfig":
            // Set only by the closing root tag, so a document cut off before it does not set valid
            // here.
            this.valid = true;
            return;

        case "Item":
            // Closing an Item leaves list mode, so later Page or Selection elements are ignored
            // until the next FuturesList or FundamentalList item.
            this.sectionState = 1;
            return;

        case "Page":
            if (IntEnums.ordinal(this.sectionState) == 1/*FUTURES_LIST*/) {
                boolean valid = false;
                FuturesCfg kind = this.currentPage;
                if (kind != null) {
                    valid = true;
                    if (android.support.v4.media.session.g_2.n(kind.code) || kind.decimalPlaces < 0) {
                        valid = false;
                    }
                }
                if (valid) {
                    // The clone() result is what gets stored, and currentPage is cleared next so
                    // the following Page starts from nothing.
                    this.pages.add((FuturesCfg) this.currentPage.clone());
                }
                this.currentPage = null;
            }
            return;

        case "Selection":
            if (IntEnums.ordinal(this.sectionState) == 2/*FUNDAMENTAL_LIST*/) {
                boolean valid = false;
                FundamentalCfg wapa = this.currentSelection;
                if (wapa != null) {
                    // A selection is dropped when its index is Integer.MIN_VALUE or its type is
                    // Exchange.None.
                    if (wapa.index == Integer.MIN_VALUE || wapa.type == Exchange.None) {
                        valid = false;
                    } else {
                        valid = true;
                    }
                }
                if (valid) {
                    this.selections.add((FundamentalCfg) this.currentSelection.clone());
                }
                this.currentSelection = null;
            }
            return;

        case "Copyright":
        case "URL":
            this.currentLanguage = Language.None;
            return;

        case "FundamentalDisclaimer":
            this.sectionState = 1;
        }
    }

    @Override
    public final void onElementText(String name, String value) {
        // Null text is ignored for every element.
        if (value == null) {
            return;
        }
        switch (name) {
        case "Copyright": {
            Language id = this.currentLanguage;
            if (id != Language.None) {
                if (!android.support.v4.media.session.g_2.n(value)) {
                    // Stored only when the language is known and g_2.n returns false for the text.
                    this.copyright.put(id, value);
                }
            }
            break;
        }
        case "WebChartURL":
            // Stored without any check, so a later WebChartURL element replaces an earlier one.
            this.webChartUrl = value;
            break;

        case "URL": {
            Language id = this.currentLanguage;
            if (id != Language.None) {
                if (!android.support.v4.media.session.g_2.n(value)) {
                    this.urls.put(id, value);
                }
            }
            break;
        }
        case "Name_CN":
        case "Name_EN":
        case "Name_TW": {
            // toLanguage maps the element name itself: Name_CN gives SimplifiedChinese, Name_TW
            // TraditionalChinese and Name_EN English.
            Language id = this.toLanguage(name);
            if (id != Language.None) {
                if (android.support.v4.media.session.g_2.n(value)) {
                    break;
                }

                // The name goes to the open Page in futures mode or the open Selection in
                // fundamental mode; in any other state, or with no open object, it is dropped.
                int section = IntEnums.ordinal(this.sectionState);
                if (section != 1/*FUTURES_LIST*/) {
                    if (section == 2/*FUNDAMENTAL_LIST*/) {
                        FundamentalCfg kind = this.currentSelection;
                        if (kind != null && id != Language.None) {
                            kind.longName.put(id, value);
                            kind.notifyListeners(ColumnType.LongName);
                        }
                    }
                } else {
                    FuturesCfg kind = this.currentPage;
                    if (kind != null && id != Language.None) {
                        kind.longName.put(id, value);
                        kind.notifyListeners(ColumnType.LongName);
                    }
                }
            }
            break;
        }
        default:
        }
    }

    public final Language toLanguage(String value) {
        if (android.support.v4.media.session.g_2.n(value)) {
            return Language.None;
        }
        Language lang = Language.None;
        switch (value) {
        case "zh-CN":
        case "Name_CN":
            lang = Language.SimplifiedChinese;
            break;

        case "zh-HK":
        case "Name_TW":
            lang = Language.TraditionalChinese;
            break;

        case "en":
        case "Name_EN":
            lang = Language.English;
            break;

        }
        return lang;
    }
}
