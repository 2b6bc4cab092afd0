package app.delegate;

import app.cache.MarketDataStore;
import app.cache.SessionState;
import app.config2.SettingsStore;

/**
 * Upkeep of the shared market data between logins. AppDelegate pauses it once a login is
 * through (checkLoginState) and, on logout, resumes it and runs each step (resetSession): while
 * paused the steps do nothing.
 */
public final class DataSync {
    public boolean paused = false;

    public final void setPaused(boolean paused) {
        this.paused = paused;
    }

    /** Every cached quote back to its empty state. */
    public final void reloadAll() {
        if (!this.paused) {
            MarketDataStore.getInstance().refreshDetails(false);
        }
    }

    /** The search results and the stock lists go. */
    public final void refreshCaches() {
        if (!this.paused) {
            MarketDataStore store = MarketDataStore.getInstance();
            store.clearSearchResults();
            store.clearStockList();
        }
    }

    /** The remembered login's preferences are loaded again (nothing when no login is remembered). */
    public final void reloadSettings() {
        if (!this.paused) {
            String loginId = SessionState.getInstance().getSavedLoginId();
            if (!android.support.v4.media.session.g_2.n(loginId)) {
                SettingsStore.loadUserPrefs(loginId);
            }
        }
    }

    /** Quotes and news stories nothing refers to any more go. */
    public final void clearStale() {
        if (!this.paused) {
            MarketDataStore store = MarketDataStore.getInstance();
            store.removeInvalidQuotes();
            store.removeUnusedQuotes();
        }
    }
}
