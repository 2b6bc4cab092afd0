package app.delegate;

import java.util.ArrayList;

import app.api.MarketUtils;
import app.cache.DisplaySettings;
import app.cache.MarketDataStore;
import app.event.QuoteEvent;
import app.model6.ModelBase;
import app.push.OutboundPushRequest;
import app.quote3.Quote2;
import app.workspace.WorkspaceFragment;

/**
 * Routes the replies the data layer posts back to the pages that asked (a request carries the
 * page's currentIndex as its count), on the UI thread; while inactive, posts are dropped.
 */
public final class PageController {

    public final ArrayList pages = new ArrayList();
    public int nextIndex = 0;
    public boolean active = true;

    public final void register(WorkspaceFragment page) {
        if (page == null) {
            return;
        }
        synchronized (this.pages) {
            if (page.currentIndex < 0) {
                page.currentIndex = this.nextIndex++;
            }
            if (!this.pages.contains(page)) {
                this.pages.add(page);
            }
        }
    }

    public final void release(WorkspaceFragment page) {
        synchronized (this.pages) {
            this.pages.remove(page);
        }
    }

    /**
     * Releases every page with the given index.
     */
    public final void release(int index) {
        synchronized (this.pages) {
            for (int i = this.pages.size() - 1; i >= 0; i--) {
                if (((WorkspaceFragment) this.pages.get(i)).currentIndex == index) {
                    this.pages.remove(i);
                }
            }
        }
    }

    public final void setActive(boolean active) {
        this.active = active;
    }

    /**
     * Trade and web replies. Anything that is not a QuoteEvent has no page to go to.
     */
    public final void post(Object event) {
        if (event instanceof QuoteEvent) {
            deliver((QuoteEvent) event, event instanceof OutboundPushRequest ? 0 : 1);
        }
    }

    /**
     * Info-stream quote replies.
     */
    public final void publish(QuoteEvent event) {
        deliver(event, DisplaySettings.getInstance().scaleMode != 2 ? 2 : 1);
    }

    /**
     * Shows the cached quotes of a request's symbols to the page that asked, as if each had just
     * been answered; a symbol with no cached quote is asked of the server once (its snapshot, no
     * real-time updates), whose reply comes back to the page.
     */
    public final void showItem(ModelBase request) {
        if (request == null) {
            return;
        }
        MarketDataStore store = MarketDataStore.getInstance();
        AppBaseDelegate app = (AppBaseDelegate) AppBaseDelegate.appContext;
        for (int i = 0, size = request.values.size(); i < size; i++) {
            QuoteEvent event = new QuoteEvent(request.count, false);
            event.type = request.type;
            event.category = request.category;
            event.level = request.level;
            event.symbol = request.values.get(i);
            event.success = store.getOrCreateDetail(event.symbol, false) != null;
            if (!event.success && app != null && app.networkManager != null) {
                app.networkManager.requestQuote(event);
                continue;
            }
            publish(event);
        }
    }

    /**
     * kind 0 = onItemChosen, 1 = onItemSelected, 2 = onItemAction with the cached quote.
     */
    public final void deliver(QuoteEvent event, int kind) {
        if (!this.active || event == null) {
            return;
        }
        ArrayList targets = new ArrayList();
        synchronized (this.pages) {
            for (int i = 0, size = this.pages.size(); i < size; i++) {
                WorkspaceFragment page = (WorkspaceFragment) this.pages.get(i);
                if (page.currentIndex == event.count) {
                    targets.add(page);
                }
            }
        }
        if (targets.size() > 0) {
            Quote2 quote = kind == 2 ? MarketDataStore.getInstance().getOrCreateDetail(event.symbol, false) : null;
            MarketUtils.postToUi(new Delivery(targets, event, quote, kind));
        }
    }

    public static final class Delivery implements Runnable {
        public final ArrayList targets;
        public final QuoteEvent event;
        public final Quote2 quote;
        public final int kind;

        public Delivery(ArrayList targets, QuoteEvent event, Quote2 quote, int kind) {
            this.targets = targets;
            this.event = event;
            this.quote = quote;
            this.kind = kind;
        }

        @Override
        public final void run() {
            for (int i = 0, size = this.targets.size(); i < size; i++) {
                WorkspaceFragment page = (WorkspaceFragment) this.targets.get(i);
                switch (this.kind) {
                    case 0:
                        page.onItemChosen(this.event);
                        break;
                    case 2:
                        page.onItemAction(this.event, this.quote);
                        break;
                    default:
                        page.onItemSelected(this.event);
                        break;
                }
            }
        }
    }
}
