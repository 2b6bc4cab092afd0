/*
 * Builds the request URLs the app sends to its servers, using one shared instance that holds
 * configured hosts, base URLs, ports and per-language text caches, together with the shared
 * display settings and session state. Callers get the instance through getInstance, set the host
 * and URL fields, and then call the build methods. Most build methods copy a field into a local
 * and check it, along with their arguments, through n. When the checks pass they append a scheme,
 * a path and query parameters with String.format under Locale.US; otherwise they return an empty
 * string. reset clears the feed URLs and four caches between sessions, and the static helpers map
 * profile ids, language codes, product ids and broker logo URLs without needing the instance.
 */
package app.config2;

import static android.support.v4.media.session.g_2.n;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;

import android.support.v4.media.MiscUtils;
import app.cache.DisplaySettings;
import app.cache.SessionState;
import app.delegate.AppBaseDelegate;
import app.util.NumberUtils;
import app.language.Language;
import market.NewsChannel;
import app.types.Market;
import app.types.Market2;
import app.types.Period;
import app.text.LocalizedText;
import app.util.DateUtils;
import app.trade2.MarketConfig;

/**
 * The class is final and its fields are public and mutable, so whatever code last set a field
 * decides the URL that the next build call produces.
 */
public final class MobileUrls
{

    /**
     * Created on the first getInstance call. The field is public and not final, so code outside
     * can replace it or set it to null, after which getInstance builds a fresh instance with
     * default fields.
     */
    public static MobileUrls instance;

    /**
     * Read only by mapProfileId. While it is false, every profile id passes through unchanged.
     */
    public static boolean localProfileEnabled;

    /**
     * Read by reset. When it is true, reset also sets chartUrl to an empty string and chartPort
     * back to 443.
     */
    public static boolean fullReset;

    /**
     * Cast once when the class is initialized. A null context stays null, and a context of another
     * type makes class initialization fail with a ClassCastException.
     */
    public static final AppBaseDelegate appEnvironment = (AppBaseDelegate) AppBaseDelegate.appContext;

    /**
     * Read at each call rather than copied. Its sizeGroup, language, regionCode and debugEnabled
     * values pick hosts, paths and query values, so a settings change shows up in the next URL
     * built.
     */
    public static final DisplaySettings displaySettings = DisplaySettings.getInstance();

    /**
     * Supplies the session key, the current broker id, the broker type, the selected market and
     * the OMD flag that the build methods put into queries. These are read at call time.
     */
    public static final SessionState session = SessionState.getInstance();

    /**
     * Creates the instance lazily. The method is synchronized so that concurrent first calls
     * cannot create two instances.
     */
    public static synchronized MobileUrls getInstance()
    {
        if (instance == null)
        {
            instance = new MobileUrls();
        }
        return instance;
    }


    public final LocalizedText configCache = new LocalizedText();

    /**
     * buildNewsCacheUrl takes its base URL from this field's text for the current display
     * language, and reset clears it.
     */
    public final LocalizedText newsCache = new LocalizedText();

    /**
     * buildMarketCacheUrl takes its base URL from this field's text for the current display
     * language, and reset clears it.
     */
    public final LocalizedText marketCache = new LocalizedText();

    /**
     * reset clears this together with the news, market and lookup caches. The config, trade,
     * portfolio, profile and alert caches survive a reset.
     */
    public final LocalizedText quoteCache = new LocalizedText();

    public final LocalizedText lookupCache = new LocalizedText();

    public final LocalizedText tradeCache = new LocalizedText();

    public final LocalizedText portfolioCache = new LocalizedText();

    public final LocalizedText profileCache = new LocalizedText();

    public final LocalizedText alertCache = new LocalizedText();

    public String webHost = null;

    public int webPort = 443;

    public String mappingHost = null;

    /**
     * Host for most feed requests: market list, performance metric, headlines, news story, time
     * series, trade, news and main config, transactions and charts. reset does not touch it.
     */
    public String mobileHost = null;

    /**
     * Read only by buildFinanceHomeUrl.
     */
    public String financeHost = null;

    public String altHost = null;
    /** Address the log report is mailed to (the trade config's ReportAProblem). */
    public String supportEmail = null;
    /** The e-service page's backup address, used when set and no e-service URL is configured. */
    public boolean useBackupUrl = false;
    public String backupEServiceUrl = null;

    public String streamHost = null;

    public String alertUrl = null;

    public String newsUrl = null;

    public String portfolioUrl = null;

    /**
     * A complete base URL rather than a host. buildLoginUrl appends "?hex=T" straight after it, so
     * it must already hold the scheme and path. reset clears it.
     */
    public String loginUrl = null;

    public String quoteUrl = null;

    public String chartUrl = null;

