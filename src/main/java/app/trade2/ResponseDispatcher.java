/*
 * Turns raw web replies into updates of the app's shared caches, session settings and per-feed
 * status flags. dispatch looks up the pending request by the reply's id, switches on the ordinal
 * of that request's level, and passes the bytes or the whole reply to one handler; it then logs
 * latency and releases the request. Handlers parse line-based text (comma, caret or pipe
 * separated) or XML through dedicated parser classes, and replace lists held by SessionState,
 * MarketDataStore, ProfileManager and ConfigLoader, most of them inside a lock on the list.
 * Configuration handlers finish by moving a ConnectionState field on the session, while data
 * handlers post an event from the QuoteEvent family through the delegate's controller, carrying
 * the request's count, type, category and level so the waiting caller can match it. A
 * default-constructed instance wires the singletons these handlers use and starts a WebProcessor
 * thread bound to itself.
 */
package app.trade2;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.media.LogAndJsonUtils;
import android.support.v4.media.session.g_2;
import android.util.Log;

import androidx.fragment.app.IntEnums;

import app.api.MarketUtils;
import app.base.Host;
import app.cache.DisplaySettings;
import app.cache.MarketDataStore;
import app.cache.SessionState;
import app.config.AppConfigParser;
import app.config.DisclaimerParser;
import app.config.HeadingsParser;
import app.config.NewsParser;
import app.config.NewsStoryParser;
import app.config.PMetricsParser;
import app.config.ProfileParser;
import app.config.SampleFeedHandler;
import app.config.StockFeedHandler;
import app.config.StockLookupHandler;
import app.config.FunctionListParser;
import app.config.VersionParser;
import app.config2.ConfigLoader;
import app.config2.ProfileManager;
import app.config2.SettingsStore;
import app.delegate.AppBaseDelegate;
import app.events.HeadingsEvent;
import app.events.HistoryEvent;
import app.events.IndexQuoteEvent;
import app.events.IntradayEvent;
import app.events.PasswordResetEvent;
import app.event.QuoteEvent;
import app.events.SampleEvent;
import app.language.Language;
import app.model4.PickerItem;
import app.model5.Setting;
import app.model6.CodeRecord;
import app.model6.ModelBase;
import app.model6.StatusRecord;
import app.quote3.Bar;
import app.quote3.NewsEntry;
import app.quote3.Listing;
import app.quote3.NewsStory;
import app.quote3.PriceBar;
import app.quote3.TradeLogEntry;
import app.quote3.Quote2;
import app.quote3.SymbolList;
import app.text.LocalizedText;
import app.util.DateUtils;
import app.message.AccountEnum;
import app.message.TradeMessage;
import app.model3.Security;
import app.model3.TableQuery;
import app.types.BrokerType;
import app.types.ColumnType;
import app.types.ConnectionState;
import app.types.Period;
import app.types.Market;
import app.types.Market2;
import app.util.NumberUtils;
import messaging.ResponseData;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * Holds the collaborators every handler reads, each typed as Object and cast where it is used, so
 * the handlers only work on an instance whose fields were filled by the no-argument constructor.
 * Handlers keep no per-reply state in fields; everything a reply produces goes either into the
 * shared stores or into the event that is posted back.
 */
@SuppressWarnings({"unused", "ConstantConditions"})
public final class ResponseDispatcher {
    // Set to 0 by the no-argument constructor, 1 by the Object constructor and 2 by the Host
    // constructor; finalize tests it so that only a mode-0 instance interrupts the worker thread.
    public int mode;
    // The application delegate; handlers use its controller to post events, its configLoader for
    // the config loads that can fall back to bundled data, its settingsStore to persist login
    // state and its networkManager to request advertisements.
    public Object eventBus = null;
    // The DisplaySettings singleton; its tagline and mode build file paths, and its scaleMode and
    // regionCode decide whether a failed config download falls back to a local copy.
    public Object configManager = null;
    public Object accountInfo = null;
    // The MarketDataStore singleton: quote details, news stories, listings, headings, search
    // results and index entries that the handlers create or refresh.
    public Object dataCache = null;
    public Object session = null;
    // The SessionState singleton; it holds the pending requests dispatch resolves and releases,
    // and every cfg status field or setter the handlers move, plus omdEnabled, heartbeatSeconds
    // and timeZoneOffset used while parsing.
    public Object stockManager = null;
    // The WebProcessor thread started by the no-argument constructor and interrupted by finalize
    // on a mode-0 instance.
    public Object worker = null;

    // eventBus is assigned before session because session is read from it. The final block starts
    // a WebProcessor given this dispatcher and keeps it in worker whenever no live thread is held,
    // so the worker can hand replies back to this same instance.
    public ResponseDispatcher() {
        mode = 0;
        eventBus = (AppBaseDelegate) AppBaseDelegate.appContext;
        session = ((AppBaseDelegate) eventBus).eventQueues;
        stockManager = SessionState.getInstance();
        configManager = DisplaySettings.getInstance();
        dataCache = MarketDataStore.getInstance();
        accountInfo = ProfileManager.getInstance();

        Thread current = (Thread) worker;
        if(current == null || current.getState() == Thread.State.TERMINATED) {
            Thread thread = new WebProcessor(this);
            worker = thread;
            thread.start();
        }
    }

    // Sets only the mode; every collaborator stays null, so any handler that casts and
    // dereferences eventBus, stockManager, dataCache or configManager would throw
    // NullPointerException on such an instance.
    public ResponseDispatcher(int mode) {
        this.mode = mode;
    }

    // The host is not stored; the instance differs from the Object variant only in carrying mode
    // 2.
    public ResponseDispatcher(Host host) {
        this(2);
    }

    // The owner is not stored; the instance carries mode 1 and, like the other non-default modes,
    // never touches the worker in finalize.
    public ResponseDispatcher(Object owner) {
        this(1);
    }

    @Override
    public final void finalize() throws Throwable {
        // Only the default instance owns the worker thread.
        if(mode == 0) {
            // Interrupting asks the worker to stop, and clearing the field makes a repeated
            // finalize a no-op.
            Thread current = (Thread) worker;
            if(current != null) {
                current.interrupt();
                worker = null;
            }
        }
        super.finalize();
    }

    // Rebuilds the id-to-names map from a line-per-entry text reply and reports the outcome
    // through setCfgBrokerNameStatus: Connected only when the map holds at least one id
    // afterwards. A null or empty body, or text that fails the g_2.n test, leaves the map as it
    // was and reports Disconnected.
    public final void onLocalizedNames(byte[] data) {
        boolean ok = false;
        if(data != null && data.length > 0) {
            String tmpText = NumberUtils.toText(data, 0, 0);
            boolean bDummy = ConfigLoader.initialized;
            if(!g_2.n(tmpText)) {
                // Each line reads "english,traditional,simplified,id,id,...". For "Bank,B1,B2,7,9"
                // both ids 7 and 9 are stored with the names Bank, B1 and B2; for "Bank" all three
                // languages become Bank and, with no id columns, nothing is stored. Lines whose
                // first column fails the g_2.n test are skipped.
                String[] subTexts = tmpText.split("\\r?\\n");
                if(subTexts.length > 0) {
                    // The map is emptied once, before the first line is read, so ids absent from
                    // this reply lose their names; this only happens when the text split into at
                    // least one line.
                    ConfigLoader.dataStore.clearTextsById();
                    for(String subText : subTexts) {
                        String[] tokens = subText.split(",");
                        if(tokens.length <= 0 || g_2.n(tokens[0])) continue;
                        String engText = tokens[0];
                        // Missing or g_2.n-failing second and third columns fall back to the
                        // English text, so all three languages always get a value for a stored id.
                        String tradText = (tokens.length >= 2 && !g_2.n(tokens[1])) ? tokens[1] : engText;
                        String simpText = (tokens.length >= 3 && !g_2.n(tokens[2])) ? tokens[2] : engText;
                        LocalizedText names = new LocalizedText();
                        names.put(Language.English, engText);
                        names.put(Language.TraditionalChinese, tradText);
                        names.put(Language.SimplifiedChinese, simpText);
                        // Every remaining column is an id sharing these names.
                        for(int i = 3; i < tokens.length; i++) {
                            // parseInt receives 0 in the same slot where onIntraday passes -1 and
                            // then rejects -1, so a column that cannot be read is stored under key
                            // 0 rather than skipped.
                            Integer key = NumberUtils.parseInt(0, tokens[i], false);
                            ConfigLoader.dataStore.putTextsById(key, names);
                        }
                    }
                }
                SessionState appSess = ConfigLoader.dataStore;
                Integer count;
                // The size is read under the map's lock; since the map was cleared first, a reply
                // whose lines carry no id columns gives a count of 0 and reports Disconnected.
                synchronized (appSess.textsById) {
                    count = appSess.textsById.size();
                }
                if(count.intValue() > 0)
                    ok = true;
            }
        }
        ((SessionState) stockManager).setCfgBrokerNameStatus((ok) ? ConnectionState.Connected : ConnectionState.Disconnected);
    }

    // Stores the members of one index (code is VN30IDX or HNX30IDX from dispatch) on the index's
    // quote detail and stamps each cached member with a rank, then moves that index's config
    // status. Error literals, empty text or a reply with no usable first column report
    // Disconnected.
    public final void onIndexMembers(String code, byte[] data) {
        boolean ok = false;
        if(data != null && data.length > 0 && !g_2.n(code)) {
            String symbol;
            String item;
            String tmpText = NumberUtils.toText(data, 0, 0);
            // These three bodies are error replies from the server; they are compared
            // case-insensitively and leave the cache untouched.
            if(tmpText.equalsIgnoreCase("NO_PROFILE") || tmpText.equalsIgnoreCase("INTERNAL_ERROR") || tmpText.equalsIgnoreCase("NO_PERMISSION"))
                ok = false;
            else {
                boolean bDummy = ConfigLoader.initialized;
                ArrayList<String> symbolList = null;
                if(!g_2.n(tmpText)) {
                    symbolList = new ArrayList<>();
                    String[] subTexts = tmpText.split("\\r?\\n");
                    for(int i = 0; i < subTexts.length; i++) {
                        if(subTexts[i].length() <= 0) continue;
                        String[] tokens = subTexts[i].split(",");
                        if(tokens == null || tokens.length <= 0) continue;

                        // Members are the first column of each line, kept in reply order with
                        // duplicates dropped: "A,x\nB\nA" yields [A, B].
                        if(!g_2.n((item = tokens[0])) && !(symbolList.contains(item)))
                            symbolList.add(item);
                    }
                }
                if(symbolList != null && symbolList.size() > 0) {
                    MarketDataStore cacheStock = (MarketDataStore) dataCache;
                    // The index's own detail is created if missing (second argument true) and
                    // receives the whole member list with its size and 0.
                    Quote2 tmpStock = cacheStock.getOrCreateDetail(code, true);
                    tmpStock.setRicList(symbolList, symbolList.size(), 0);
                    for(int j = 0; j < symbolList.size(); j++) {
                        // Members are fetched with false as the second argument and a null result
                        // is skipped, so a member not yet in the cache gets no index type;
                        // existing ones receive MarketUtils.getVn30Rank(symbol) and notify
                        // IndexType only when the value changes.
                        Quote2 quote = cacheStock.getOrCreateDetail((symbol = symbolList.get(j)), false);
                        if(quote != null) {
                            short tmpType = MarketUtils.getVn30Rank(symbol);
                            if(quote.indexType != tmpType) {
                                quote.indexType = tmpType;
                                quote.notifyListeners(ColumnType.IndexType);
                            }
                        }
                    }
                    ok = true;
                }
            }
        }
        ConnectionState netStatus;
        if(ok)
            netStatus = ConnectionState.Connected;
        else
            netStatus = ConnectionState.Disconnected;
        // Only these two codes have status fields; any other code would update the cache but leave
        // every status unchanged.
        if(code.equals("HNX30IDX")) {
            SessionState appSess = (SessionState) stockManager;
            if(appSess.cfgHnx30Status != netStatus) {
                appSess.cfgHnx30Status = netStatus;
                appSess.notifyListeners(ColumnType.CfgHNX30Status);
            }
        }
        else if(code.equals("VN30IDX")) {
            SessionState appSess = (SessionState) stockManager;
            if(appSess.cfgVn30Status != netStatus) {
                appSess.cfgVn30Status = netStatus;
                appSess.notifyListeners(ColumnType.CfgVN30Status);
            }
        }
    }

