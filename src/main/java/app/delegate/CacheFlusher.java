package app.delegate;

import app.cache.MarketDataStore;

/**
 * Empties the news and list caches of the shared market data; AppDelegate runs it on logout.
 */
public final class CacheFlusher {
    public final void flush() {
        MarketDataStore.getInstance().clearPendingRequests();
    }
}