    /**
     * Unlike brokerPort, this is restored by reset only when fullReset is set.
     */
    public int chartPort = 443;

    public String reservedUrl = null;

    public int reservedPort = 443;

    public String stockUrl = null;

    public String brokerUrl = null;

    public int brokerPort = 443;

    public String symbolUrl = null;

    public String statusUrl = null;

    /**
     * Base for buildEmbeddedUrl, which appends the query directly. reset clears it.
     */
    public String embeddedUrl = null;

    public String dataUrl = null;

    public String sourceUrl = null;

    public String lookupUrl = null;

    public String settingsUrl = null;

    public String rankUrl = null;

    public String rankHost = null;

    public int rankPort = 443;

    /**
     * buildConfigUrl falls back to this host whenever the secondary host is not chosen.
     */
    public String primaryHost = null;

    /**
     * buildConfigUrl prefers this host for size groups 2 and 3, provided it passes n.
     */
    public String secondaryHost = null;

    /**
     * getIndexUrl returns this for size group 1 and altIndexUrl for every other group.
     */
    public String indexUrl = null;

    public String altIndexUrl = null;

    public String sessionUrl = null;

    public String sessionHost = null;

    public String tickerHost = null;

    public String watchUrl = null;

    /**
     * Base URL for buildDetailUrl, which appends "?lang=" straight after it.
     */
    public String detailBaseUrl = null;

    /**
     * Base URL for buildWatchListUrl, which appends "?cmd=WL" straight after it.
     */
    public String watchBaseUrl = null;

    public String siteId = null;

    public String chartBaseUrl = null;

    public String alertHost = null;

    public String extraHost = null;

    // Members below are those the screens use beyond the fields above.
    public int stockPort = 443;

    public String sessionUrlAlt = null;

    public String tradeHost = null;

    public String newsHost = null;

    public String tradeApiHost = null;

    public String webTradeUrl = null;

    public String serverUrl = null;

    public String altServerUrl = null;

    public String openAccountAltUrl = null;

    public String futuresLinkText = null;

    public String stockOptsLinkText = null;

    public final HashMap<Language, String> futuresPageUrl = new HashMap<>();

    public final HashMap<Language, String> stockOptsPageUrl = new HashMap<>();

    public final HashMap<Language, String> futuresLinkUrl = new HashMap<>();

    public final HashMap<Language, String> stockOptsLinkUrl = new HashMap<>();

    /**
     * Clears the feed endpoints, so builders that read them return empty strings until those
     * fields are set again. The host fields such as mappingHost, mobileHost, financeHost and
     * primaryHost are kept, so the URLs built from them still work after a reset.
     */
    public final void reset()
    {
        this.symbolUrl = null;
        this.statusUrl = null;
        this.embeddedUrl = null;
        this.dataUrl = null;
        this.brokerUrl = null;
        this.brokerPort = 443;
        this.streamHost = null;
        this.newsUrl = null;
        this.portfolioUrl = null;
        this.loginUrl = null;
        this.quoteUrl = null;
        this.alertUrl = null;
        if (fullReset)
        {
            // Set to an empty string rather than null, unlike the other URL fields cleared here.
            this.chartUrl = "";
            this.chartPort = 443;
        }
        this.newsCache.clear();
        this.marketCache.clear();
        this.quoteCache.clear();
        this.lookupCache.clear();
    }


    // ===========================================================================
    // Utils
    // ===========================================================================
    public static String mapProfileId(String profileId)
    {
        // Rewrites only the three literal ids, and only while localProfileEnabled is set. Any
        // other id comes back as given. For example, "LocalFuturesProfileID" becomes "12" when the
        // flag is on and stays unchanged when it is off.
        if (localProfileEnabled && !n(profileId))
        {
            if (profileId.equals("LocalProfileID"))
            {
                profileId = "11";
            }
            else if (profileId.equals("LocalFuturesProfileID"))
            {
                profileId = "12";
            }
            else if (profileId.equals("LocalStockOptsProfileID"))
            {
                profileId = "13";
            }
        }
        return profileId;
    }

    public final String buildLogonUrl()
    {
        final String host = this.mappingHost;
        final int sizeGroup = displaySettings.sizeGroup;
        String str = null;
        if (!n(host))
        {
            str = String.format(Locale.US, "%s://%s/%s", "http", host, "iphone/ssLogon.asp");
        }
        return (str == null) ? "" : str;
    }

    /**
     * A selected value that fails n gives an empty string. The method does not fall back to the
     * other field.
     */
    public final String getIndexUrl()
    {
        String url;
        if (displaySettings.sizeGroup == 1)
        {
            url = this.indexUrl;
        }
        else
        {
            url = this.altIndexUrl;
        }
        return n(url) ? "" : url;
    }