    // Replaces MarketDataStore.stockListEntries (reached through ConfigLoader.cacheStore) with the
    // symbols of a caret-separated reply and moves cfgStocklistCasStatus.
    public final void onStocklistCAS(byte[] data) {
        boolean ok = false;
        if(data != null && data.length > 0) {
            String tmpText = NumberUtils.toText(data, 0, 0);
            boolean bDummy = ConfigLoader.initialized;
            // An empty text or the literal "-1" is a failure that keeps the old list; any other
            // text counts as success even when no line parses, and then the list ends empty.
            if (g_2.n(tmpText) || tmpText.equalsIgnoreCase("-1"))
                ok = false;
            else {
                ArrayList<String> symbolList = new ArrayList<>();
                String[] subTexts = tmpText.split("\\r?\\n");
                for (int i = 0; i < subTexts.length; i++) {
                    if (subTexts[i].length() > 0) {
                        // A line must split on '^' into exactly two parts with a non-empty second
                        // part: "1^ABC" gives ABC, normalized by MarketUtils.normalizeSymbol with
                        // Market2.None and 2, while the first part is ignored and "1^ABC^X" is
                        // dropped.
                        String[] tokens = subTexts[i].split(Pattern.quote("^"));
                        if (tokens.length == 2 && tokens[1].length() > 0) {
                            String symbol = MarketUtils.normalizeSymbol(tokens[1], Market2.None, 2);
                            symbolList.add(symbol);
                        }
                    }
                }
                ok = true;

                MarketDataStore appQuote = ConfigLoader.cacheStore;
                boolean hasChanges = false;
                // Clear and refill happen under one lock so readers never see a half-built list.
                // Clearing a non-empty list already counts as a change, so even a reply identical
                // to the current list fires StocklistCAS once.
                synchronized (appQuote.stockListEntries) {
                    if (appQuote.stockListEntries.size() > 0) {
                        appQuote.stockListEntries.clear();
                        hasChanges = true;
                    }
                    if (symbolList.size() > 0) {
                        for (int i = 0; i < symbolList.size(); i++) {
                            String item = symbolList.get(i);
                            if (!g_2.n(item) && !(appQuote.stockListEntries.contains(item))) {
                                appQuote.stockListEntries.add(item);
                                hasChanges = true;
                            }
                        }
                    }
                }
                if (hasChanges)
                    appQuote.notifyListeners(ColumnType.StocklistCAS);
            }
        }
        SessionState appSess = (SessionState) stockManager;
        ConnectionState netStatus;
        if(ok)
            netStatus = ConnectionState.Connected;
        else
            netStatus = ConnectionState.Disconnected;
        // The status notifies only on a transition, so repeated successes or failures stay quiet.
        if(appSess.cfgStocklistCasStatus != netStatus) {
            appSess.cfgStocklistCasStatus = netStatus;
            appSess.notifyListeners(ColumnType.CfgStocklistCASStatus);
        }
    }

    // Stores every parsed news story in the quote cache, merges the story ids into the listing
    // named by the request, and posts a HeadingsEvent with the outcome. The parser's own result
    // and its valid flag must both be true for anything to change.
    public final void onPnacs(byte[] data, ModelBase caller) {
        StatusRecord webReq = (StatusRecord) caller;
        boolean ok = false;
        if(data != null && data.length > 0) {
            String xmlText = NumberUtils.toText(data, 0, 0);
            NewsParser xmlParser = new NewsParser();
            ok = xmlParser.parse(data);
            if (ok && xmlParser.valid == false)
                ok = false;
            if(ok) {
                ArrayList<NewsStory> resultList = xmlParser.stories;
                ArrayList<String> symbolList = new ArrayList<>();
                // Each story is fetched or created under its id with getOrCreateQuote(id, true)
                // and overwritten through copyFrom, so a story seen in several replies stays one
                // cached object; the ids, in reply order and possibly repeated, feed the listing
                // below.
                for (NewsStory newsInfo: resultList) {
                    MarketDataStore appQuote = (MarketDataStore) dataCache;
                    NewsStory snInfo = appQuote.getOrCreateQuote(newsInfo.id, true);
                    snInfo.copyFrom(newsInfo);
                    symbolList.add(newsInfo.id);
                }
                MarketDataStore appQuote = (MarketDataStore) dataCache;
                // The listing is keyed by the request's state and its single value, so different
                // requests can fill different listings.
                Listing appList = appQuote.getOrCreateStock(webReq.state, webReq.singleValue());
                boolean hasChanges = false;
                // flagged chooses replace or append: with listing [a, b] and reply ids [b, c], a
                // flagged request leaves [b, c], an unflagged one [a, b, c]. Ids already present
                // are never added twice.
                boolean isClean = webReq.flagged;
                synchronized (appList.items) {
                    if(appList.items.size() > 0 && isClean) {
                        appList.items.clear();
                        hasChanges = true;
                    }
                    if(symbolList.size() > 0) {
                        for (String item : symbolList) {
                            if(!(appList.items.contains(item))) {
                                appList.items.add(item);
                                if(!hasChanges) hasChanges = true;
                            }
                        }
                    }
                }
                if(hasChanges)
                    appList.notifyListeners(ColumnType.Pnacs);
                MarketDataStore appQuote1 = (MarketDataStore) dataCache;
                // Runs only after the listing has been updated, so whatever removeUnusedQuotes
                // inspects already includes this reply's ids.
                appQuote1.removeUnusedQuotes();
            }
        }
        // Posted on success and failure alike, so the caller waiting on this request always
        // receives an answer whose ok flag tells the outcome.
        QuoteEvent evtResp = new HeadingsEvent(webReq.count, ok);
        evtResp.type = webReq.type;
        evtResp.category = webReq.category;
        evtResp.level = webReq.level;
        evtResp.symbol = webReq.singleValue();

        ((AppBaseDelegate) eventBus).controller.post(evtResp);
    }

    // Fills in the body of one story. The content is applied only to a story already in the cache
    // (lookup with false and a null check), so a body arriving for a story never listed is
    // dropped; the event still reports parse success.
    private void onNews(byte[] data, ModelBase caller) {
        boolean ok = false;
        if(data != null && data.length > 0) {
            NewsStoryParser xmlParser = new NewsStoryParser();
            ok = xmlParser.parse(data);
            if (ok && xmlParser.valid == false)
                ok = false;
            if(ok) {
                NewsStory newsInfo = xmlParser.story;
                if (newsInfo != null) {
                    String symbol = newsInfo.id;
                    if (!g_2.n(symbol)) {
                        MarketDataStore appQuote = (MarketDataStore) dataCache;
                        NewsStory snInfo = appQuote.getOrCreateQuote(symbol, false);
                        if (snInfo != null)
                            snInfo.setContent(xmlParser.story.content);
                    }
                }
            }
        }
        QuoteEvent evtResp = new QuoteEvent(caller.count, ok);
        evtResp.type = caller.type;
        evtResp.category = caller.category;
        evtResp.level = caller.level;

        ((AppBaseDelegate) eventBus).controller.post(evtResp);
    }

    // Replaces MarketDataStore.quoteList with the headings of an XML reply and posts a
    // HeadingsEvent carrying the request's single value as symbol.
    public final void onHeadings(byte[] data, ModelBase caller) {
        boolean ok = false;
        if(data != null && data.length > 0) {
            HeadingsParser xmlParser = new HeadingsParser();
            ok = xmlParser.parse(data);
            if (ok && xmlParser.valid == false)
                ok = false;
            if(ok) {
                MarketDataStore appQuote = (MarketDataStore) dataCache;
                ArrayList<TableQuery> freshList = xmlParser.headings;
                // The list is cleared before refilling, so indexOf can only find an earlier entry
                // from this same reply. In that case the earlier entry takes the later title
                // (notifying Heading when it differs) and any non-empty lastQueryTime, and the
                // duplicate is not added: a reply with A titled x then A titled y leaves one A
                // titled y.
                synchronized (appQuote.quoteList) {
                    if (appQuote.quoteList.size() > 0)
                        appQuote.quoteList.clear();
                    if (freshList != null && freshList.size() > 0) {
                        for (int i = 0, length = freshList.size(); i < length; i++) {
                            TableQuery newReq = freshList.get(i);
                            int index = appQuote.quoteList.indexOf(newReq);
                            if (index > -1 && index < appQuote.quoteList.size()) {
                                TableQuery oldReq = (TableQuery) appQuote.quoteList.get(index);
                                if (newReq != null && newReq.equals(oldReq)) {
                                    String heading = newReq.title;
                                    if (heading != null) {
                                        String oldHeading = oldReq.title;
                                        if (oldHeading == null || !oldHeading.equals(heading)) {
                                            oldReq.title = heading;
                                            oldReq.notifyListeners(ColumnType.Heading);
                                        }
                                    }
                                    if (!DateUtils.isEmpty(newReq.lastQueryTime))
                                        oldReq.setLastQueryTime(newReq.lastQueryTime);
                                }
                                continue;
                            }
                            appQuote.quoteList.add(newReq);
                        }
                    }
                }
            }
        }
        QuoteEvent evtResp = new HeadingsEvent(caller.count, ok);
        evtResp.type = caller.type;
        evtResp.category = caller.category;
        evtResp.level = caller.level;
        evtResp.symbol = caller.singleValue();

        ((AppBaseDelegate) eventBus).controller.post(evtResp);
    }

    // Reads one OHLC row for an index and posts its four prices, four volumes and their largest
    // value in an IndexQuoteEvent. Only the second line is read; the first is skipped and later
    // lines are ignored, and a row with fewer than ten columns leaves ok false.
    public final void onIndexQuote(byte[] data, ModelBase caller) {
        String symbol = null;
        boolean ok = false;
        double maxValue = 0.0;
        ArrayList<Double> datasetMP = new ArrayList<>();
        ArrayList<Double> datasetVOL = new ArrayList<>();
        if(data != null && data.length > 0) {
            String tmpText = NumberUtils.toText(data, 0, 0);
            if (!g_2.n(tmpText)) {
                String[] subTexts = tmpText.split("\\r?\\n");
                if(subTexts.length > 1) {
                    String[] tokens = subTexts[1].split(",");
                    if(tokens.length >= 10) {
                        // Column 0 is the symbol; the even columns 2, 4, 6, 8 hold open, high, low
                        // and close prices and the odd columns 3, 5, 7, 9 the matching volumes,
                        // each read with 0.0 in the fallback slot.
                        symbol = tokens[0];

                        double openMP = NumberUtils.parseDouble(0.0, tokens[2], false);
                        double highestMP = NumberUtils.parseDouble(0.0, tokens[4], false);
                        double lowestMP = NumberUtils.parseDouble(0.0, tokens[6], false);
                        double closeMP = NumberUtils.parseDouble(0.0, tokens[8], false);
                        double openVOL = NumberUtils.parseDouble(0.0, tokens[3], false);
                        double highestVOL = NumberUtils.parseDouble(0.0, tokens[5], false);
                        double lowestVOL = NumberUtils.parseDouble(0.0, tokens[7], false);
                        double closeVOL = NumberUtils.parseDouble(0.0, tokens[9], false);

                        datasetMP.add(openMP);
                        // maxValue is a running maximum over prices and volumes together. For
                        // prices 10, 12, 9, 11 and volumes 300, 500, 100, 400 it ends at 500; the
                        // first step takes openMP only when positive, which from a start of 0
                        // gives the same result as a comparison.
                        maxValue = (openMP > 0 ? openMP : maxValue);
                        datasetMP.add(highestMP);
                        maxValue = (highestMP > maxValue ? highestMP : maxValue);
                        datasetMP.add(lowestMP);
                        maxValue = (lowestMP > maxValue ? lowestMP : maxValue);
                        datasetMP.add(closeMP);
                        maxValue = (closeMP > maxValue ? closeMP : maxValue);

                        datasetVOL.add(openVOL);
                        maxValue = (openVOL > maxValue ? openVOL : maxValue);
                        datasetVOL.add(highestVOL);
                        maxValue = (highestVOL > maxValue ? highestVOL : maxValue);
                        datasetVOL.add(lowestVOL);
                        maxValue = (lowestVOL > maxValue ? lowestVOL : maxValue);
                        datasetVOL.add(closeVOL);
                        maxValue = (closeVOL > maxValue ? closeVOL : maxValue);

                        ok = true;
                    }
                }
            }
        }
        // The event is posted even on failure, then with maxValue 0, empty price and volume lists
        // and no symbol.
        IndexQuoteEvent evtResp = new IndexQuoteEvent(caller.count, ok);
        evtResp.type = caller.type;
        evtResp.category = caller.category;
        evtResp.level = caller.level;
        evtResp.maxValue = maxValue;
        evtResp.prices.addAll(datasetMP);
        evtResp.volumes.addAll(datasetVOL);
        if(!g_2.n(symbol)) {
            synchronized (evtResp.symbols) {
                if(!(evtResp.symbols.contains(symbol)))
                    evtResp.symbols.add(symbol);
            }
        }

        ((AppBaseDelegate) eventBus).controller.post(evtResp);
    }

