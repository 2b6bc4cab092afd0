/*
 * Keeps the owner's DisplaySettings in step with connectivity. onAvailable marks the network
 * online and stores its transport as WIFI, CELLULAR or Unknown; onLost marks it offline and clears
 * the type. Each change reaches listeners through notifyListeners with the IsNetworkOnline or
 * CurrNetworkType column.
 */
package app.delegate;

import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;

import app.cache.DisplaySettings;
import app.types.ColumnType;

public final class NetworkStateCallback extends ConnectivityManager.NetworkCallback {
    public final AppBaseDelegate owner;

    @Override // android.net.ConnectivityManager.NetworkCallback
    public final void onAvailable(Network network) {
        String str;
        super.onAvailable(network);
        AppBaseDelegate appBaseDelegate = this.owner;
        DisplaySettings displaySettings = appBaseDelegate.appSettings;
        // Listeners hear IsNetworkOnline only on a real change, so a second available network does
        // not notify again.
        if (!displaySettings.isNetworkOnline) {
            displaySettings.isNetworkOnline = true;
            displaySettings.notifyListeners(ColumnType.IsNetworkOnline);
        }
        NetworkCapabilities networkCapabilities = appBaseDelegate.connectivityManager.getNetworkCapabilities(network);
        // Transports 1 and 0 are TRANSPORT_WIFI and TRANSPORT_CELLULAR. Null capabilities give
        // Unknown, and a network with both transports reports WIFI because it is tested first.
        boolean isWifi = networkCapabilities != null && networkCapabilities.hasTransport(1);
        boolean isCellular = networkCapabilities != null && networkCapabilities.hasTransport(0);
        if (isWifi) {
            str = "WIFI";
        } else if (isCellular) {
            str = "CELLULAR";
        } else {
            str = "Unknown";
        }
        DisplaySettings displaySettings2 = appBaseDelegate.appSettings;
        String current = displaySettings2.currNetworkType;
        // A null stored type counts as a change, so the first available network always announces
        // its type.
        if (current == null || !current.equals(str)) {
            displaySettings2.currNetworkType = str;
            displaySettings2.notifyListeners(ColumnType.CurrNetworkType);
        }
    }

    @Override // android.net.ConnectivityManager.NetworkCallback
    public final void onLost(Network network) {
        super.onLost(network);
        AppBaseDelegate appBaseDelegate = this.owner;
        DisplaySettings displaySettings = appBaseDelegate.appSettings;
        if (displaySettings.isNetworkOnline) {
            displaySettings.isNetworkOnline = false;
            displaySettings.notifyListeners(ColumnType.IsNetworkOnline);
        }
        DisplaySettings displaySettings2 = appBaseDelegate.appSettings;
        // Unlike the online flag, the type is cleared and announced on every loss, even when it
        // was already null.
        displaySettings2.currNetworkType = null;
        displaySettings2.notifyListeners(ColumnType.CurrNetworkType);
    }

    public NetworkStateCallback(AppBaseDelegate appBaseDelegate) {
        this.owner = appBaseDelegate;
    }
}