    // codes by Language ordinal
    public static String languageCode(Language language)
    {
        String str;
        switch (language.ordinal())
        {
            case 1:
                str = "ZH";
                break;
            case 2:
                str = "SC";
                break;
            case 4:
                str = "VN";
                break;
            case 6:
                str = "JP";
                break;
            case 7:
                str = "KO";
                break;
            default:
                str = "EN";
                break;
        }
        return str;
    }

    /**
     * Appends "-A" to the device type code, so a code "X" gives "X-A" and a null code formats as
     * "null-A". The config, trade, news and main-config URLs send this as prodid.
     */
    public static String productId()
    {
        String typeCode = displaySettings.getDeviceTypeCode();
        return String.format(Locale.US, "%s-A", typeCode);
    }

    public final String buildBrokerMappingUrl()
    {
        final StringBuilder builder = new StringBuilder();
        final String host = this.mappingHost;
        if (!n(host))
        {
            builder.append(String.format(Locale.US, "%s://%s/%s", "http", host, "stsproxy/mappingproxy.asp"));
            builder.append(String.format(Locale.US, "?code=%s", "broker"));
        }
        return builder.toString();
    }

    /**
     * brokerType is converted with toString() and inserted without encoding, but only after the
     * host check passes. A null brokerType therefore throws only when a URL would actually be
     * built.
     */
    public final String buildNetworkDiagnosticUrl()
    {
        final StringBuilder builder = new StringBuilder();
        final String host = this.mappingHost;
        if (!n(host))
        {
            builder.append(String.format(Locale.US, "%s://%s/%s", "http", host, "diagnostic/networkDiagnostic.asp"));
            builder.append(String.format(Locale.US, "?Product=%s", "IH"));
            builder.append(String.format(Locale.US, "&SiteID=%s", session.brokerType.toString()));
        }
        return builder.toString();
    }

    /**
     * A plain fetch path for the spread table CSV with no query string. The result is empty when
     * mappingHost fails n.
     */
    public final String buildSpreadTableUrl()
    {
        final StringBuilder builder = new StringBuilder();
        final String host = this.mappingHost;
        if (!n(host))
        {
            builder.append(String.format(Locale.US, "%s://%s/%s", "http", host, "mapping/spdtbl.csv"));
        }
        return builder.toString();
    }

    /**
     * A plain fetch path for the RIC mapping text file with no query string. The result is empty
     * when mappingHost fails n.
     */
    public final String buildRicMappingUrl()
    {
        final StringBuilder builder = new StringBuilder();
        final String host = this.mappingHost;
        if (!n(host))
        {
            builder.append(String.format(Locale.US, "%s://%s/%s", "http", host, "mapping/RICMapping.txt"));
        }
        return builder.toString();
    }


    // ===========================================================================
    // System configuration
    // ===========================================================================
    public final String buildConfigUrl()
    {
        StringBuilder builder = new StringBuilder();

        String host = null;
        if (n(null))
        {
            int sizeGroup = displaySettings.sizeGroup;
            // If the secondary host is set but the group is 1, or the group is 2 or 3 but the
            // secondary host fails n, the primary host is used.
            host = (sizeGroup == 3 || sizeGroup == 2) && !n(this.secondaryHost) ? this.secondaryHost : this.primaryHost;
            if (n(host))
            {
                host = "";
            }
        }

        if (!n(host))
        {
            String path;
            if (!host.toLowerCase().startsWith("http"))
            {
                builder.append(String.format(Locale.US, "%s://", "http"));
            }
            // a trailing "/m" or "/" is trimmed from the host
            if (host.toLowerCase().endsWith("/m"))
            {
                host = host.substring(0, host.length() - 2);
            }
            // The two trims run in this order, so "h/m" becomes "h" while "h/m/" only loses its
            // final slash and stays "h/m", because the "/m" test runs before the slash is removed.
            if (host.toLowerCase().endsWith("/"))
            {
                host = host.substring(0, host.length() - 1);
            }

            if (displaySettings.regionCode == Market.HK && n(null))
            {
                path = "G2SFMobile/GetConfig.aspx";
            }
            else
            {
                path = "ProductResource/GetServerConfig.jsp";
            }
            builder.append(String.format(Locale.US, "%s/%s", host, path));
            builder.append(String.format(Locale.US, "?cmd=%s", "G2MAIN"));
            // siteid is left out entirely, rather than sent empty, when the current broker id
            // fails n. prodid is always appended after it.
            if (!n(session.currBrokerId))
            {
                builder.append(String.format(Locale.US, "&siteid=%s", session.currBrokerId));
            }
            builder.append(String.format(Locale.US, "&prodid=%s", productId()));
        }
        return builder.toString();
    }

