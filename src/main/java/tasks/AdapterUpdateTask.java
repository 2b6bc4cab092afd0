package tasks;

import java.util.ArrayList;

import app.stocksearch.StockSearchAdapter;

/**
 * Applies a sorted result list and the search text it was made for to a StockSearchAdapter on
 * the UI thread.
 */
public final class AdapterUpdateTask implements Runnable {
    public final StockSearchAdapter adapter;
    public final ArrayList entries;
    public final String keyword;

    public AdapterUpdateTask(StockSearchAdapter adapter, ArrayList entries, String keyword) {
        this.adapter = adapter;
        this.entries = entries;
        this.keyword = keyword;
    }

    @Override
    public final void run() {
        // The rows and the text are replaced together, so each row is highlighted against the
        // query its results came from.
        synchronized (this.adapter.results) {
            this.adapter.results.clear();
            synchronized (this.entries) {
                this.adapter.results.addAll(this.entries);
            }
        }
        this.adapter.query = this.keyword;
        this.adapter.notifyDataSetChanged();
    }
}
