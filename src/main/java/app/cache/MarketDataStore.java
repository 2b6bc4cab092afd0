/*
 * Process-wide cache of market data shared by screens: search results, stock-list entries,
 * grey-market securities, quote details, listings, news stories, indexes and table queries, each
 * held in its own list or map. Most lookups create entries on demand, and changes that screens
 * watch are reported by passing a ColumnType to notifyListeners after the relevant lock is
 * released. Most methods guard a collection by synchronizing on that collection object itself,
 * even a ConcurrentHashMap, so check-then-act steps stay atomic. removeUnusedQuotes is the only
 * method that holds two of these locks at once: quotesByKey, then stocksByKey.
 */
package app.cache;

import android.support.v4.media.session.g_2;

import java.util.ArrayList;
import java.util.Collection;
import java.util.concurrent.ConcurrentHashMap;

import app.ui2.ObserverRegistry;

import app.quote3.Listing;
import app.quote3.NewsEntry;
import app.quote3.NewsStory;
import app.quote3.Quote2;
import app.quote3.Security;

import app.model3.TableQuery;
import app.model5.SymbolKey;

import app.types.ColumnType;
import app.types.Exchange;
import market.NewsChannel;

public final class MarketDataStore extends ObserverRegistry {
    /**
     * Created lazily by the synchronized getInstance.
     */
    public static MarketDataStore instance;

    public String pendingQuery;
    public int searchTotal;
    /**
     * searchResults and stockListEntries are raw lists guarded by locking the list itself.
     */
    public final ArrayList searchResults;
    public final ArrayList stockListEntries;
    /**
     * Keyed by the boxed Integer id passed to getGreyMarket.
     */
    public final ConcurrentHashMap greyMarkets;
    public final ConcurrentHashMap detailsCache;
    /**
     * One Listing per SymbolKey; removeUnusedQuotes checks quote ids against the items lists of
     * these values.
     */
    public final ConcurrentHashMap stocksByKey;
    /**
     * One NewsStory per id string. getOrCreateQuote fills it; removeUnusedQuotes and
     * clearPendingRequests prune it.
     */
    public final ConcurrentHashMap quotesByKey;
    public final ConcurrentHashMap indexesByKey;
    /**
     * TableQuery entries, one per equal query, as kept by findOrAddQuery.
     */
    public final ArrayList quoteList;

    public MarketDataStore() {
        this.pendingQuery = null;
        this.searchTotal = 0;
        this.searchResults = new ArrayList();
        this.stockListEntries = new ArrayList();
        this.greyMarkets = new ConcurrentHashMap();
        this.detailsCache = new ConcurrentHashMap();
        this.stocksByKey = new ConcurrentHashMap();
        this.quotesByKey = new ConcurrentHashMap();
        this.indexesByKey = new ConcurrentHashMap();
        this.quoteList = new ArrayList();
        new ArrayList();
    }

    public static synchronized MarketDataStore getInstance() {
        if (instance == null) {
            instance = new MarketDataStore();
        }
        return instance;
    }

    /**
     * Does nothing when the list is empty. When g_2.n(null) is true, the whole list is cleared.
     * Otherwise the entries for which key.equals(null) holds are gathered first and removed in a
     * second pass, so the index loop never runs over a shrinking list.
     */
    public final void removeInvalidQuotes() {
        synchronized (this.quoteList) {
            if (this.quoteList.size() > 0) {
                if (!g_2.n(null)) {
                    ArrayList list = new ArrayList();
                    int size = this.quoteList.size();
                    for (int i = 0; i < size; i++) {
                        TableQuery tableQuery = (TableQuery) this.quoteList.get(i);
                        if (tableQuery != null && tableQuery.key.equals(null)) {
                            list.add(tableQuery);
                        }
                    }
                    if (list.size() > 0) {
                        int resultCount = list.size();
                        for (int i = 0; i < resultCount; i++) {
                            // remove(Object) drops the first element equal to each gathered entry.
                            this.quoteList.remove(list.get(i));
                        }
                    }
                } else {
                    this.quoteList.clear();
                }
            }
        }
    }