    /**
     * Turns each market into a tag, joins the tags with "|", URL-encodes the joined text as one
     * mkt value, and adds format=1 and a last-update stamp. markets must not be null, because
     * size() is called on it, and every element must be a Market2, otherwise the cast throws.
     */
    public final String buildMarketListUrl(ArrayList markets, Date lastDate)
    {
        final StringBuilder builder = new StringBuilder();
        final ArrayList marketNames = new ArrayList();

        if (markets.size() > 0)
        {
            final Iterator iterator = markets.iterator();
            while (iterator.hasNext())
            {
                final Market2 market = (Market2) iterator.next();
                final String marketTag;
                // tags by Market2 ordinal
                switch (market.ordinal())
                {
                    case 1:
                    {
                        marketTag = "HK";
                        break;
                    }
                    case 2:
                    {
                        marketTag = "SS";
                        break;
                    }
                    case 3:
                    {
                        marketTag = "SZ";
                        break;
                    }
                    case 4:
                    {
                        marketTag = "Nasdaq";
                        break;
                    }
                    case 5:
                    {
                        marketTag = "NYSE";
                        break;
                    }
                    case 6:
                    {
                        marketTag = "AMEX";
                        break;
                    }
                    case 7:
                    {
                        marketTag = "OTC";
                        break;
                    }
                    case 9:
                    {
                        marketTag = "JP";
                        break;
                    }
                    // Ordinals 0 and 8, and any above 9, end up here with a null tag.
                    default:
                    {
                        marketTag = null;
                        break;
                    }
                }
                if (!n(marketTag))
                {
                    marketNames.add(marketTag);
                }
            }
        }

        final String host = this.mobileHost;
        // The URL is built only when at least one tag was collected. Duplicates are not removed,
        // so two HK markets produce "HK|HK" before encoding.
        if (!n(host) && (marketNames.size() > 0))
        {
            builder.append(String.format(Locale.US, "%s%s/%s",
                    "http://",
                    host,
                    "Mobile/StockLookupHandler.dll"));
            builder.append(String.format(Locale.US, "?mkt=%s", NumberUtils.urlEncode(NumberUtils.join("|", marketNames))));
            builder.append(String.format(Locale.US, "&format=%s", "1"));
            // A null lastDate still sends the lastupdate parameter, with an empty value. Otherwise
            // the date is formatted with the pattern yyyyMMdd-HHmmss.
            builder.append(String.format(Locale.US, "&lastupdate=%s",
                    ((lastDate != null) ? NumberUtils.formatDate(8, "yyyyMMdd-HHmmss", lastDate) : "")));
        }
        return builder.toString();
    }


    // ===========================================================================
    // Feed configuration
    // ===========================================================================
    public final String buildLoginUrl(String loginId, String sessionId, String email)
    {
        final StringBuilder builder = new StringBuilder();
        final String url = this.loginUrl;
        if (!n(url) && !n(loginId))
        {
            builder.append(String.format(Locale.US, "%s", url));
            builder.append(String.format(Locale.US, "?hex=%s", "T"));
            builder.append(String.format(Locale.US, "&lid=%s", MiscUtils.toBase64(NumberUtils.urlEncode(loginId))));
            if (!n(sessionId))
            {
                builder.append(String.format(Locale.US, "&ssid=%s", MiscUtils.toBase64(NumberUtils.urlEncode(sessionId))));
            }
            if (!n(email))
            {
                builder.append(String.format(Locale.US, "&email=%s", MiscUtils.toBase64(NumberUtils.urlEncode(email))));
            }

            String lang;
            // codes by Language ordinal
            switch (displaySettings.language.ordinal())
            {
                case 1:
                    lang = "TW";
                    break;
                case 2:
                    lang = "SC";
                    break;
                case 4:
                    lang = "VN";
                    break;
                // This table is separate from languageCode. Here ordinal 1 gives "TW" rather than
                // "ZH", and ordinals 6 and 7 fall through to "EN". Both tables need updating when
                // a language is added.
                default:
                    lang = "EN";
                    break;
            }
            builder.append(String.format(Locale.US, "&lang=%s", lang));
            // The selected market is formatted with %s and is not encoded, so its string form is
            // sent as it is, and a null market becomes "null".
            builder.append(String.format(Locale.US, "&channel=%s", session.getSelectedMarket()));
        }
        return builder.toString();
    }

    /**
     * Takes the language as an argument instead of reading displaySettings, so the caller decides
     * it. channel=IH and hideBackBtn=T are always sent.
     */
    public final String buildEmbeddedUrl(Language language)
    {
        final StringBuilder builder = new StringBuilder();
        final String eUrl = this.embeddedUrl;
        if (!n(eUrl))
        {
            builder.append(eUrl);
            builder.append(String.format(Locale.US, "?channel=%s", "IH"));
            builder.append(String.format(Locale.US, "&hideBackBtn=%s", "T"));

            String z = null;
            // codes by Language ordinal
            switch (language.ordinal())
            {
                case 1:
                {
                    z = "TW";
                    break;
                }
                case 2:
                {
                    // This is the last case, so without a break control simply leaves the switch.
                    z = "CN";
                }
            }
            // Ordinals other than 1 and 2 leave z null, which is sent as "EN".
            builder.append(String.format(Locale.US, "&lang=%s", (z != null) ? z : "EN"));
        }
        return builder.toString();
    }

