package app.event;

import app.types.AccountType;
import app.types.FlowAction;

import java.util.Date;

/**
 * A reply the data layer posts to the pages: which page asked (count, type, category, level copied
 * from the request's ModelBase), whether it succeeded, and the symbol it is about.
 */
public class QuoteEvent {

    /** Index of the workspace page the reply is for. */
    public final int count;
    public boolean success;

    public FlowAction type = FlowAction.None;
    public AccountType category = AccountType.None;
    /** Kind of data asked for, as ModelBase.level. */
    public int level;

    /** Symbol the reply is about. */
    public String symbol;
    /** Request-specific flag (for an info reply: the request was the page's first). */
    public boolean flag;
    /** Payload of the reply, when it carries an object. */
    public Object data;
    /** Server time of the reply, or when it arrived. */
    public Date timestamp = new Date();

    public QuoteEvent(int count, boolean success) {
        this.count = count;
        this.success = success;
    }
}
