package app.ticket.ui;

import android.view.View;

import app.model7.OrderRecord;

/**
 * The order listener implements this. It receives the ticket height from LayoutRefreshTask and
 * order state changes.
 */
public interface LayoutHeightCallback {
    void onHeightChanged(View view, int height);

    void onStateChanged(OrderRecord orderRecord);
}