    // Parses an intraday trade log into TradeLogEntry samples, optionally stores them on the
    // quote, and posts them in an IntradayEvent. dispatch passes cache false for ordinal 14 and
    // true for 15; only false writes the samples into the quote detail, while both post them.
    public final void onIntraday(ResponseData resResp, ModelBase caller, boolean cache) {
        if(resResp == null) return;
        byte[] resBuffer = resResp.data;
        String symbol = caller.singleValue();

        ArrayList<TradeLogEntry> samples = new ArrayList<>();
        boolean ok = true;
        boolean err = false;
        boolean isDirty = false;
        if(resBuffer != null && !g_2.n(symbol)) {
            String tmpText = NumberUtils.toText(resBuffer, 0, 0);
            if(!g_2.n(tmpText)) {
                // Lines split on CRLF, lone CR or lone LF, so mixed line endings are handled.
                String []subTexts = tmpText.split("(\\r\\n|\\r|\\n)");
                for(int i = 0, length = subTexts.length; i < length; i++) {
                    String subText = subTexts[i];
                    TradeLogEntry tick = null;
                    String no;
                    int index;
                    // The line format depends on SessionState.omdEnabled, which onAppCfg sets:
                    // eight columns with hour, minute and second, or seven columns with hour and
                    // minute only.
                    if(((SessionState) stockManager).omdEnabled) {
                        if(!g_2.n(subText)) {
                            String[] tokens = subText.split(",");
                            if(tokens.length == 8 && NumberUtils.isNumeric(tokens[1])) {
                                // For the line "x,12,F,9,30,5,10.5,200" this gives index 12, flag
                                // F, time "09:30:05", price 10.5 and eventTime 200; column 1 must
                                // pass isNumeric and column 0 is ignored. The time is parsed with
                                // heartbeatSeconds in parseDate's first slot.
                                String strTime = String.format(Locale.US, "%02d:%02d:%02d", NumberUtils.parseShort(tokens[3], (short)0), NumberUtils.parseShort(tokens[4], (short)0), NumberUtils.parseShort(tokens[5], (short)0));
                                index = NumberUtils.parseInt(-1, tokens[1], false);
                                if(index > -1) {
                                    tick = new TradeLogEntry(index);
                                    no = tokens[2];
                                    if(tick.flagCode == null || no == null || !tick.flagCode.equals(no)) {
                                        tick.flagCode = no;
                                        tick.updateFlagColor();
                                        tick.notifyListeners(ColumnType.Flag);
                                    }
                                    tick.setTradeTime(NumberUtils.parseDate(((SessionState) stockManager).heartbeatSeconds, strTime, "HH:mm:ss"));
                                    // An unreadable price comes back as NaN; because NaN != NaN is
                                    // always true in Java, a NaN price always runs updatePrice.
                                    double tempValue = NumberUtils.parseDouble(Double.NaN, tokens[6], false);
                                    if(tick.rawPrice != tempValue) {
                                        tick.rawPrice = tempValue;
                                        tick.updatePrice();
                                    }
                                    long tempLong = NumberUtils.parseLong(Long.MIN_VALUE, tokens[7], false);
                                    if(tick.eventTime != tempLong) {
                                        tick.eventTime = tempLong;
                                        tick.notifyListeners(ColumnType.Volume);
                                    }
                                }
                            }
                        }
                    }
                    else {
                        if(!g_2.n(subText)) {
                            String[] tokens = subText.split(",");
                            if(tokens.length == 7 && NumberUtils.isNumeric(tokens[1])) {
                                // For the seven-column line "x,12,F,9,30,10.5,200" this gives
                                // index 12, flag F, time "09:30", price 10.5 and eventTime 200.
                                String strTime = String.format(Locale.US, "%02d:%02d", NumberUtils.parseShort(tokens[3], (short)0), NumberUtils.parseShort(tokens[4], (short)0));
                                index = NumberUtils.parseInt(-1, tokens[1], false);
                                if(index > -1) {
                                    tick = new TradeLogEntry(index);
                                    no = tokens[2];
                                    if(tick.flagCode == null || no == null || !tick.flagCode.equals(no)) {
                                        tick.flagCode = no;
                                        tick.updateFlagColor();
                                        tick.notifyListeners(ColumnType.Flag);
                                    }
                                    tick.setTradeTime(NumberUtils.parseDate(((SessionState) stockManager).heartbeatSeconds, strTime, "HH:mm"));
                                    double tempValue = NumberUtils.parseDouble(Double.NaN, tokens[5], false);
                                    if(tick.rawPrice != tempValue) {
                                        tick.rawPrice = tempValue;
                                        tick.updatePrice();
                                    }
                                    long tempLong = NumberUtils.parseLong(Long.MIN_VALUE, tokens[6], false);
                                    if(tick.eventTime != tempLong) {
                                        tick.eventTime = tempLong;
                                        tick.notifyListeners(ColumnType.Volume);
                                    }
                                }
                            }
                        }
                    }
                    if(tick != null) {
                        // An entry with sortKey MIN_VALUE or 0 whose eventTime is MIN_VALUE or not
                        // positive and whose amount is NaN or not positive acts as a reset marker:
                        // it throws away the samples gathered so far and sets isDirty, and later
                        // lines collect again. Lines [t1, t2, marker, t3] give samples [t3] with
                        // isDirty true.
                        if(tick.sortKey == Integer.MIN_VALUE || tick.sortKey == 0) {
                            boolean isMT3Empty = (tick.eventTime == Long.MIN_VALUE || tick.eventTime <= 0) && (Double.isNaN(tick.amount) || tick.amount <= 0);
                            if(isMT3Empty) {
                                samples.clear();
                                isDirty = true;
                            } else
                                samples.add(tick);
                        } else
                            samples.add(tick);
                    }
                }
                // Only the non-cache call creates the detail if needed and hands it the samples,
                // the dirty flag and true.
                if(!cache) {
                    MarketDataStore appQuote = (MarketDataStore) dataCache;
                    Quote2 stock = appQuote.getOrCreateDetail(symbol, true);
                    if(stock != null)
                        stock.updateTLogs(samples, isDirty, true);
                }
                // ok needs at least one sample, so a reply that ends with a reset marker and
                // nothing after reports false although the quote was told the log is dirty.
                ok = samples.size() > 0;
            }
            else
                ok = false;
        }
        else if(resResp.code == -1001)
            err = true;
        else
            ok = false;
        // When the buffer is null or the symbol fails the g_2.n test, code -1001 sets timedOut and
        // leaves ok at its starting true; any other code sets ok false.
        IntradayEvent evtResp = new IntradayEvent(caller.count, ok);
        evtResp.type = caller.type;
        evtResp.category = caller.category;
        evtResp.level = caller.level;
        evtResp.timedOut = err;
        evtResp.symbol = caller.singleValue();
        evtResp.ticks.addAll(samples);

        ((AppBaseDelegate) eventBus).controller.post(evtResp);
    }

    // Parses daily bars into PriceBar records and posts them in a HistoryEvent, with the same
    // timeout handling as onIntraday. Each line is "MM/dd/yyyy,open,high,low,close,volume":
    // "<day>,10,12,9,11,5000" yields open 10, high 12, low 9, close 11 and volume 5000.
    public final void onHistory(ResponseData resResp, ModelBase caller) {
        if(resResp == null) return;
        byte[] resBuffer = resResp.data;
        String symbol = caller.singleValue();

        ArrayList<PriceBar> records = new ArrayList<>();
        boolean ok = true;
        boolean err = false;
        if(resBuffer != null && !g_2.n(symbol)) {
            String tmpText = NumberUtils.toText(resBuffer, 0, 0);
            if(tmpText != null && tmpText.length() > 0) {
                String[] subTexts = tmpText.split("(\\r\\n|\\r|\\n)");
                for(int i = 0; i < subTexts.length; i++) {
                    String subText = subTexts[i];
                    PriceBar mt5 = null;
                    if(subText != null && subText.length() != 0) {
                        String[] tokens = subText.split(",");
                        if(tokens.length == 6 && NumberUtils.isNumeric(tokens[1])) {
                            // The date is parsed with the session's timeZoneOffset; a line whose
                            // date comes back empty is skipped through continue, before any bar is
                            // built.
                            Date dtObject = NumberUtils.parseDate(((SessionState) stockManager).timeZoneOffset, tokens[0], "MM/dd/yyyy");
                            if (DateUtils.isEmpty(dtObject)) continue;
                            mt5 = new PriceBar(dtObject);
                            double tempQuote = NumberUtils.parseDouble(tokens[1]);
                            if(mt5.open != tempQuote) {
                                mt5.open = tempQuote;
                                mt5.notifyListeners(ColumnType.Open);
                            }
                            tempQuote = NumberUtils.parseDouble(tokens[2]);
                            if(mt5.high != tempQuote) {
                                mt5.high = tempQuote;
                                mt5.notifyListeners(ColumnType.High);
                            }
                            tempQuote = NumberUtils.parseDouble(tokens[3]);
                            if(mt5.low != tempQuote) {
                                mt5.low = tempQuote;
                                mt5.notifyListeners(ColumnType.Low);
                            }
                            tempQuote = NumberUtils.parseDouble(tokens[4]);
                            if(mt5.close != tempQuote) {
                                mt5.close = tempQuote;
                                mt5.notifyListeners(ColumnType.Close);
                            }
                            tempQuote = NumberUtils.parseDouble(tokens[5]);
                            if(mt5.volume != tempQuote) {
                                mt5.volume = tempQuote;
                                mt5.notifyListeners(ColumnType.Volume);
                            }
                        }
                    }
                    if(mt5 != null)
                        records.add(mt5);
                }
                ok = records.size() > 0;
            }
            else
                ok = false;
        }
        else if(resResp.code == -1001)
            err = true;
        else
            ok = false;
        HistoryEvent evtResp = new HistoryEvent(caller.count, ok);
        evtResp.type = caller.type;
        evtResp.category = caller.category;
        evtResp.level = caller.level;
        evtResp.timedOut = err;
        evtResp.symbol = caller.singleValue();
        // The event's bar list is reset and refilled under its own lock, then the request's tag is
        // copied across when it is a Period so the receiver knows which bar size it got.
        synchronized (evtResp.bars) {
            if(evtResp.bars.size() > 0)
                evtResp.bars.clear();
            if(records.size() > 0)
                evtResp.bars.addAll(records);
        }
        Object tag = caller.tag;
        if(tag != null && tag instanceof Period)
            evtResp.period = (Period) tag;

        ((AppBaseDelegate) eventBus).controller.post(evtResp);
    }

    // Posts the single Bar produced by SampleFeedHandler, or null when parsing fails. resResp is
    // not checked here because dispatch has already returned on a null reply.
    private void onSampleQuote(ResponseData resResp, ModelBase caller) {
        byte[] resBuffer = resResp.data;
        Bar sample = null;
        boolean ok = false;
        if(resBuffer != null && resBuffer.length > 0) {
            SampleFeedHandler xmlParser = new SampleFeedHandler();
            ok = xmlParser.parse(resBuffer);
            if (ok && xmlParser.valid == false)
                ok = false;
            if(ok) {
                sample = xmlParser.sampleData;
            }
        }
        SampleEvent evtResp = new SampleEvent(caller.count, ok);
        evtResp.type = caller.type;
        evtResp.category = caller.category;
        evtResp.level = caller.level;
        evtResp.symbol = caller.singleValue();
        evtResp.sample = sample;

        ((AppBaseDelegate) eventBus).controller.post(evtResp);
    }

    // Groups symbols by an index type from "symbol,type" lines and rebuilds
    // SessionState.supportGroups. "A,1\nB,2\nC,1\nA,1" gives {1: [A, C], 2: [B]}; a line whose
    // type does not parse (Short.MIN_VALUE) is skipped.
    public final void onIndexStatus(byte[] data) {
        boolean ok = false;
        if(data != null && data.length > 0) {
            String tmpText = NumberUtils.toText(data, 0, 0);
            if(tmpText.equalsIgnoreCase("NO_PROFILE") || tmpText.equalsIgnoreCase("INTERNAL_ERROR"))
                ok = false;
            else {
                boolean bDummy = ConfigLoader.initialized;
                HashMap<Short, ArrayList<String>> dsIndex = new HashMap<>();
                if(!g_2.n(tmpText)) {
                    String[] subTexts = tmpText.split("\\r?\\n");
                    for(int i = 0; i < subTexts.length; i++) {
                        if(subTexts[i].length() <= 0) continue;
                        String[] tokens = subTexts[i].split(",");
                        if(tokens == null || tokens.length <= 0) continue;
                        String symbol;
                        if(tokens.length > 1 && !g_2.n((symbol = tokens[0]))) {
                            short tmpType = NumberUtils.parseShort(tokens[1], Short.MIN_VALUE);
                            if(tmpType == Short.MIN_VALUE) continue;

                            if(!(dsIndex.containsKey(tmpType)))
                                dsIndex.put(tmpType, new ArrayList<String>());
                            if(!(dsIndex.get(tmpType).contains(symbol)))
                                dsIndex.get(tmpType).add(symbol);
                        }
                    }
                    ok = dsIndex.size() > 0;
                }
                // The groups are cleared only when at least one group parsed, so a failed reply
                // keeps the previous groups. Keys are added in HashMap order, which has no defined
                // sort.
                if(ok) {
                    SessionState appSess = ConfigLoader.dataStore;
                    synchronized (appSess.supportGroups) {
                        appSess.supportGroups.clear();
                    }
                    ArrayList<Short> keyList = new ArrayList<>(dsIndex.keySet());
                    for(int i=0; i<keyList.size(); i++) {
                        ConfigLoader.dataStore.addIndexGroup(keyList.get(i), dsIndex.get(keyList.get(i)));
                    }
                }
            }
        }
        ConnectionState netStatus;
        if(ok)
            netStatus = ConnectionState.Connected;
        else
            netStatus = ConnectionState.Disconnected;
        SessionState appSess = (SessionState) stockManager;
        if(appSess.cfgIndexStatus != netStatus) {
            appSess.cfgIndexStatus = netStatus;
            appSess.notifyListeners(ColumnType.CfgIndexStatus);
        }
    }

