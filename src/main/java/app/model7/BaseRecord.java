package app.model7;

import android.support.v4.media.session.g_2;

/**
 * Base for records keyed by a client id; an empty or missing id is stored as an empty string.
 */
public class BaseRecord {

    /**
     * The constructor always assigns this field, after the null initializer has run.
     */
    public String clientId = null;
    public boolean selected = false;
    public String orderId = null;

    public BaseRecord(String clientId) {
        this.clientId = g_2.n(clientId) ? "" : clientId;
    }
}