    /**
     * Returns null, leaving the list untouched, unless key and suffix both make g_2.n false and
     * kind is not Exchange.None. Otherwise the lookup and the append happen under one lock. An
     * equal entry already in the list (by TableQuery.equals) is returned in place of the new
     * object, so callers asking twice for the same query share one instance.
     */
    public final TableQuery findOrAddQuery(String key, Exchange kind, String suffix) {
        TableQuery tableQuery = new TableQuery(key, kind, suffix);
        int i = 0;
        if (!g_2.n(tableQuery.key) && tableQuery.kind != Exchange.None && !g_2.n(tableQuery.suffix)) {
            i = 1;
        }
        if (i != 0) {
            synchronized (this.quoteList) {
                int indexOf = this.quoteList.indexOf(tableQuery);
                if (indexOf <= -1 || indexOf >= this.quoteList.size()) {
                    this.quoteList.add(tableQuery);
                } else {
                    tableQuery = (TableQuery) this.quoteList.get(indexOf);
                }
            }
            return tableQuery;
        }
        return null;
    }

    /**
     * Each of the first two notifications fires only for a real change: StockSearchResults when
     * the list held items, StockSearchTotal when the total was non-zero. StockSearchWords is sent
     * on every call, even if pendingQuery was already null.
     */
    public final void clearSearchResults() {
        boolean changed = false;
        synchronized (this.searchResults) {
            if (this.searchResults.size() > 0) {
                this.searchResults.clear();
                changed = true;
            }
        }
        if (changed) {
            this.notifyListeners(ColumnType.StockSearchResults);
        }

        if (this.searchTotal != 0) {
            this.searchTotal = 0;
            this.notifyListeners(ColumnType.StockSearchTotal);
        }
        this.pendingQuery = null;
        this.notifyListeners(ColumnType.StockSearchWords);
    }

    /**
     * The two locks are taken one after the other, never nested. Each Listing gets clearListing
     * before the map is emptied, so any still held elsewhere are left cleared. No listeners are
     * notified.
     */
    public final void clearPendingRequests() {
        synchronized (this.quotesByKey) {
            this.quotesByKey.clear();
        }
        synchronized (this.stocksByKey) {
            for (SymbolKey symbolKey : (Collection<SymbolKey>) this.stocksByKey.keySet()) {
                Listing list = (Listing) this.stocksByKey.get(symbolKey);
                list.clearListing();
            }
            this.stocksByKey.clear();
        }
    }

    /**
     * Drops every quote whose id appears in no listing's items; for example, quotes A and B with
     * one listing containing A removes only B. Ids are gathered first and removed after iteration.
     * The stocksByKey lock is taken inside the quotesByKey lock, so other code taking both must
     * use that order. Cost grows with the number of quotes times the number of listings.
     */
    public final void removeUnusedQuotes() {
        ArrayList arrayList = new ArrayList();
        synchronized (this.quotesByKey) {
            for (NewsStory newsStory : (Collection<NewsStory>) this.quotesByKey.values()) {
                String str = newsStory.id;
                boolean z = false;
                synchronized (this.stocksByKey) {
                    for (Listing stockList : (Collection<Listing>) this.stocksByKey.values()) {
                        if (stockList.items.contains(str)) {
                            z = true;
                            break;
                        }
                    }
                }
                if (!z) {
                    arrayList.add(str);
                }
            }
            int size = arrayList.size();
            for (int i = 0; i < size; i++) {
                this.quotesByKey.remove(arrayList.get(i));
            }
        }
    }

    /**
     * Entries stay in the cache. With includeQueues, each quote gets resetQueue(true),
     * resetQueue(false) and clearTLogs; otherwise it gets a single reset(). No listeners are told.
     */
    public final void refreshDetails(boolean includeQueues) {
        synchronized (this.detailsCache) {
            for (Quote2 quote : (Collection<Quote2>) this.detailsCache.values()) {
                if (includeQueues) {
                    quote.resetQueue(true);
                    quote.resetQueue(false);
                    quote.clearTLogs();
                } else {
                    quote.reset();
                }
            }
        }
    }

