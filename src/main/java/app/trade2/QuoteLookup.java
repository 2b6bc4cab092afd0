/*
 * Gets quote detail records by code from shared singleton stores, which the constructor fetches
 * once. getQuote creates a record if it is missing, and for a newly created record it sets the
 * index rank and notifies listeners of that column.
 */
package app.trade2;

import android.support.v4.media.session.g_2;

import app.api.MarketUtils;
import app.cache.BrokerDataCache;
import app.cache.DisplaySettings;
import app.cache.MarketDataStore;
import app.cache.SessionState;
import app.config2.EventQueues;
import app.types.ColumnType;
import app.quote3.Quote2;

public class QuoteLookup {
	
	public static boolean enabled = true;
	
	public static boolean paused;
	public static boolean connected;
	
	public Thread worker;
	
	public final EventQueues queues;
	public final DisplaySettings config;
	public final SessionState quotes;
	public final MarketDataStore quoteCache;
	public final BrokerDataCache sessionStore;
	public final MarketConfig appState;
	
	public QuoteLookup() {
		this.queues = EventQueues.getInstance();
		this.config = DisplaySettings.getInstance();
		this.quotes = SessionState.getInstance();
		this.quoteCache = MarketDataStore.getInstance();
		this.sessionStore = BrokerDataCache.getInstance();
		this.appState = MarketConfig.getInstance();
	}
	
	public Quote2 getQuote(String code) {
		// When g_2.n reports true for the code, no store is touched and null is returned.
		if (g_2.n(code)) return null;
		
		// The check comes before getOrCreateDetail so that newly created records can be told apart
		// from ones that already existed.
		Boolean contains = quoteCache.containsCode(code);
		
		Quote2 quote = quoteCache.getOrCreateDetail(code, true);
		if (!contains) {
			short rank = MarketUtils.getVn30Rank(code);
			// Listeners are notified only when the rank actually changes.
			if (quote.indexType != rank) {
				quote.indexType = rank;
				quote.notifyListeners(ColumnType.IndexType);
			}
		}
		return quote;
	}
	
	@Override
	public void finalize() throws Throwable {
		super.finalize();
	}
}