    // Updates search keywords, total and results from a lookup reply and posts a QuoteEvent. A
    // null body or a caller that is not a CodeRecord returns at once, with no state change and no
    // event.
    public final void onStockSearch(byte[] data, ModelBase caller) {
        if(data == null || !(caller instanceof CodeRecord))
            return;
        CodeRecord webReq = (CodeRecord) caller;
        boolean ok = false;
        StockLookupHandler xmlParser = new StockLookupHandler();
        boolean btTerminate = false;
        int tempTotal = 0;
        ok = xmlParser.parse(data);
        if (ok && xmlParser.valid == false)
            ok = false;
        MarketDataStore appQuote = (MarketDataStore) dataCache;
        String keywords = webReq.label2;
        // The keywords are recorded even when parsing fails, so listeners can show what was
        // searched; StockSearchWords fires only when they differ from the stored ones.
        if(appQuote.pendingQuery == null || keywords == null || !appQuote.pendingQuery.equals(keywords)) {
            appQuote.pendingQuery = keywords;
            appQuote.notifyListeners(ColumnType.StockSearchWords);
        }
        // A failed parse sets the total to 0, notifying StockSearchTotal only when the previous
        // total was something else.
        tempTotal = (ok)?xmlParser.total:0;
        if(appQuote.searchTotal != tempTotal) {
            appQuote.searchTotal = tempTotal;
            appQuote.notifyListeners(ColumnType.StockSearchTotal);
        }

        ArrayList<Security> tickers = (ok)?xmlParser.stocks:null;
        btTerminate = true;
        // Results are cleared first when the parse failed or when webReq.number is 1; for any
        // other number a good reply is merged into the current results.
        if(ok && webReq.number != 1)
            btTerminate = false;
        boolean hasChanges = false;
        synchronized (appQuote.searchResults) {
            if(btTerminate && appQuote.searchResults.size() > 0) {
                appQuote.searchResults.clear();
                hasChanges = true;
            }
            if(tickers != null && tickers.size() > 0) {
                for(int i = 0, length = tickers.size(); i < length; i++) {
                    Security ticker = tickers.get(i);
                    // A ticker equal to an existing result is merged into it with mergeFrom and
                    // does not count as a change; only clearing or appending a new ticker fires
                    // StockSearchResults.
                    int index = appQuote.searchResults.indexOf(ticker);
                    if(index > -1 && index < appQuote.searchResults.size()) {
                        Security org = (Security) appQuote.searchResults.get(index);
                        org.mergeFrom(ticker);
                    } else {
                        appQuote.searchResults.add(ticker);
                        hasChanges = true;
                    }
                }
            }
        }
        if(hasChanges)
            appQuote.notifyListeners(ColumnType.StockSearchResults);

        QuoteEvent evtResp = new QuoteEvent(webReq.count, ok);
        evtResp.type = webReq.type;
        evtResp.category = webReq.category;
        evtResp.level = webReq.level;

        ((AppBaseDelegate) eventBus).controller.post(evtResp);
    }

    // Replaces SessionState.metricsCfgs with the categories from PMetricsParser, skipping
    // duplicates, stores the parser's ranks through setRankCfgs, and moves cfgPMetricsStatus. A
    // failed parse leaves both untouched.
    public final void onPMetricsCats(byte[] data) {
        boolean ok = false;
        if(data != null && data.length > 0) {
            boolean bDummy = ConfigLoader.initialized;
            if(data.length != 0) {
                PMetricsParser xmlParser = new PMetricsParser();
                ok = xmlParser.parse(data);
                if (ok && xmlParser.valid == false)
                    ok = false;
                if(ok) {
                    SessionState appSess = ConfigLoader.dataStore;

                    ArrayList<PickerItem> dsInfos = xmlParser.categories;

                    boolean hasChanges = false;
                    synchronized (appSess.metricsCfgs) {
                        if (appSess.metricsCfgs.size() > 0) {
                            appSess.metricsCfgs.clear();
                            hasChanges = true;
                        }
                        if (dsInfos != null && dsInfos.size() > 0) {
                            for (PickerItem stockCat : dsInfos) {
                                if (!(appSess.metricsCfgs.contains(stockCat))) {
                                    appSess.metricsCfgs.add(stockCat);
                                    hasChanges = true;
                                }
                            }
                        }
                    }
                    if(hasChanges)
                        appSess.notifyListeners(ColumnType.PMetricsCatCfgs);
                    ConfigLoader.dataStore.setRankCfgs(xmlParser.ranks);
                }
            }
        }
        SessionState appSess = (SessionState) stockManager;
        ConnectionState netStatus;
        if(ok)
            netStatus = ConnectionState.Connected;
        else
            netStatus = ConnectionState.Disconnected;
        if(appSess.cfgPMetricsStatus != netStatus) {
            appSess.cfgPMetricsStatus = netStatus;
            appSess.notifyListeners(ColumnType.CfgPMetricsStatus);
        }
    }

    // Loads one symbol list from a caret-separated reply into a SymbolList profile and posts a
    // QuoteEvent. ok means the first line carried a list id; symbols are applied even when it did
    // not.
    public final void onStockInfo(byte[] data, ModelBase caller) {
        String message = null;
        boolean ok = false;
        if(data != null && data.length > 0) {
            String tmpText = NumberUtils.toText(data, 0, 0);
            // A String tag on the request names the profile to fetch when ConfigLoader is
            // initialized; any other tag gives null.
            String ricCode = (caller.tag instanceof String)?((String)caller.tag):null;
            boolean bDummy = ConfigLoader.initialized;
            if(!g_2.n(tmpText)) {
                ArrayList<String> symbolList = new ArrayList<>();
                HashMap<String, String> symbolMap = new HashMap<>();
                String[] subTexts = tmpText.split("\\r?\\n");
                String ticker = null;
                for(int i = 0; i < subTexts.length; i++) {
                    if(subTexts[i].length() <= 0) continue;
                    // Only lines with exactly two caret-separated parts are used; later lines look
                    // like "x^SYM|port", where SYM is normalized with Market2.None and 4 and an
                    // optional port after '|' is remembered for symbolIndex.
                    String[] tokens = subTexts[i].split(Pattern.quote("^"));
                    if(tokens.length != 2) continue;
                    if(i == 0) {
                        // The first line carries the list id and its encoded title.
                        if(!g_2.n(tokens[0])) ticker = tokens[0];
                        if(g_2.n(tokens[1])) continue;
                        // The title arrives hex-encoded and is turned back into text with
                        // MiscUtils.hexToBytes and NumberUtils.toText.
                        message = NumberUtils.toText(android.support.v4.media.MiscUtils.hexToBytes(tokens[1]), 0, 0);
                        continue;
                    }
                    if(tokens[1].length() <= 0) continue;
                    String tmpSymbol = tokens[1];
                    String[] sections = tmpSymbol.split(Pattern.quote("|"));
                    String symbol = MarketUtils.normalizeSymbol(sections[0], Market2.None, 4);
                    symbolList.add(symbol);
                    String port = (sections.length > 1) ? sections[1] : null;
                    if(!g_2.n(port))
                        symbolMap.put(symbol, port);
                }
                ok = !g_2.n(ticker);
                // Without an id the list falls back to "1", and an empty title becomes "List+"
                // plus the id, so a reply lacking a first line yields "List+1".
                if(!ok) ticker = "1";
                if(g_2.n(message))
                    message = String.format(Locale.US, "%s%s", "List+", ticker);
                SymbolList symbols;
                if(ConfigLoader.initialized)
                    symbols = ConfigLoader.app.profileManager.getProfile(ricCode, 4, true);
                else
                    symbols = new SymbolList(ticker, 4);
                if(symbolList.size() > 0) {
                    // Both the live and the editing symbol lists are replaced together under the
                    // profile's lock, and each fires its own notification; a reply with no symbol
                    // lines leaves both lists as they were.
                    synchronized(symbols) {
                        symbols.symbols.clear();
                        symbols.editingSymbols.clear();
                        if(symbolList.size() > 0) {
                            symbols.symbols.addAll(symbolList);
                            symbols.editingSymbols.addAll(symbolList);
                        }
                    }
                    symbols.notifyListeners(ColumnType.SymbolList);
                    symbols.notifyListeners(ColumnType.EditingList);
                }
                // symbolIndex is emptied on every call that reaches this point and rebuilt from
                // the ports of this reply only.
                if(symbols.symbolIndex.size() > 0)
                    symbols.symbolIndex.clear();
                if(symbolMap.size() > 0) {
                    String[] keys = symbolMap.keySet().toArray(new String[symbolMap.size()]);
                    for(String cusRic : keys) {
                        String cusPort = symbolMap.get(cusRic);
                        if(g_2.n(cusRic))
                            continue;
                        if(g_2.n(cusPort)) {
                            if(!g_2.n(cusRic) && symbols.symbolIndex.containsKey(cusRic)) {
                                symbols.symbolIndex.remove(cusRic);
                            }
                        } else
                            symbols.symbolIndex.put(cusRic, cusPort);
                    }
                    keys = null;
                }
                // Only when ConfigLoader is not initialized does the newly built profile get its
                // English title and get merged through mergeProfile; otherwise the profile fetched
                // from profileManager was edited in place.
                if(ConfigLoader.initialized == false) {
                    symbols.extras.put(Language.English, message);

                    ConfigLoader.app.profileManager.mergeProfile(symbols);
                }
            }
        }
        QuoteEvent evtResp = new QuoteEvent(caller.count, ok);
        evtResp.type = caller.type;
        evtResp.category = caller.category;
        evtResp.level = caller.level;

        ((AppBaseDelegate) eventBus).controller.post(evtResp);
    }

    // Parses index entries with StockFeedHandler and posts a HeadingsEvent; dispatch routes
    // ordinals 21 and 22 here. The cache is touched only when caller.level equals 23.
    public final void onFutureList(byte[] data, ModelBase caller) {
        boolean ok = false;
        if(data != null && data.length > 0) {
            String xmlText = NumberUtils.toText(data, 0, 0);
            StockFeedHandler xmlParser = new StockFeedHandler();
            ok = xmlParser.parse(data);
            if (ok && xmlParser.valid == false)
                ok = false;
            if(ok && caller.level == 23) {
                MarketDataStore appQuote = (MarketDataStore) dataCache;
                ArrayList<NewsEntry> freshList = xmlParser.completed;
                // indexesByKey is emptied and refilled under its lock; entries with an id failing
                // the g_2.n test are skipped, and a later entry with an id already stored in this
                // pass is copied into the stored object.
                synchronized (appQuote.indexesByKey) {
                    if(appQuote.indexesByKey.size() > 0)
                        appQuote.indexesByKey.clear();
                    if(freshList != null && freshList.size() > 0) {
                        for (int i = 0, length = freshList.size(); i < length; i++) {
                            NewsEntry newStk = freshList.get(i);
                            if(g_2.n(newStk.id)) continue;
                            NewsEntry oldStk = (NewsEntry) appQuote.indexesByKey.get(newStk.id);
                            if(oldStk != null)
                                oldStk.copyFrom(newStk);
                            else
                                appQuote.indexesByKey.put(newStk.id, newStk);
                        }
                    }
                }
            }
        }
        QuoteEvent evtResp = new HeadingsEvent(caller.count, ok);
        evtResp.type = caller.type;
        evtResp.category = caller.category;
        evtResp.level = caller.level;
        evtResp.symbol = caller.singleValue();

        ((AppBaseDelegate) eventBus).controller.post(evtResp);
    }

    // Rebuilds SessionState.aliases from "code,ric" lines. The old aliases are cleared whenever
    // the body is non-empty, before the text is checked, and ok becomes true for any non-empty
    // text even when no line is usable.
    public final void onSymbolMapping(byte[] data) {
        boolean ok = false;
        if(data != null && data.length > 0) {
            String xmlText = NumberUtils.toText(data, 0, 0);
            SessionState appSess = ConfigLoader.dataStore;
            synchronized (appSess.aliases) {
                if (appSess.aliases.size() > 0) {
                    appSess.aliases.clear();
                }
            }
            if(xmlText != null && xmlText.length() > 0) {
                ok = true;
                String[] subTexts = xmlText.split("\\r?\\n");
                for(int i = 0; i < subTexts.length; i++) {
                    String subText = subTexts[i];
                    if(subText != null && subText.length() > 0) {
                        String[] tokens = subText.split(",");
                        if(tokens.length == 2) {
                            String code = tokens[0];
                            String ric = tokens[1];
                            // Codes must be non-empty and rics longer than two characters: "X,AB"
                            // is skipped, "X,ABC" is stored.
                            if(code.length() <= 0 || ric.length() <= 2)
                                continue;
                            ConfigLoader.dataStore.putAlias(code, ric);
                        }
                    }
                }
            }
        }
        ((SessionState) stockManager).setCfgRicMappingStatus((ok) ? ConnectionState.Connected : ConnectionState.Disconnected);
    }