    /**
     * Fires StocklistCAS only when entries were actually removed, after the lock is released.
     */
    public final void clearStockList() {
        boolean changed = false;
        synchronized (this.stockListEntries) {
            if (this.stockListEntries.size() > 0) {
                this.stockListEntries.clear();
                changed = true;
            }
        }
        if (changed) {
            this.notifyListeners(ColumnType.StocklistCAS);
        }
    }

    /**
     * Creates and stores a Security on the first request for an id and returns the stored one
     * afterwards. GreyMarkets is notified only on creation, outside the lock.
     */
    public final Security getGreyMarket(int id) {
        boolean created = false;
        Security security;
        synchronized (this.greyMarkets) {
            if (this.greyMarkets.containsKey(id)) {
                security = (Security) this.greyMarkets.get(id);
            } else {
                security = new Security(id);
                this.greyMarkets.put(id, security);
                created = true;
            }
        }
        if (created) {
            this.notifyListeners(ColumnType.GreyMarkets);
        }
        return security;
    }

    /**
     * Returns null for NewsChannel.None. The entry is stored under listing.key, so later lookups hit
     * only if that key equals SymbolKey(exchange, symbol).
     */
    public final Listing getOrCreateStock(NewsChannel exchange, String symbol) {
        if (exchange != NewsChannel.None) {
            synchronized (this.stocksByKey) {
                // The lookup and the insert share the stocksByKey lock, so two callers cannot both
                // create a Listing for the same lookup key.
                SymbolKey key = new SymbolKey(exchange, symbol);
                Listing listing = (Listing) this.stocksByKey.get(key);
                if (listing == null) {
                    listing = new Listing(exchange, symbol);
                    this.stocksByKey.put(listing.key, listing);
                }
                return listing;
            }
        }
        return null;
    }

    /**
     * Returns null whenever g_2.n(key) is true. With create false, this is a pure lookup that may
     * return null. A new NewsStory is stored under its id field; no lock is taken here.
     */
    public final NewsStory getOrCreateQuote(String key, boolean create) {
        NewsStory newsStory = null;
        if (!g_2.n(key)) {
            newsStory = (NewsStory) this.quotesByKey.get(key);
            if (newsStory == null && create) {
                newsStory = new NewsStory(key);
                this.quotesByKey.put(newsStory.id, newsStory);
            }
        }
        return newsStory;
    }

    /**
     * Read-only: it never adds an entry, and it returns null when g_2.n(key) is true or the key is
     * absent.
     */
    public final NewsEntry getIndex(String key) {
        NewsEntry newsEntry = null;
        if (!g_2.n(key)) {
            synchronized (this.indexesByKey) {
                newsEntry = (NewsEntry) this.indexesByKey.get(key);
            }
        }
        return newsEntry;
    }

    /**
     * Returns null whenever g_2.n(key) is true. The lookup and any creation happen under the
     * detailsCache lock, and the new Quote2 is stored under the key passed in.
     */
    public final Quote2 getOrCreateDetail(String key, boolean create) {
        if (g_2.n(key)) {
            return null;
        }
        synchronized (this.detailsCache) {
            Quote2 quote2 = (Quote2) this.detailsCache.get(key);
            if (quote2 == null && create) {
                quote2 = new Quote2(key);
                this.detailsCache.put(key, quote2);
            }
            return quote2;
        }
    }

    /**
     * Reports whether a detail entry exists without creating one; false whenever g_2.n(key) is
     * true.
     */
    public final boolean containsCode(String key) {
        if (g_2.n(key)) {
            return false;
        }
        synchronized (this.detailsCache) {
            return this.detailsCache.containsKey(key);
        }
    }
}