    /**
     * Builds a paged stock lookup of 50 results starting at pos. A pos of Integer.MIN_VALUE, or a
     * pattern or mappingHost that fails n, gives an empty string.
     */
    public final String buildSymbolSearchUrl(final String pattern, final int pos)
    {
        final StringBuilder builder = new StringBuilder();
        String utf8 = null;
        String by = null;
        String lang = null;
        Language language = displaySettings.language;
        String mappingHost2 = this.mappingHost;

        int pageSize = 50;
        final String pattern2 = n(pattern) ? "" : NumberUtils.urlEncode(pattern);
        // The pattern's URL-encoded form is compared with the original. If encoding returns the
        // input unchanged, the search uses by=name. Any difference adds UTF8Encoding=1 and
        // searches lclname, or slclname for SimplifiedChinese.
        final boolean encoded = pattern2.equals(pattern);

        if (encoded)
        {
            by = "name";
        }
        else
        {
            utf8 = "1";
            by = (language == Language.SimplifiedChinese) ? "slclname" : "lclname";
        }

        // lang=cn is sent only for SimplifiedChinese. Every other language sends no lang
        // parameter.
        if (language == Language.SimplifiedChinese)
        {
            lang = "cn";
        }

        if (!n(mappingHost2)
                && !n(pattern)
                && (pos != Integer.MIN_VALUE))
        {
            builder.append(String.format(Locale.US, "%s://%s/%s?",
                    "http", mappingHost2, "iphone/stockLookup.asp"));
            builder.append(String.format(Locale.US, "key=%s", pattern2));
            builder.append(String.format(Locale.US, "&pageSize=%d", pageSize));
            builder.append(String.format(Locale.US, "&fromPos=%d", pos));
            builder.append(String.format(Locale.US, "&by=%s", by));
            if (!n(utf8))
            {
                builder.append(String.format(Locale.US, "&UTF8Encoding=%s", utf8));
            }
            if (!n(lang))
            {
                builder.append(String.format(Locale.US, "&lang=%s", lang));
            }

            // The market list always starts with HK. SS and SZ are added only when MarketConfig
            // reports delayed quotes for them, so the longest value is "HK|SS|SZ", which is
            // encoded as a single parameter.
            StringBuilder markets = new StringBuilder();
            markets.append("HK");

            if (MarketConfig.hasDelayedQuotes())
            {
                markets.append("|SS");
            }

            if (MarketConfig.hasSzDelayedQuotes())
            {
                markets.append("|SZ");
            }

            builder.append(String.format(Locale.US, "&mkt=%s",
                    NumberUtils.urlEncode(markets.toString())));
        }
        return builder.toString();
    }

    /**
     * stockSymbols is inserted as given, without encoding, so any escaping of the symbol list has
     * to be done by the caller.
     */
    public final String buildWatchListUrl(String stockSymbols)
    {
        final StringBuilder eUrl = new StringBuilder();
        final String oeUrl = this.watchBaseUrl;
        if ((!n(stockSymbols) && !n(oeUrl)))
        {
            eUrl.append(String.format(Locale.US, "%s?", oeUrl));
            eUrl.append(String.format(Locale.US, "cmd=%s", "WL"));
            eUrl.append(String.format(Locale.US, "&type=%s", "1"));
            eUrl.append(String.format(Locale.US, "&item=%s", stockSymbols));
            eUrl.append(String.format(Locale.US, "&noerr=%s", "1"));
        }
        return eUrl.toString();
    }

    /**
     * Needs mobileHost, the session key and ric. A mode of Integer.MIN_VALUE suppresses the URL.
     * ric is URL-encoded, while the session key is inserted as it is.
     */
    public final String buildPerformanceMetricUrl(String ric, int mode)
    {
        final StringBuilder builder = new StringBuilder();
        final String host = this.mobileHost;
        final String key = session.sessionKey;
        if (!n(host) && !n(key) &&
                !n(ric) && (mode != Integer.MIN_VALUE))
        {
            builder.append(String.format(Locale.US, "%s://%s/%s?",
                    "http", host, "mobile/performanceMetric.aspx"));
            builder.append(String.format(Locale.US, "seckey=%s", key));
            builder.append(String.format(Locale.US, "&ric=%s", NumberUtils.urlEncode(ric)));
            builder.append(String.format(Locale.US, "&mode=%d", mode));
        }
        return builder.toString();
    }