    // Applies language-specific names from a symbol-list reply to SessionState.extraSecurities and
    // marks special records in the quote cache, then moves the status field chosen by lang.
    // Language.None or text failing the g_2.n test reports failure.
    public final void onSymbolListLocale(byte[] data, Language lang) {
        boolean ok = false;
        if(data != null && data.length > 0) {
            String xmlText = NumberUtils.toText(data, 0, 0);
            boolean bDummy = ConfigLoader.initialized;
            if(!g_2.n(xmlText) && lang != Language.None) {
                ok = true;
                String[] subTexts = xmlText.split("\\r?\\n");
                // The loop starts at 1, so the first line of the reply is never read as a record.
                for(int i = 1; i < subTexts.length; i++) {
                    String subText = subTexts[i];
                    String[] tokens = null;
                    if(subText == null || subText.length() <= 0) continue;
                    tokens = subText.split(",");
                    if(tokens == null || tokens.length <= 1) continue;

                    String secSymbol = tokens[0];

                    short secCase = NumberUtils.parseShort(tokens[1], (short)0);
                    // The exchange code needs more than three columns; with three or fewer it
                    // stays Short.MIN_VALUE. The second text falls back to the first, so
                    // "SYM,8,3,Name" gives Name for both.
                    short tmpFCode = ((tokens.length > 3) ? NumberUtils.parseShort(tokens[2], (short)0) : Short.MIN_VALUE);
                    String tmpText1 = (tokens.length > 3) ? tokens[3] : null;
                    String tmpText2 = (tokens.length > 4) ? tokens[4] : tmpText1;

                    if(g_2.n(secSymbol)) continue;
                    Security security = new Security(secSymbol);
                    Boolean hasMatch = false;
                    // A linear search by equals finds an existing security, so names from several
                    // language replies pile onto one object; a new one is appended only after its
                    // names are set.
                    for(int j = 0; j < ConfigLoader.dataStore.extraSecurities.size(); j++) {
                        if(security.equals(ConfigLoader.dataStore.extraSecurities.get(j))) {
                            hasMatch = true;
                            security = (Security) ConfigLoader.dataStore.extraSecurities.get(j);
                            break;
                        }
                    }
                    if(!g_2.n(tmpText1)) {
                        security.setLongName(lang, tmpText1);
                    }
                    if(!g_2.n(tmpText2)) {
                        security.setNames(tmpText1, tmpText2, lang);
                    }
                    if(!hasMatch)
                        ConfigLoader.dataStore.extraSecurities.add(security);
                    // Records of case 8 are also created in the quote cache with their record type
                    // and exchange code, and each such symbol is written to the debug log.
                    if(secCase == 8) {
                        Quote2 info = ConfigLoader.cacheStore.getOrCreateDetail(secSymbol, true);
                        info.setRecType(secCase);
                        info.setExchange(tmpFCode);
                        Log.d(">>>>>", String.format(Locale.US, ">>> %s", secSymbol));
                    }
                }
            }
        }
        ConnectionState netStatus = (ok) ? ConnectionState.Connected : ConnectionState.Disconnected;
        // Only ordinals 0 and 4 have status fields; dispatch calls this with English and Vietnam,
        // and any other language changes names without moving a status.
        switch(lang.ordinal()) {
            case 0: {
                SessionState appSess = (SessionState) stockManager;
                if(appSess.cfgSlStatusEn != netStatus) {
                    appSess.cfgSlStatusEn = netStatus;
                    appSess.notifyListeners(ColumnType.CfgSLStatusEN);
                }
                break;
            }
            case 4: {
                SessionState appSess = (SessionState) stockManager;
                if(appSess.cfgSlStatusVn != netStatus) {
                    appSess.cfgSlStatusVn = netStatus;
                    appSess.notifyListeners(ColumnType.CfgSLStatusVN);
                }
                break;
            }
            default:
                break;
        }
    }

    // Replaces SessionState.tradeFuncExs with the entries from FunctionListParser and moves
    // cfgTradeFuncExStatus. Unlike the other list rebuilds, entries are appended without a
    // duplicate check.
    public final void onTradeFuncEx(byte[] data) {
        boolean ok = false;
        if(data != null && data.length > 0) {
            boolean bDummy = ConfigLoader.initialized;
            if(data.length != 0) {
                FunctionListParser tfxCfg = new FunctionListParser();
                ok = tfxCfg.parse(data);
                if (ok && tfxCfg.valid == false)
                    ok = false;
                if(ok) {
                    SessionState appSess = ConfigLoader.dataStore;

                    ArrayList<app.trade3.Security> features = tfxCfg.functions;
                    boolean hasChanges = false;
                    synchronized (appSess.tradeFuncExs) {
                        if(appSess.tradeFuncExs.size() > 0) {
                            appSess.tradeFuncExs.clear();
                            hasChanges = true;
                        }
                        if(features != null && features.size() > 0) {
                            for (app.trade3.Security feature : features) {
                                appSess.tradeFuncExs.add(feature);
                                hasChanges = true;
                            }
                        }
                    }
                    if(hasChanges)
                        appSess.notifyListeners(ColumnType.TradeFuncExs);
                }
            }
        }
        SessionState appSess = (SessionState) stockManager;
        ConnectionState netStatus;
        if(ok)
            netStatus = ConnectionState.Connected;
        else
            netStatus = ConnectionState.Disconnected;
        if(appSess.cfgTradeFuncExStatus != netStatus) {
            appSess.cfgTradeFuncExStatus = netStatus;
            appSess.notifyListeners(ColumnType.CfgTradeFuncExStatus);
        }
    }

    // Loads the full security list (tail false) or an extra tail (tail true) from a reply whose
    // first line is a header and whose remaining lines are CSV rows, falling back to a cached file
    // when the reply carries only the header. Success sets cfgSlStatusAll or cfgSlStatusEx to
    // Connected, failure to End.
    public final void onSecurityList(byte[] data, boolean tail) {
        boolean ok = false;
        boolean hasCsv = false;
        if(data != null) {
            String tmpText = NumberUtils.toText(data, 0, 0);
            if (!g_2.n(tmpText)) {
                int sp = tmpText.indexOf("\n");
                // When a newline exists at sp > 0, head equals sp, so csvText starts with the
                // newline itself; the first split element is then empty and is dropped by the
                // column check. A text with no newline, or one starting with it, is all header and
                // has no inline rows.
                int head = sp + 1 - ((sp > 0)?1:0);
                String headText = (sp > 0)?tmpText.substring(0, sp):tmpText;
                String csvText = (sp > 0 && tmpText.length() > sp)?tmpText.substring(head):null;

                // The limit -1 keeps trailing empty fields, so "OK,x,,3," still has five headers;
                // at least five are required. Field 0 must read OK in any case, field 1 is a
                // timestamp in yyyyMMdd-HHmmss and field 3 a line count that must be positive.
                String[] fields = headText.split(",", -1);
                ArrayList<String> headers = new ArrayList<>(Arrays.asList(fields));
                if(headers.size() > 4) {
                    Boolean mtdOk = headers.get(0).toUpperCase(Locale.US).equals("OK");
                    Date mtdDate = NumberUtils.parseDate(8, headers.get(1), "yyyyMMdd-HHmmss");
                    int mtdLines = NumberUtils.parseInt(0, headers.get(3), false);
                    if(mtdOk && mtdLines > 0) {
                        String branchName = ((AppBaseDelegate) eventBus).configLoader.appSettings.tagline;
                        // The cache file path comes from the delegate's appSettings.tagline, with
                        // a separate file for the tail list.
                        String cacheLink = (tail)? g_2.securityListTailPath(branchName) : g_2.securityListPath(branchName);
                        String[] msgLines = null;
                        if(!g_2.n(csvText)) {
                            msgLines = csvText.split("\\r?\\n");
                            if(msgLines != null && msgLines.length > 0)
                                hasCsv = true;
                        }
                        // Without inline records, fall back to the cached copy on disk.
                        if(!hasCsv) {
                            Charset cs1 = Charset.forName("UTF-8");
                            ArrayList<String> csvRecords = new ArrayList<>();
                            FileInputStream strmInput = null;
                            boolean bSuccess = false;
                            if(cacheLink != null && cacheLink.length() > 0) {
                                File cacheFN = new File(cacheLink);
                                if(cacheFN.exists()) {
                                    bSuccess = cacheFN.canRead();
                                    if(bSuccess) {
                                        try {
                                            strmInput = new FileInputStream(cacheFN);
                                            BufferedReader content = new BufferedReader(new InputStreamReader(strmInput, cs1));
                                            String line = null;
                                            do {
                                                line = content.readLine();
                                                if(line != null)
                                                    csvRecords.add(line);
                                            } while(line != null);
                                            bSuccess = true;
                                        } catch(FileNotFoundException ex) {
                                            ex.printStackTrace();
                                            bSuccess = false;
                                        } catch(IOException ex) {
                                            ex.printStackTrace();
                                            bSuccess = false;
                                        } finally {
                                            if(strmInput != null) {
                                                try {
                                                    strmInput.close();
                                                } catch(IOException ex) {
                                                    ex.printStackTrace();
                                                }
                                            }
                                        }
                                    }
                                    if(!bSuccess)
                                        csvRecords.clear();
                                }
                            }
                            // A missing, unreadable or failed file leaves an empty array, so
                            // nothing parses and the status becomes End.
                            msgLines = csvRecords.toArray(new String[csvRecords.size()]);
                        }
                        if(msgLines != null && msgLines.length > 0) {
                            boolean btError = true;

                            ArrayList<Security> resultList = new ArrayList<>();
                            for(String entry : msgLines) {
                                String[] tokens = entry.split(",");
                                // A row needs more than five columns and a symbol: symbol, market
                                // code, sort key, then English, traditional and simplified names,
                                // each passed through ConfigLoader.unescape and set only when it
                                // passes the g_2.n test.
                                if(tokens.length > 5 && !g_2.n(tokens[0])) {
                                    Market2 market = Market2.None;
                                    String marketReuters = tokens[1];
                                    if (!g_2.n(marketReuters)) {
                                        // Unlisted market codes keep Market2.None, which also goes
                                        // into MarketUtils.normalizeSymbol, so the symbol is
                                        // normalized without a market.
                                        if (marketReuters.equals("HK"))
                                            market = Market2.Local;
                                        else if (marketReuters.equals("SS"))
                                            market = Market2.SSE;
                                        else if (marketReuters.equals("SZ"))
                                            market = Market2.SZSE;
                                        else if (marketReuters.equals("NASDAQ"))
                                            market = Market2.Nasdaq;
                                        else if (marketReuters.equals("NYSE"))
                                            market = Market2.NYSE;
                                        else if (marketReuters.equals("AMEX"))
                                            market = Market2.AMEX;
                                        else if (marketReuters.equals("OTC"))
                                            market = Market2.OTC;
                                        else if (marketReuters.equals("US"))
                                            market = Market2.US;
                                        else if (marketReuters.equals("JP"))
                                            market = Market2.JP;
                                    }
                                    String symbol = MarketUtils.normalizeSymbol(tokens[0], market, 4);
                                    Security info = new Security(symbol);
                                    info.type = market;
                                    // A sort key that does not parse becomes 1.
                                    info.sortKey = NumberUtils.parseShort(tokens[2], (short) 1);

                                    String cnText = null;
                                    String tnText = null;
                                    cnText = ConfigLoader.unescape(tokens[3]);
                                    if (!g_2.n(cnText))
                                        info.setLongName(Language.English, cnText);
                                    tnText = ConfigLoader.unescape(tokens[4]);
                                    if (!g_2.n(tnText))
                                        info.setLongName(Language.TraditionalChinese, tnText);
                                    String ctnText = ConfigLoader.unescape(tokens[5]);
                                    if (!g_2.n(ctnText))
                                        info.setLongName(Language.SimplifiedChinese, ctnText);
                                    resultList.add(info);
                                }
                            }
                            if(resultList.size() > 0) {
                                btError = false;

                                SessionState appSess = ConfigLoader.dataStore;
                                // The full list replaces SessionState.securities; a tail is
                                // appended to it, so a tail should follow a full load to avoid
                                // stacking onto stale entries.
                                if(!tail) {
                                    synchronized(appSess.securities) {
                                        if(appSess.securities.size() > 0)
                                            appSess.securities.clear();
                                        if(resultList.size() > 0) {
                                            appSess.securities.addAll(resultList);
                                        }
                                    }
                                }
                                else {
                                    synchronized(appSess.securities) {
                                        if(resultList.size() > 0) {
                                            appSess.securities.addAll(resultList);
                                        }
                                    }
                                }
                                // Inline rows are written to the cache file only after at least
                                // one of them parsed into a security, so a reply whose rows all
                                // fail never overwrites the cached copy.
                                if(hasCsv)
                                    NumberUtils.writeFile(cacheLink, NumberUtils.toBytes(csvText));
                            }
                            if(!btError) {
                                ok = true;
                                // Only the full list records the header timestamp as lastSyncTime
                                // and persists it through saveLoginState.
                                if(!tail) {
                                    SessionState appSess = (SessionState) stockManager;
                                    appSess.lastSyncTime = mtdDate;
                                    SettingsStore appProfile = ((AppBaseDelegate) eventBus).settingsStore;
                                    appProfile.saveLoginState();
                                }
                            }
                        }
                    }
                }
            }
        }
        ConnectionState netStatus;
        if(ok)
            netStatus = ConnectionState.Connected;
        else {
            String branchName = ((DisplaySettings) configManager).tagline;
            String cacheLink = (tail)? g_2.securityListTailPath(branchName) : g_2.securityListPath(branchName);
            netStatus = ConnectionState.End;
        }
        SessionState appSess = (SessionState) stockManager;
        if(tail) {
            if(appSess.cfgSlStatusEx != netStatus) {
                appSess.cfgSlStatusEx = netStatus;
                appSess.notifyListeners(ColumnType.CfgSLStatusEx);
            }
        }
        else
        {
            if(appSess.cfgSlStatusAll != netStatus) {
                appSess.cfgSlStatusAll = netStatus;
                appSess.notifyListeners(ColumnType.CfgSLStatusAll);
            }
        }
    }

