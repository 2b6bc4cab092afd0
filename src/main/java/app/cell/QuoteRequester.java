package app.cell;

import app.cache.SessionState;
import app.delegate.AppBaseDelegate;
import app.delegate.RootActivity;
import app.event.QuoteEvent;
import app.types.AccountType;
import app.types.FlowAction;
import app.workspace.WorkspaceFragment;
import ui.compat.PageFactory;

/**
 * The delegate's quote side: builds the cell pages, asks the network for quotes on a page's behalf
 * and lets go of a page's replies. RootActivity sets host when it is created.
 */
public final class QuoteRequester {
    /**
     * Whether HK and VN quotes are shown; AppDelegate sets both from the market flags.
     */
    public static boolean hkQuote = false;
    public static boolean vnQuote = false;

    public final AppBaseDelegate owner;
    public final SessionState session;
    public RootActivity host = null;
    /**
     * The chart page a popover cell reuses.
     */
    public WorkspaceFragment cachedFragment = null;
    /**
     * The page the current quotes are tied to; released on logout.
     */
    public WorkspaceFragment workspaceFragment = null;

    public QuoteRequester() {
        this.owner = (AppBaseDelegate) AppBaseDelegate.appContext;
        this.session = SessionState.getInstance();
    }

    public final WorkspaceFragment createCellFragment(FlowAction type, AccountType subType, boolean asPage) {
        return PageFactory.create(type, subType, asPage);
    }

    /**
     * Sends the quote request the event describes (page, type, category, level and symbol); the
     * reply comes back to that page through the controller.
     */
    public final void requestQuote(QuoteEvent event) {
        this.owner.networkManager.requestQuote(event);
    }

    /**
     * Replies for the page at this index are no longer delivered.
     */
    public final void release(int index) {
        this.owner.controller.release(index);
    }
}
