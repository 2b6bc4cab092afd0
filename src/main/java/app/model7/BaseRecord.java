package app.model7;

import android.support.v4.media.session.g_2;

import app.message.AccountEnum;
import app.model6.ModelBase;
import app.types.Market2;

import java.util.Date;

/**
 * Base for records keyed by a client id; an empty or missing id is stored as an empty string.
 * As the record a page hands over with a trade message (WorkspaceFragment.openDialog), it is kept
 * with the pending request and copied into the reply event.
 */
public class BaseRecord extends ModelBase {

    /**
     * The constructor always assigns this field, after the null initializer has run.
     */
    public String clientId = null;
    public boolean selected = false;
    public String orderId = null;

    /** Type of the trade message this record went out with. */
    public AccountEnum messageType = AccountEnum.None;
    /** When that message was sent. */
    public Date startTime = new Date();
    /** Order reference number the request is about. */
    public String title;
    /** Marks the purpose of a request; the reply event carries it back (CashTransferFragment). */
    public String subtitle;
    /** Order remark. */
    public String description;
    /** Stock code the request is about. */
    public String caption;
    /** Market of that stock. */
    public Market2 mode = Market2.None;
    public String exchangeOrderId;
    public String orderRef;

    public BaseRecord(String clientId) {
        this.clientId = g_2.n(clientId) ? "" : clientId;
        // The reply handlers read the account code as text.
        this.text = this.clientId;
    }
}
