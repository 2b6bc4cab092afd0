package app.settings.ui;

import android.content.DialogInterface;

import app.dispatch.ClickDispatcher;
import app.types.BrokerType;

/**
 * Confirmation handler for clearing the broker list. Only the positive button has any effect.
 */
public final class ClearCacheConfirmListener implements DialogInterface.OnClickListener {
    public final ClickDispatcher fragmentRef;
    public ClearCacheConfirmListener(ClickDispatcher fragment) {
      fragmentRef = fragment;
    }
    
    
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Both broker fields are reset before the presenter refresh, so the refresh sees the
        // cleared state.
        if (which == DialogInterface.BUTTON_POSITIVE) {
            ((ClearCacheFragment)fragmentRef.target).sharedState.setCurrBrokerId("");
            ((ClearCacheFragment)fragmentRef.target).sharedState.brokerType = BrokerType.None;
			((ClearCacheFragment)fragmentRef.target).presenter.refresh();
        }
     }
 }