    // ===========================================================================
    // Finance portal
    // ===========================================================================
    public final String buildFinanceHomeUrl()
    {
        final StringBuilder builder = new StringBuilder();
        final String host = this.financeHost;

        if (!n(host))
        {
            String path = "finipage/home";
            builder.append(String.format(Locale.US, "%s://%s/%s?", "http", host, path));

            String lang;
            // codes by Language ordinal
            switch (displaySettings.language.ordinal())
            {
                case 1:
                    lang = "tc";
                    break;
                case 2:
                    lang = "sc";
                    break;
                default:
                    lang = "en";
                    break;
            }
            builder.append(String.format(Locale.US, "lang=%s", lang));
        }
        return builder.toString();
    }

    /**
     * In white-label mode the category is first swapped for a white-label channel: ordinals 1 and
     * 9 become AllWhite, 2 and 10 become AllWhiteFree, and 16 and 17 become FINANCEWhite; other
     * categories keep their own id.
     */
    public final String buildHeadlinesUrl(int max, NewsChannel category, Date from, String search)
    {
        final StringBuilder builder = new StringBuilder();
        final String host = this.mobileHost;
        final String key = session.sessionKey;

        if (MarketConfig.clientSession.whiteLabel)
        {
            // white-label categories by NewsChannel ordinal
            switch (category.ordinal())
            {
                case 1:
                case 9:
                {
                    category = NewsChannel.AllWhite;
                    break;
                }
                case 2:
                case 10:
                {
                    category = NewsChannel.AllWhiteFree;
                    break;
                }
                case 16:
                case 17:
                {
                    category = NewsChannel.FINANCEWhite;
                    break;
                }
                default:
                    break;
            }
        }
        // categoryId is read before the host and key checks, so a null category throws even when
        // the result would have been empty.
        int cat = category.categoryId;

        if (!n(host) && !n(key))
        {
            builder.append(String.format(Locale.US, "%s://%s/%s?",
                    "http", host, "mobile/secureNewsHeadline.aspx"));
            builder.append(String.format(Locale.US, "seckey=%s", key));
            builder.append(String.format(Locale.US, "&max=%d", max));
            builder.append(String.format(Locale.US, "&categoryid=%d", cat));

            if (!n(search))
            {
                builder.append(String.format(Locale.US, "&name=%s", NumberUtils.urlEncode(search)));
            }

            // from is sent only when DateUtils.isEmpty reports a value. It is formatted as
            // MM/dd/yyyy HH:mm:ss and then URL-encoded, because the text holds slashes, a space
            // and colons.
            if (!DateUtils.isEmpty(from))
            {
                final String fromstr = NumberUtils.formatDate(0, "MM/dd/yyyy HH:mm:ss", from);
                builder.append(String.format(Locale.US, "&from=%s", NumberUtils.urlEncode(fromstr)));
            }
        }
        return builder.toString();
    }

    /**
     * Unlike the headlines request, this one needs no session key. p is appended without encoding,
     * while the story time goes through the same format-and-encode steps as the headlines from
     * value.
     */
    public final String buildNewsStoryUrl(String p, Date d)
    {
        final StringBuilder eUrl = new StringBuilder();
        final String host = this.mobileHost;
        if (!n(host) && !n(p))
        {
            eUrl.append(String.format(Locale.US, "%s://%s/%s?", "http", host, "mobile/newsStory.aspx"));
            eUrl.append(String.format(Locale.US, "pnac=%s", p));
            if (!DateUtils.isEmpty(d))
            {
                final String fromstr = NumberUtils.formatDate(0, "MM/dd/yyyy HH:mm:ss", d);
                eUrl.append(String.format(Locale.US, "&storydatetime=%s", NumberUtils.urlEncode(fromstr)));
            }
        }
        return eUrl.toString();
    }

    /**
     * The key parameter is spelled SecKey here, while the other builders use seckey.
     */
    public final String buildTimeSeriesUrl(String ric, Period period)
    {
        final StringBuilder builder = new StringBuilder();
        final String host = this.mobileHost;
        final String key = session.sessionKey;

        if (!n(host) && !n(key) &&
                !n(ric))
        {
            builder.append(String.format(Locale.US, "%s%s/%s?", "http://",
                    host, "mobile/ssTS1Proxy.aspx"));
            builder.append(String.format(Locale.US, "SecKey=%s", key));
            builder.append(String.format(Locale.US, "&item=%s", NumberUtils.urlEncode(ric)));

            String z = "D";
            // codes by Period ordinal
            switch (period.ordinal())
            {
                case 5:
                {
                    z = "W";
                    break;
                }
                case 6:
                {
                    z = "M";
                }
            }
            // Period ordinal 5 gives W, ordinal 6 gives M, and every other ordinal keeps the
            // default D. A null period throws a NullPointerException before this point.
            builder.append(String.format(Locale.US, "&period=%s", z));

            // from and to are always sent with empty values.
            builder.append(String.format(Locale.US, "&from=%s", ""));
            builder.append(String.format(Locale.US, "&to=%s", ""));
        }
        return builder.toString();
    }