    // Merges the valid profiles of a ProfileParser reply into ConfigLoader.infoConfig and rebuilds
    // SessionState.watchlistSettings from their identities, keeping only set, distinct ones.
    public final void onWatchlist(byte[] data) {
        boolean ok = false;
        if(data != null && data.length > 0) {
            boolean bDummy = ConfigLoader.initialized;
            if(data.length != 0) {
                ProfileParser xmlParser = new ProfileParser();
                ok = xmlParser.parse(data);
                if (ok && xmlParser.valid == false)
                    ok = false;
                if(ok) {
                    ArrayList<SymbolList> dsList = xmlParser.profiles;
                    ArrayList<Setting> userList = new ArrayList<>();
                    for(SymbolList profile : dsList) {
                        if(!profile.isValid()) continue;
                        userList.add(profile.identity);
                        ConfigLoader.infoConfig.mergeProfile(profile);
                    }
                    SessionState appSess = ConfigLoader.dataStore;
                    synchronized (appSess.watchlistSettings) {
                        if(appSess.watchlistSettings.size() > 0) {
                            appSess.watchlistSettings.clear();
                        }
                        if(userList.size() > 0) {
                            for(Setting setting : userList) {
                                if(setting.isSet() && !appSess.watchlistSettings.contains(setting)) {
                                    appSess.watchlistSettings.add(setting);
                                }
                            }
                        }
                    }
                }
                // ok is recomputed from the settings list after any parse, so a failed parse still
                // reports Connected when earlier settings remain, and a good parse with no set
                // identity reports Disconnected.
                ok = ConfigLoader.dataStore.watchlistSettings.size() > 0;
            }
        }
        SessionState appSess = (SessionState) stockManager;
        ConnectionState netStatus;
        if(ok)
            netStatus = ConnectionState.Connected;
        else
            netStatus = ConnectionState.Disconnected;
        if(appSess.cfgWlProfileStatus != netStatus) {
            appSess.cfgWlProfileStatus = netStatus;
            appSess.notifyListeners(ColumnType.CfgWLProfileStatus);
        }
    }

    // Loads spread-table rows "symbol,low,high,change" into ConfigLoader.loginConfig and moves the
    // spread-table status. A row is kept only with a symbol, change > 0, low >= 0 and high > 0.
    private void onSdaCfg(byte[] data) {
        boolean ok = false;
        if(data != null && data.length > 0) {
            String[] subTexts = null;
            String tmpText = NumberUtils.toText(data, 0, 0);
            boolean bDummy = ConfigLoader.initialized;
            ArrayList<String> symbolList = new ArrayList<>();
            if(tmpText != null && tmpText.length() > 0) {
                subTexts = tmpText.split("\\r?\\n");
                for(int i = 0; i < subTexts.length; i++) {
                    String subText = subTexts[i];
                    if(subText == null || subText.length() <= 0) continue;
                    String []tokens = subText.split(",");
                    if(tokens.length == 4) {
                        String symbol = tokens[0].trim();
                        double priceLow = NumberUtils.parseDouble(0.0, tokens[1], false);
                        double priceHigh = NumberUtils.parseDouble(0.0, tokens[2], false);
                        double priceChange = NumberUtils.parseDouble(0.0, tokens[3], false);
                        if(!(!g_2.n(symbol) && priceChange > 0 && priceLow >= 0 && priceHigh > 0)) continue;
                        // The first row for a symbol in this reply wipes its old rates, and every
                        // kept row then adds one, so "A,0,10,0.01" and "A,10,100,0.05" leave A
                        // with both bands. ok is true for any non-empty text, even if no row
                        // qualified.
                        if(symbolList.contains(symbol) == false) {
                            ConfigLoader.loginConfig.removeRates(symbol);
                            symbolList.add(symbol);
                        }
                        ConfigLoader.loginConfig.addRate(symbol, priceChange, priceLow, priceHigh);
                    }
                }
                ok = true;
            }
        }
        ((SessionState) stockManager).setCfgInfoSpreadTableStatus((ok) ? ConnectionState.Connected : ConnectionState.Disconnected);
    }

    // Hands the whole text to ConfigLoader.applyTemplate and moves cfgInfoStsStatus from its
    // result.
    private void onStockSyncCfg(byte[] data) {
        boolean ok = false;
        if(data != null && data.length > 0)
            ok = ConfigLoader.applyTemplate(NumberUtils.toText(data, 0, 0));
        SessionState appSess = (SessionState) stockManager;
        ConnectionState netStatus;
        if(ok)
            netStatus = ConnectionState.Connected;
        else
            netStatus = ConnectionState.Disconnected;
        if(appSess.cfgInfoStsStatus != netStatus) {
            appSess.cfgInfoStsStatus = netStatus;
            appSess.notifyListeners(ColumnType.CfgInfoSTSStatus);
        }
    }

    // Loads the IC configuration through the delegate's configLoader and moves cfgVelnoTorStatus.
    private void onIcCfg(byte[] data) {
        boolean ok = false;
        if(data != null && data.length > 0) {
            ConfigLoader service = ((AppBaseDelegate) eventBus).configLoader;
            ok = service.loadIcConfig(data);
        }
        DisplaySettings display = (DisplaySettings) configManager;
        // Fall back to the bundled copy when the download failed.
        if(display.scaleMode != 2 && display.regionCode == Market.HK && ok == false) {
            ConfigLoader service = ((AppBaseDelegate) eventBus).configLoader;
            ok = service.loadIcConfig(null);
        }
        SessionState appSess = (SessionState) stockManager;
        ConnectionState netStatus;
        if(ok)
            netStatus = ConnectionState.Connected;
        else
            netStatus = ConnectionState.Disconnected;
        if(appSess.cfgVelnoTorStatus != netStatus) {
            appSess.cfgVelnoTorStatus = netStatus;
            appSess.notifyListeners(ColumnType.CfgVelnoTorStatus);
        }
    }

    // Same download-then-fallback order as onIcCfg, using loadInfoTrConfig and reporting through
    // setCfgInfoTrStatus.
    private void onMtfSttCfg(byte[] data) {
        boolean ok = false;
        if(data != null && data.length > 0) {
            ConfigLoader service = ((AppBaseDelegate) eventBus).configLoader;
            ok = service.loadInfoTrConfig(data);
        }
        DisplaySettings display = (DisplaySettings) configManager;
        if(display.scaleMode != 2 && display.regionCode == Market.HK && ok == false) {
            ConfigLoader service = ((AppBaseDelegate) eventBus).configLoader;
            ok = service.loadInfoTrConfig(null);
        }
        ((SessionState) stockManager).setCfgInfoTrStatus((ok) ? ConnectionState.Connected : ConnectionState.Disconnected);
    }

    // Loads advertisements through configLoader; there is no fallback, so a failed or empty reply
    // reports Disconnected.
    private void onAdvCfg(byte[] data) {
        boolean ok = false;
        if(data != null && data.length > 0) {
            ConfigLoader service = ((AppBaseDelegate) eventBus).configLoader;
            ok = service.loadAdvertisements(data);
        }
        SessionState appSess = (SessionState) stockManager;
        ConnectionState netStatus;
        if(ok)
            netStatus = ConnectionState.Connected;
        else
            netStatus = ConnectionState.Disconnected;
        if(appSess.cfgAdvStatus != netStatus) {
            appSess.cfgAdvStatus = netStatus;
            appSess.notifyListeners(ColumnType.CfgAdvStatus);
        }
    }

    // Applies the application configuration from AppConfigParser to SessionState,
    // ConfigLoader.serverConfig and ConfigLoader.appSettings, and reports through
    // setCfgInfoStatus, the same setter onVerCfg uses, so whichever reply arrives last decides
    // that status.
    public final void onAppCfg(byte[] data) {
        boolean ok = false;
        if(data != null && data.length > 0) {
            boolean bDummy = ConfigLoader.initialized;
            if(data.length != 0) {
                AppConfigParser xmlParser = new AppConfigParser();
                ok = xmlParser.parse(data);
                if (ok && xmlParser.valid == false)
                    ok = false;
                if(ok) {
                    SessionState appSess = ConfigLoader.dataStore;

                    // When ConfigLoader is initialized, omdEnabled is forced true whatever the
                    // reply says; onIntraday reads this flag to pick its line format.
                    appSess.omdEnabled = ConfigLoader.initialized || xmlParser.omdEnabled;
                    appSess.webChartEnabled = xmlParser.webChartEnabled;
                    appSess.webChartUrl = xmlParser.webChartUrl;

                    ConfigLoader.serverConfig.extraHost = xmlParser.extraHost;

                    boolean hasChanges = false;
                    synchronized (appSess.tradePeriods) {
                        if (appSess.tradePeriods.size() > 0) {
                            appSess.tradePeriods.clear();
                            hasChanges = true;
                        }
                    }
                    if(hasChanges)
                        appSess.notifyListeners(ColumnType.TradePeriods);

                    // tradeHours holds pipe-separated "start-end" pairs: "930-1200|1300-1600" adds
                    // the periods (930, 1200) and (1300, 1600), while a piece without exactly one
                    // dash is skipped and an unreadable number becomes 0.
                    String tempCfg = xmlParser.tradeHours;
                    String []subTexts = null;
                    if(!g_2.n(tempCfg)) {
                        subTexts = tempCfg.split(Pattern.quote("|"));
                        if(subTexts != null && subTexts.length > 0) {
                            for (String subText : subTexts) {
                                String[] tokens = subText.split("-");
                                if (tokens == null || tokens.length != 2) continue;

                                int intValue1 = NumberUtils.parseInt(0, tokens[0], false);
                                int intValue2 = NumberUtils.parseInt(0, tokens[1], false);

                                ConfigLoader.dataStore.addTradePeriod(intValue1, intValue2);
                            }
                        }
                    }

                    ConfigLoader.dataStore.clearTradePeriodsCas();
                    // The same tradeHours text is read again to fill the CAS periods, so both
                    // lists always hold the same pairs after this reply.
                    tempCfg = xmlParser.tradeHours;
                    if(!g_2.n(tempCfg)) {
                        subTexts = tempCfg.split(Pattern.quote("|"));
                        if(subTexts != null && subTexts.length > 0) {
                            for (String subText : subTexts) {
                                String[] tokens = subText.split("-");
                                if (tokens == null || tokens.length != 2) continue;

                                int intValue1 = NumberUtils.parseInt(0, tokens[0], false);
                                int intValue2 = NumberUtils.parseInt(0, tokens[1], false);

                                ConfigLoader.dataStore.addTradePeriodCas(intValue1, intValue2);
                            }
                        }
                    }

                    // Each flag list is cleared before refilling, so an absent field leaves its
                    // list empty rather than keeping old flags.
                    ConfigLoader.dataStore.clearDayBeginFlags();
                    String tempText = xmlParser.dayBeginFlags;
                    if(!g_2.n(tempText)) {
                        subTexts = tempText.split(Pattern.quote("|"));
                        if(subTexts != null && subTexts.length > 0) {
                            for (String subText : subTexts) {
                                ConfigLoader.dataStore.addDayBeginFlag(subText);
                            }
                        }
                    }

                    ConfigLoader.dataStore.clearDayBeginFlagsCas();
                    tempText = xmlParser.dayBeginFlagsCas;
                    if(!g_2.n(tempText)) {
                        subTexts = tempText.split(Pattern.quote("|"));
                        if(subTexts != null && subTexts.length > 0) {
                            for (String subText : subTexts) {
                                ConfigLoader.dataStore.addDayBeginFlagCas(subText);
                            }
                        }
                    }

                    ConfigLoader.dataStore.clearDayCloseFlags();
                    tempText = xmlParser.dayCloseFlags;
                    if(!g_2.n(tempText)) {
                        subTexts = tempText.split(Pattern.quote("|"));
                        if(subTexts != null && subTexts.length > 0) {
                            for (String subText : subTexts) {
                                ConfigLoader.dataStore.addDayCloseFlag(subText);
                            }
                        }
                    }

                    ConfigLoader.dataStore.clearDayCloseFlagsCas();
                    tempText = xmlParser.dayCloseFlagsCas;
                    if(!g_2.n(tempText)) {
                        subTexts = tempText.split(Pattern.quote("|"));
                        if(subTexts != null && subTexts.length > 0) {
                            for (String subText : subTexts) {
                                ConfigLoader.dataStore.addDayCloseFlagCas(subText);
                            }
                        }
                    }

                    SessionState rangeSess = ConfigLoader.dataStore;
                    rangeSess.setOrderRange(xmlParser.ricSseS, xmlParser.ricSseE, xmlParser.ricSseDelaySeg);
                    int intMin = xmlParser.ricSseEtfS;
                    int intMax = xmlParser.ricSseEtfE;
                    // The ETF range overrides the order range set above only when both bounds are
                    // set, at least 1 and in order; with min 10, max 20 and idOffset 100 the id
                    // range becomes 110 to 120.
                    if(intMin != Integer.MIN_VALUE && intMin >= 1 && intMax != Integer.MIN_VALUE && intMax >= 1 && intMax >= intMin) {
                        rangeSess.orderRangeMin = intMin;
                        rangeSess.orderRangeMax = intMax;
                        rangeSess.idRangeMin = intMin + rangeSess.idOffset;
                        rangeSess.idRangeMax = intMax + rangeSess.idOffset;
                    }

                    rangeSess.setFuturesCfgs(xmlParser.pages);
                    rangeSess.setFundamentalCfgs(xmlParser.selections);

                    rangeSess.copyrightText.copyFrom(xmlParser.copyright);
                    ConfigLoader.serverConfig.configCache.copyFrom(xmlParser.urls);

                    // onVerCfg writes sessionId and token again when its reply carries them, so
                    // the value that sticks depends on which reply is handled last.
                    ConfigLoader.appSettings.sessionId = xmlParser.appBaseVersion;
                    ConfigLoader.appSettings.token = xmlParser.appLatestVersion;
                    ConfigLoader.appSettings.email = xmlParser.appWelcomeVersion;
                    ConfigLoader.appSettings.appName = xmlParser.appDlCertName;
                    ConfigLoader.appSettings.mode = xmlParser.appDlCertDate;
                    ConfigLoader.serverConfig.watchUrl = xmlParser.appUpdateUrl;
                    rangeSess.featureFlags = xmlParser.byPassPackage;
                }
            }
        }
        ((SessionState) stockManager).setCfgInfoStatus((ok) ? ConnectionState.Connected : ConnectionState.Disconnected);
    }

