/*
 * On a positive dialog button this resets the ClearCacheFragment's broker selection and reloads
 * the broker list. It clears the current broker id and type in shared state and refreshes the
 * presenter. It deletes the cached broker list file, marks the list status Disconnected and asks
 * the network manager for the info config again.
 */
package app.settings.ui;

import android.content.DialogInterface;

import app.delegate.AppBaseDelegate;
import app.dispatch.ClickDispatcher;
import app.trade2.NetworkManager;
import app.types.BrokerType;
import app.types.ConnectionState;

public final class ClearCacheConfirmListener implements DialogInterface.OnClickListener {
    public final ClickDispatcher fragmentRef;
    public ClearCacheConfirmListener(ClickDispatcher fragment) {
      fragmentRef = fragment;
    }
    
    
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Negative and neutral buttons fall through and change nothing.
        if (which == DialogInterface.BUTTON_POSITIVE) {
            ((ClearCacheFragment)fragmentRef.target).sharedState.setCurrBrokerId("");
            ((ClearCacheFragment)fragmentRef.target).sharedState.brokerType = BrokerType.None;
			((ClearCacheFragment)fragmentRef.target).presenter.refresh();
			// The cached list file goes too, so the list is downloaded again.
			new java.io.File(AppBaseDelegate.appContext.getFilesDir(), NetworkManager.BROKER_LIST_FILE).delete();
			((ClearCacheFragment)fragmentRef.target).sharedState.cfgBrokerListStatus = ConnectionState.Disconnected;
			((ClearCacheFragment)fragmentRef.target).appDelegate.networkManager.requestInfoConfig(false);
        }
     }
 }