    /**
     * Language.None gives an empty string. detail is always the encoded form of "1|9", and only
     * Vietnam adds type=1.
     */
    public final String buildDetailUrl(Language language)
    {
        final StringBuilder builder = new StringBuilder();
        final String host = this.detailBaseUrl;
        Locale LOCALE = Locale.US;

        if (language != Language.None && !n(host))
        {
            builder.append(String.format(LOCALE, "%s?", host));
            builder.append(String.format(LOCALE, "lang=%s", languageCode(language)));
            builder.append(String.format(LOCALE, "&detail=%s", NumberUtils.urlEncode("1|9")));

            if (language == Language.Vietnam)
            {
                builder.append(String.format(LOCALE, "&type=%s", "1"));
            }
        }
        return builder.toString();
    }


    // ===========================================================================
    // Trade configuration
    // ===========================================================================
    public final String buildTradeConfigUrl()
    {
        final StringBuilder eUrl = new StringBuilder();
        final String host = this.mobileHost;
        if (!n(host))
        {
            eUrl.append(String.format(Locale.US, "%s://%s/%s?",
                    "http", host, "Mobile/GetConfig.aspx"));
            eUrl.append(String.format(Locale.US, "cmd=%s", "TR"));
            int deviceType = displaySettings.deviceType;
            eUrl.append(String.format(Locale.US, "&prodid=%s", productId()));
        }
        return eUrl.toString();
    }


    // ===========================================================================
    // News configuration
    // ===========================================================================
    public final String buildNewsConfigUrl()
    {
        final StringBuilder eUrl = new StringBuilder();
        final String host = this.mobileHost;
        if (!n(host))
        {
            eUrl.append(String.format(Locale.US, "%s://%s/%s?",
                    "http", host, "Mobile/GetConfig.aspx"));
            eUrl.append(String.format(Locale.US, "cmd=%s", "NEWS"));
            int deviceType = displaySettings.deviceType;
            eUrl.append(String.format(Locale.US, "&prodid=%s", productId()));
            // siteid is added only in debug mode, and a null broker id becomes an empty value
            // rather than "null".
            if (displaySettings.debugEnabled)
            {
                eUrl.append(String.format(Locale.US, "&siteid=%s",
                        session.currBrokerId != null ?
                                session.currBrokerId : ""));
            }
        }
        return eUrl.toString();
    }


    // ===========================================================================
    // Market list configuration
    // ===========================================================================
    public final String buildMarketCacheUrl()
    {
        String eUrl = marketCache.getText(displaySettings.language);
        if (!n(eUrl))
        {
            eUrl = String.format(Locale.US, "%s?key=%d", eUrl,
                    DateUtils.now().getTime());
        }
        return (eUrl == null) ? "" : eUrl;
    }

    public final String buildNewsCacheUrl()
    {
        String eUrl = newsCache.getText(displaySettings.language);
        if (!n(eUrl))
        {
            eUrl = String.format(Locale.US, "%s?key=%d", eUrl,
                    DateUtils.now().getTime());
        }
        // A null cache entry comes back as an empty string rather than null.
        return (eUrl == null) ? "" : eUrl;
    }


    // ===========================================================================
    // Main configuration
    // ===========================================================================
    public final String buildMainConfigUrl()
    {
        final StringBuilder eUrl = new StringBuilder();
        final String host = this.mobileHost;
        final String c_id = displaySettings.debugEnabled ? session.currBrokerId : "AFEMOBILE";
        if (!n(host))
        {
            eUrl.append(String.format(Locale.US, "%s%s/%s",
                    "http://", host, "mobile/GetMainConfig.aspx"));
            eUrl.append(String.format(Locale.US, "?prodid=%s", productId()));
            eUrl.append(String.format(Locale.US, "&siteid=%s", c_id != null ? c_id : ""));
        }
        return eUrl.toString();
    }