    // Applies the version handshake: heartbeat, server endpoints, optional session values and the
    // profile group list, then reports through setCfgInfoStatus.
    private void onVerCfg(byte[] data) {
        boolean ok = false;
        if(data != null && data.length > 0) {
            boolean bDummy = ConfigLoader.initialized;
            if(data.length != 0) {
                VersionParser shakeMessage = new VersionParser();
                ok = shakeMessage.parse(data);
                if (ok && shakeMessage.valid == false)
                    ok = false;
                if(ok) {
                    SessionState appSess = ConfigLoader.dataStore;
                    // heartbeatSeconds is later passed to the time parser in onIntraday.
                    appSess.heartbeatSeconds = shakeMessage.heartbeatSeconds;

                    // Endpoints are reset before the new ones are applied, so any field missing
                    // from this reply ends null or 443 rather than keeping its old value. The
                    // FreeInfo stream (rankHost, rankPort) is on the web host of this reply.
                    ConfigLoader.serverConfig.webHost = null;
                    ConfigLoader.serverConfig.webPort = 443;
                    ConfigLoader.serverConfig.rankHost = null;
                    ConfigLoader.serverConfig.rankPort = 443;
                    ConfigLoader.serverConfig.detailBaseUrl = null;
                    ConfigLoader.serverConfig.watchBaseUrl = null;
                    ConfigLoader.serverConfig.siteId = null;
                    ConfigLoader.serverConfig.chartBaseUrl = null;
                    ConfigLoader.serverConfig.alertHost = null;
                    ConfigLoader.serverConfig.extraHost = null;
                    ConfigLoader.serverConfig.configCache.clear();

                    ConfigLoader.serverConfig.webHost = shakeMessage.webHost;
                    ConfigLoader.serverConfig.webPort = shakeMessage.webPort;
                    ConfigLoader.serverConfig.rankHost = shakeMessage.webHost;
                    ConfigLoader.serverConfig.rankPort = shakeMessage.webPort;
                    // Unlike the endpoints above, these three are only overwritten when the reply
                    // supplies a value passing the g_2.n test; otherwise the previous value stays.
                    if(!g_2.n(shakeMessage.sessionId))
                        ConfigLoader.appSettings.sessionId = shakeMessage.sessionId;
                    if(!g_2.n(shakeMessage.token))
                        ConfigLoader.appSettings.token = shakeMessage.token;
                    if(!g_2.n(shakeMessage.watchUrl))
                        ConfigLoader.serverConfig.watchUrl = shakeMessage.watchUrl;
                    // For an HSC broker futures info is switched on and notified once; nothing
                    // here ever switches it off.
                    if(appSess.brokerType == BrokerType.HSC) {
                        MarketConfig features = ConfigLoader.app.marketConfig;
                        if(!features.allowFuturesInfo) {
                            features.allowFuturesInfo = true;
                            features.notifyListeners(ColumnType.IsAllowFuturesInfo);
                        }
                    }
                    ConfigLoader.serverConfig.detailBaseUrl = shakeMessage.detailBaseUrl;
                    ConfigLoader.serverConfig.watchBaseUrl = shakeMessage.watchBaseUrl;
                    ConfigLoader.serverConfig.siteId = shakeMessage.siteId;
                    ConfigLoader.serverConfig.chartBaseUrl = shakeMessage.chartBaseUrl;
                    ConfigLoader.serverConfig.extraHost = shakeMessage.extraHost;
                    ConfigLoader.serverConfig.alertHost = shakeMessage.alertHost;
                    ArrayList<String> items = shakeMessage.groups;
                    // profileList is replaced, with duplicates dropped, only when the reply has
                    // groups; no groups leaves the previous list in place.
                    if(items != null && items.size() > 0) {
                        ProfileManager appFilter = ConfigLoader.infoConfig;
                        ArrayList<String> dsGroups = shakeMessage.groups;
                        synchronized (appFilter.profileList) {
                            if(appFilter.profileList.size() > 0)
                                appFilter.profileList.clear();
                            if(dsGroups != null && dsGroups.size() > 0) {
                                for(int i = 0; i < dsGroups.size(); i++) {
                                    String item = dsGroups.get(i);
                                    if(!(appFilter.profileList.contains(item)))
                                        appFilter.profileList.add(item);
                                }
                            }
                        }
                    }
                }
            }
        }
        ((SessionState) stockManager).setCfgInfoStatus((ok) ? ConnectionState.Connected : ConnectionState.Disconnected);
    }

    // Checks whether the reply is a textual IPv4 or IPv6 address, stores it as
    // SessionState.sessionKey when it is, and moves cfgCheckIpStatus to Connected or End.
    private void onPublicIP(byte[] data) {
        int validAddress = 0;
        if(data != null && data.length > 0) {
            String tmpText = NumberUtils.toText(data, 0, 0);
            String[] subTexts = null;

            int validV4 = 0x00;
            // IPv4 needs exactly four dot-separated parts, each parsing to 0 through 255; a part
            // of 256 or an empty part (parsed as -1) clears the flag and stops the loop.
            subTexts = tmpText.split("\\.");
            if(subTexts.length == 4) {
                validV4 = 0x01;
                for(int i = 0; i < subTexts.length; i++) {
                    int codeValue = NumberUtils.parseInt(-1, subTexts[i], false);
                    int btVal = (codeValue >= 0 && codeValue <= 255) ? 0x01 : 0x00;
                    validV4 &= btVal;
                    if(validV4 == 0)
                        break;
                }
            }

            boolean validV6 = false;
            subTexts = tmpText.split(":");
            // IPv6 needs at least eight colon-separated parts of one to four hex digits, so a text
            // using "::" produces an empty part and fails.
            if(subTexts.length >= 8) {
                validV6 = true;
                Pattern pt1 = Pattern.compile("^[0-9A-Fa-f]{1,4}$");
                for(int i = 0; i < subTexts.length; i++) {
                    validV6 &= pt1.matcher(subTexts[i]).matches();
                    if(!validV6)
                        break;
                }
            }
            validAddress = (validV4 == 0 && !validV6) ? 0x00 : 0x01;
            if(validAddress != 0) {
                String v = ((SessionState) stockManager).sessionKey;
                // sessionKey is overwritten on every accepted reply. LogAndJsonUtils.logInfo runs only when the
                // value differs from the stored one.
                if(v == null || !tmpText.equals(v))
                    LogAndJsonUtils.logInfo("AFE:WebDataMgr", String.format(Locale.US, "Public IP Changed: %s", tmpText));
                ((SessionState) stockManager).sessionKey = tmpText;
            }
        }
        SessionState appSess = (SessionState) stockManager;
        ConnectionState netStatus;
        if(validAddress != 0)
            netStatus = ConnectionState.Connected;
        else
            netStatus = ConnectionState.End;
        if(appSess.cfgCheckIpStatus != netStatus) {
            appSess.cfgCheckIpStatus = netStatus;
            appSess.notifyListeners(ColumnType.CfgCheckIPStatus);
        }
    }

    // Writes the reply bytes as a certificate file and, on success, records the display mode as
    // the session's certVersion and saves login state; the status is Connected or End.
    private void onPublicKey(byte[] data) {
        boolean ok = false;
        if(data != null && data.length > 0) {
            DisplaySettings app = (DisplaySettings) configManager;
            String webUrl = app.tagline;
            int appNo = app.mode;
            String certUrl = null;
            // With tagline "base/" and mode 3 the path is "base/Cert/sslCert3.crt"; an empty
            // tagline or a mode of 0 or less leaves the path null.
            if(g_2.n(webUrl) || appNo <= 0)
                certUrl = null;
            else
                certUrl = String.format(Locale.US, "%s%s/sslCert%d.crt", webUrl, "Cert", appNo);
            ok = NumberUtils.writeFile(certUrl, data);
        }
        if(ok) {
            SessionState appSess = (SessionState) stockManager;
            DisplaySettings app = (DisplaySettings) configManager;
            appSess.certVersion = app.mode;
            SettingsStore appProfile = SettingsStore.getInstance();
            appProfile.saveLoginState();
        }
        SessionState appSess = (SessionState) stockManager;
        ConnectionState netStatus;
        if(ok)
            netStatus = ConnectionState.Connected;
        else
            netStatus = ConnectionState.End;
        appSess.setCfgDlCertStatus(netStatus);
    }

