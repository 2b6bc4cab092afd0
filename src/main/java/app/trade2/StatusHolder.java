package app.trade2;

/**
 * A status flag the delegate keeps for the session; AppDelegate creates it cleared.
 */
public final class StatusHolder {
    public Boolean status;

    public StatusHolder(Boolean status) {
        this.status = status;
    }
}
