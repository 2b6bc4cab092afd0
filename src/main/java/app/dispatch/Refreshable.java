package app.dispatch;

/**
 * A page that redoes its layout once new data is bound (app.dialog.DispatchRunnable kind 2, which
 * the WS amend form posts after binding a quote).
 */
public interface Refreshable {
    void refresh();
}