    // Every response ends with LogAndJsonUtils.logDebug and removal of its cache entry, whatever the level. A
    // response whose id has no cache entry does neither.
    public final void dispatch(ResponseData resResp) {
        // Latency line: request id, seconds since the request was created, Ok or Fail from
        // resResp.binary, and the request name.
        String traceMsg = "Web Req Latency [senderID: %d] = %.3f ([%s]Url:%s)";
        if(resResp == null)
            return;
        SessionState appContext1 = (SessionState) stockManager;
        // The request stored when it was sent supplies level, count, type, category and the other
        // fields handlers copy into their events.
        ModelBase webReq = appContext1.getRequest(resResp.requestId);
        if(webReq == null) return;
        String errCode = null;

        // The level's ordinal picks the handler; ordinals not listed fall to default and are only
        // logged and released.
        switch (IntEnums.ordinal(webReq.level)) {
            case 7:
                onPnacs(resResp.data, webReq);
                break;
            case 8:
                onNews(resResp.data, webReq);
                break;
            case 10:
                onSampleQuote(resResp, webReq);
                break;
            case 11:
                onStockSearch(resResp.data, webReq);
                break;
            case 12:
                onSecurityList(resResp.data, false);
                break;
            case 13:
                onSecurityList(resResp.data, true);
                break;
            case 14:
                onIntraday(resResp, webReq, false);
                break;
            case 15:
                onIntraday(resResp, webReq, true);
                break;
            case 16:
                onHistory(resResp, webReq);
                break;
            case 18:
                onIndexStatus(resResp.data);
                break;
            // Future codes: "symbol,type" lines with a positive type are grouped by type, and each
            // symbol is created in the quote cache with record type 8 and exchange 4; a missing or
            // non-positive type (read as -1) skips the line.
            case 19: {
                byte[] tData = resResp.data;
                boolean ok = false;
                if(tData != null && tData.length > 0) {
                    String tmpText = NumberUtils.toText(tData, 0, 0);
                    if(!tmpText.equalsIgnoreCase("NO_PROFILE") && !tmpText.equalsIgnoreCase("INTERNAL_ERROR")) {
                        HashMap<Short, ArrayList<String>> dsFutures = new HashMap<>();
                        if(!g_2.n(tmpText)) {
                            String[] subTexts = tmpText.split("\\r?\\n");
                            for(int i = 0; i < subTexts.length; i++) {
                                if(subTexts[i].length() <= 0) continue;
                                String[] tokens = subTexts[i].split(",");
                                if(tokens == null || tokens.length <= 1) continue;
                                String symbol = tokens[0];
                                short tmpType = NumberUtils.parseShort(tokens[1], (short) -1);
                                if(tmpType <= 0) continue;
                                Short key = tmpType;
                                ArrayList<String> symbols;
                                if(dsFutures.containsKey(key)) {
                                    symbols = dsFutures.get(key);
                                } else {
                                    symbols = new ArrayList<>();
                                    dsFutures.put(key, symbols);
                                }
                                symbols.add(symbol);
                                Quote2 stock = ((MarketDataStore) dataCache).getOrCreateDetail(symbol, true);
                                stock.setRecType((short) 8);
                                stock.setExchange((short) 4);
                            }
                            ok = dsFutures.size() > 0;
                        }
                    }
                }
                SessionState appSess = (SessionState) stockManager;
                ConnectionState netStatus;
                if(ok)
                    netStatus = ConnectionState.Connected;
                else
                    netStatus = ConnectionState.Disconnected;
                if(appSess.cfgFutureStatus != netStatus) {
                    appSess.cfgFutureStatus = netStatus;
                    appSess.notifyListeners(ColumnType.CfgFutureStatus);
                }
                break;
            }
            case 20:
                onHeadings(resResp.data, webReq);
                break;
            case 21:
            case 22:
                onFutureList(resResp.data, webReq);
                break;
            // Copies the disclaimers into SessionState when both the parse result and valid are
            // true, then posts a QuoteEvent either way.
            case 23: {
                byte[] tData = resResp.data;
                boolean ok = false;
                if (tData != null && tData.length > 0) {
                    boolean bDummy = ConfigLoader.initialized;
                    if (tData.length != 0) {
                        DisclaimerParser xmlParser = new DisclaimerParser();
                        ok = xmlParser.parse(tData) && xmlParser.valid;
                        if (ok)
                            ConfigLoader.dataStore.disclaimers.copyFrom(xmlParser.disclaimers);
                    }
                }
                QuoteEvent evtResp = new QuoteEvent(webReq.count, ok);
                evtResp.type = webReq.type;
                evtResp.category = webReq.category;
                evtResp.level = webReq.level;

                ((AppBaseDelegate) eventBus).controller.post(evtResp);
                break;
            }
            // Rebuilds the announcement texts from lines containing "#ANNOUNCEMENT=". Each section
            // runs from the next '|' to the next '}', and the quoted pieces inside are joined: for
            // "#ANNOUNCEMENT={E|"Hi"}{T|"A""B"}" English gets Hi and traditional Chinese AB.
            case 24: {
                byte[] tData = resResp.data;
                boolean ok = false;
                if(tData != null && tData.length > 0) {
                    String tmpText = NumberUtils.toText(tData, 0, 0);
                    boolean bDummy = ConfigLoader.initialized;
                    if(!g_2.n(tmpText)) {
                        String[] subTexts = tmpText.split("\\r?\\n");
                        SessionState appSess = ConfigLoader.dataStore;
                        // Announcements are cleared before parsing, so a reply without the marker
                        // leaves none and reports false.
                        appSess.announcements.clear();
                        for(String subText : subTexts) {
                            if(!subText.contains("#ANNOUNCEMENT=")) continue;
                            // Each "|...}" section holds the quoted text for the next language.
                            Language[] langs = {Language.English, Language.TraditionalChinese, Language.SimplifiedChinese};
                            int start = 0;
                            int langIndex = 0;
                            do {
                                int sepIndex = subText.indexOf("|", start);
                                int endIndex = subText.indexOf("}", start);
                                if(sepIndex == -1 || endIndex == -1)
                                    break;
                                sepIndex++;
                                String[] parts = subText.substring(sepIndex, endIndex).split("\"");
                                StringBuilder builder = new StringBuilder();
                                for(int i = 1; i < parts.length; i += 2)
                                    builder.append(parts[i]);
                                String text = builder.toString();
                                if(!g_2.n(text)) {
                                    appSess.announcements.put(langs[langIndex], text);
                                    ok = true;
                                }
                                start = endIndex + 1;
                            } while(++langIndex < 3 && start < subText.length());
                        }
                    }
                }
                QuoteEvent evtResp = new QuoteEvent(webReq.count, ok);
                evtResp.type = webReq.type;
                evtResp.category = webReq.category;
                evtResp.level = webReq.level;

                ((AppBaseDelegate) eventBus).controller.post(evtResp);
                break;
            }
            case 25: {
                byte[] tData = resResp.data;
                // The next three cases hand the bytes to a ConfigLoader loader and report its
                // result through the matching status setter.
                boolean ok = (tData != null && tData.length > 0) ? ConfigLoader.loadInfoNews(tData) : false;
                ((SessionState) stockManager).setCfgNewsStatus((ok) ? ConnectionState.Connected : ConnectionState.Disconnected);
                break;
            }
            case 26: {
                byte[] tData = resResp.data;
                boolean ok = (tData != null && tData.length > 0) ? ConfigLoader.loadStockOptsConfig(tData) : false;
                ((SessionState) stockManager).setCfgG2sofStatus((ok) ? ConnectionState.Connected : ConnectionState.Disconnected);
                break;
            }
            case 27: {
                byte[] tData = resResp.data;
                boolean ok = (tData != null && tData.length > 0) ? ConfigLoader.loadTradeConfig(tData) : false;
                ((SessionState) stockManager).setCfgTradeStatus((ok) ? ConnectionState.Connected : ConnectionState.Disconnected);
                // Advertisements are requested only after the trade configuration loads.
                if (ok) {
                    ((AppBaseDelegate) eventBus).networkManager.requestAdvertisements();
                }
                break;
            }
            case 28:
                onAppCfg(resResp.data);
                break;
            case 29:
                onSymbolMapping(resResp.data);
                break;
            case 30:
                onSdaCfg(resResp.data);
                break;
            case 31:
                onIcCfg(resResp.data);
                break;
            case 32:
                onMtfSttCfg(resResp.data);
                break;
            case 33:
                onPMetricsCats(resResp.data);
                break;
            case 34:
                onStockInfo(resResp.data, webReq);
                break;
            // Success here means only that the reply has a body; nothing is stored.
            case 35: {
                byte[] tData = resResp.data;
                boolean ok = tData != null && tData.length > 0;
                QuoteEvent evtResp = new QuoteEvent(webReq.count, ok);
                evtResp.type = webReq.type;
                evtResp.category = webReq.category;
                evtResp.level = webReq.level;
                ((AppBaseDelegate) eventBus).controller.post(evtResp);
                break;
            }
            case 36:
                onStocklistCAS(resResp.data);
                break;
            case 37:
                onTradeFuncEx(resResp.data);
                break;
            // Password reset: decodes the Base64 body, logs it, parses a TradeMessage and posts a
            // PasswordResetEvent with its success flag, status code and status text.
            case 38: {
                byte[] tData = resResp.data;
                String errMessage;
                boolean success;
                if(tData != null && tData.length > 0) {
                    byte[] plain = g_2.decodeBase64(tData);
                    if(plain != null && plain.length > 0) {
                        String traceText;
                        // Bodies of 200000 bytes or more are logged as a placeholder instead of
                        // their text.
                        if(plain.length < 200000)
                            traceText = androidx.emoji2.text.MessageTextHelper.toLogText(NumberUtils.toText(plain, 0, 0));
                        else
                            traceText = "<Huge Content>";
                        LogAndJsonUtils.logInfo("G2DataCtrl", "respFix: %s >>> %s", "TradeResetPwd", g_2.n(traceText) ? "-" : traceText);
                    }
                    TradeMessage result = g_2.parseMessage(plain);
                    if(result != null) {
                        success = result.success;
                        errCode = result.statusCode;
                        errMessage = result.statusText;
                    } else {
                        success = false;
                        errMessage = null;
                    }
                } else {
                    // Without a body the HTTP-level code and message from the reply become the
                    // event's error fields.
                    errCode = String.format(Locale.US, "%d", Integer.valueOf(resResp.code));
                    errMessage = resResp.message;
                    success = false;
                }
                PasswordResetEvent evtResp = new PasswordResetEvent(webReq.count, AccountEnum.None, success);
                evtResp.type = webReq.type;
                evtResp.category = webReq.category;
                evtResp.level = webReq.level;
                // Missing codes and messages are posted as empty strings so receivers need no null
                // checks.
                evtResp.errorCode = g_2.n(errCode) ? "" : errCode;
                evtResp.errorMessage = g_2.n(errMessage) ? "" : errMessage;
                ((AppBaseDelegate) eventBus).controller.post(evtResp);
                break;
            }
            case 39:
                onLocalizedNames(resResp.data);
                break;
            // Futures configuration, with the same download-then-fallback rule as onIcCfg:
            // scaleMode not 2, region Market.HK and a failed load retry with null.
            case 40: {
                byte[] tData = resResp.data;
                boolean ok;
                if(tData != null && tData.length > 0) {
                    ConfigLoader service = ((AppBaseDelegate) eventBus).configLoader;
                    ok = service.loadFuturesConfig(tData);
                } else
                    ok = false;
                DisplaySettings display = (DisplaySettings) configManager;
                if(display.scaleMode != 2 && display.regionCode == Market.HK && !ok) {
                    ConfigLoader service = ((AppBaseDelegate) eventBus).configLoader;
                    ok = service.loadFuturesConfig(null);
                }
                ((SessionState) stockManager).setCfgG2ffStatus((ok) ? ConnectionState.Connected : ConnectionState.Disconnected);
                break;
            }
            case 41:
                onAdvCfg(resResp.data);
                break;
            case 42:
                onWatchlist(resResp.data);
                break;
            // Chart image: the reply is decoded into a Bitmap and stored on the request symbol's
            // quote detail.
            case 43: {
                byte[] resBuffer = resResp.data;
                String symbol = webReq.singleValue();
                if(!g_2.n(symbol)) {
                    Quote2 sample = ((MarketDataStore) dataCache).getOrCreateDetail(symbol, true);
                    if(sample != null) {
                        Bitmap bitmap = null;
                        if(resBuffer != null && resBuffer.length > 0) {
                            // BitmapFactory.decodeByteArray returns null for data it cannot
                            // decode, which then counts like an empty reply.
                            bitmap = BitmapFactory.decodeByteArray(resBuffer, 0, resBuffer.length);
                        }
                        boolean hasChanges = false;
                        try {
                            Bitmap oldValue = sample.chartImage;
                            // A previous, not yet recycled image is dropped from the field, so a
                            // failed decode still notifies and leaves no image.
                            if(oldValue != null && !oldValue.isRecycled()) {
                                sample.chartImage = null;
                                hasChanges = true;
                            }
                        } catch (Exception ex) {
                            hasChanges = false;
                        }
                        if(bitmap != null) {
                            sample.chartImage = bitmap;
                            hasChanges = true;
                        }
                        if(hasChanges)
                            sample.notifyListeners(ColumnType.MTCRaw);
                    }
                }
                break;
            }
            case 44:
                onIndexQuote(resResp.data, webReq);
                break;
            case 45:
                onPublicIP(resResp.data);
                break;
            case 46:
                onPublicKey(resResp.data);
                break;
            case 47:
                onVerCfg(resResp.data);
                break;
            case 48:
                onStockSyncCfg(resResp.data);
                break;
            case 49:
                onSymbolListLocale(resResp.data, Language.English);
                break;
            case 50:
                onSymbolListLocale(resResp.data, Language.Vietnam);
                break;
            case 51:
                onIndexMembers("VN30IDX", resResp.data);
                break;
            case 52:
                onIndexMembers("HNX30IDX", resResp.data);
                break;
            default:
                break;
        }
        // Reached by every case including default, so each resolved request is logged and released
        // even when its handler found nothing to use.
        LogAndJsonUtils.logDebug("AFE:WebDataMgr", traceMsg, resResp.requestId, DateUtils.secondsSince(webReq.createdAt), (resResp.binary)?"Ok":"Fail", webReq.name);

        ((SessionState) stockManager).releaseRequest(resResp.requestId);
    }
}