    // ===========================================================================
    // Trade transaction list configuration
    // ===========================================================================
    public final String buildTransactionUrl(final int id, int count, String stockSymbol)
    {
        final StringBuilder eUrl = new StringBuilder();
        final String host = this.mobileHost;
        final String key = session.sessionKey;

        // A count of zero or below, including Integer.MIN_VALUE, becomes 1000, so a count of -5 is
        // sent as pagesize=1000.
        if (Integer.MIN_VALUE == count || 0 >= count)
        {
            count = 1000;
        }

        if (!n(host) && !n(key) &&
                !n(stockSymbol) && (0 < id))
        {
            eUrl.append(String.format(Locale.US, "%s://%s/%s?",
                    "http", host, "mobile/ssALLTLProxy.aspx"));
            eUrl.append(String.format(Locale.US, "seckey=%s", key));
            eUrl.append(String.format(Locale.US, "&cmd=%s", "TRAN"));
            eUrl.append(String.format(Locale.US, "&item=%s", NumberUtils.urlEncode(stockSymbol)));
            eUrl.append(String.format(Locale.US, "&seqno=%d", id));
            eUrl.append(String.format(Locale.US, "&pagesize=%d", count));
            eUrl.append(String.format(Locale.US, "&date=%d", 0));
            eUrl.append(String.format(Locale.US, "&format=%d", 1));
            eUrl.append(String.format(Locale.US, "&OMD=%d", session.omdEnabled ? 1 : 0));
        }
        return eUrl.toString();
    }

    /**
     * Returns null, not an empty string, when the symbol fails n. It returns an empty string when
     * the host or key fails n, or when chartType or days is Integer.MIN_VALUE. rsi and the three
     * moving averages are optional, and each is omitted when it equals Integer.MIN_VALUE.
     */
    public final String buildChartUrl(String stockSymbol, int width, int height, int colorsType,
                                      int chartType, int days, int rsi, int sma20,
                                      int sma50, int sma100)
    {
        if (n(stockSymbol))
        {
            return null;
        }
        final StringBuilder eUrl = new StringBuilder();
        final String host = this.mobileHost;
        final String key = session.sessionKey;

        float sizeRatio = 3;
        if (!(sizeRatio < 1.0f))
        {
            sizeRatio = 0.3f;
        }

        // The height is split 70/30 into height and volheight, so 200 gives 140 and 60. The int
        // casts truncate, so the two parts can total one less than the input; a height of 7 gives
        // 4 and 2.
        int height1 = (int) ((1.0f - sizeRatio) * (float) height);
        int height2 = (int) (sizeRatio * (float) height);

        if (!n(host) && !n(key) &&
                !n(stockSymbol) &&
                (chartType != Integer.MIN_VALUE) &&
                (days != Integer.MIN_VALUE))
        {

            eUrl.append(String.format(Locale.US, "%s://%s/%s?",
                    "http", host, "mobile/chart.aspx"));
            eUrl.append(String.format(Locale.US, "seckey=%s", key));
            eUrl.append(String.format(Locale.US, "&chartid=%s", "hchart"));
            eUrl.append(String.format(Locale.US, "&width=%d", width));
            eUrl.append(String.format(Locale.US, "&height=%d", height1));
            eUrl.append(String.format(Locale.US, "&volheight=%d", height2));
            eUrl.append(String.format(Locale.US, "&colorscheme=%d", colorsType));
            eUrl.append(String.format(Locale.US, "&item=%s", NumberUtils.urlEncode(stockSymbol)));
            eUrl.append(String.format(Locale.US, "&charttype=%d", chartType));
            eUrl.append(String.format(Locale.US, "&dayrange=%d", days));

            if (Integer.MIN_VALUE != rsi)
            {
                eUrl.append(String.format(Locale.US, "&rsi=%d", rsi));
            }
            if (Integer.MIN_VALUE != sma20)
            {
                eUrl.append(String.format(Locale.US, "&ma=%d", sma20));
            }
            if (Integer.MIN_VALUE != sma50)
            {
                eUrl.append(String.format(Locale.US, "&ma2=%d", sma50));
            }
            if (Integer.MIN_VALUE != sma100)
            {
                eUrl.append(String.format(Locale.US, "&ma3=%d", sma100));
            }
        }
        return eUrl.toString();
    }

	/*
	 * Resource image
	 */

    public static String buildBrokerLogoUrl(String host, String logo, boolean hd)
    {
        final StringBuilder builder = new StringBuilder();
        if (host.toLowerCase().endsWith("/m/"))
        {
            host = host.substring(0, host.length() - 3);
        }
        else if (host.toLowerCase().endsWith("/m"))
        {
            host = host.substring(0, host.length() - 2);
        }
        else if (host.toLowerCase().endsWith("/"))
        {
            host = host.substring(0, host.length() - 1);
        }

        if (!n(host) && !n(logo))
        {
            if (!host.toLowerCase().startsWith("http"))
            {
                builder.append(String.format(Locale.US, "%s://", "http"));
            }
            builder.append(String.format(Locale.US, "%s/%s?", host, "ProductResource/GetBrokerLogo.jsp"));
            builder.append(String.format(Locale.US, "logo=%s", logo));
            builder.append(String.format(Locale.US, "&hd=%d", hd ? 1 : 0));
        }
        return builder.toString();
    }

}
