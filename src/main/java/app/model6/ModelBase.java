package app.model6;

import app.types.AccountType;
import app.types.FlowAction;

import java.util.ArrayList;
import java.util.Date;

/**
 * A request a workspace page hands to its host: to navigate (WorkspaceFragment.navigateTo), to
 * fetch data (sendRequest, the web and info requests kept by SessionState) or to send a trade
 * message (openDialog, as a BaseRecord). The reply events copy count, type, category and level
 * back, so the host can route a reply to the page that asked.
 */
public class ModelBase {

    /** Index of the workspace page that made the request; below 0 until one is set. */
    public int count = -1;

    /** Page kind the request is for. */
    public FlowAction type = FlowAction.None;

    /** Page variant the request is for. */
    public AccountType category = AccountType.None;

    /** Kind of data asked for, as the ordinal plus one of the requester's kind (0 for none). */
    public int level;

    /** Request name: the method or URL of a web request, the URL to open when navigating. */
    public String name;

    /** Free text that goes with the request (an account code, a login id). */
    public String text;

    /** Extra object for the receiver: a symbol, a URL, a fragment to show, a record. */
    public Object tag;

    /** Symbols the request is about. */
    public final ArrayList<String> values = new ArrayList<>();

    /**
     * Replies still expected before the request is done (SessionState.putRequest sets it); the
     * reply that finds 1 is the request's last, its QuoteEvent.flag set (MarketDataHandler).
     */
    public int refCount;

    /** When the request was made (or last put in the pending table). */
    public Date createdAt = new Date();

    public ModelBase() {
    }

    public ModelBase(FlowAction type) {
        this.type = type == null ? FlowAction.None : type;
    }

    public ModelBase(FlowAction type, AccountType category) {
        this(type);
        this.category = category == null ? AccountType.None : category;
    }

    public ModelBase(FlowAction type, Object tag) {
        this(type);
        this.tag = tag;
    }

    /** Makes the symbol the only value. */
    public final void setSingleValue(String value) {
        values.clear();
        if (value != null) {
            values.add(value);
        }
    }

    /** The first value, or null. */
    public final String singleValue() {
        return values.isEmpty() ? null : values.get(0);
    }

    /** Replaces the values with the given symbols. */
    public final void setValues(ArrayList<String> items) {
        values.clear();
        if (items != null) {
            values.addAll(items);
        }
    }
}
