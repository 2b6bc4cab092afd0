/*
 * Runs one deferred step for an AppCoreDelegate, chosen by action. Action 0 starts the FreeInfo
 * stream login only while the connection status is Connecting. It moves the status to Send, builds
 * a client info string from the app config, and creates or reconfigures the stream held by the
 * network manager. It then calls login, and either records a request id or reports failure through
 * onFreeInfoResult. Every action-0 run then doubles the session price step, and any other action
 * tells the current activity about the LoginStockOpts screen.
 */
package app.delegate;

import app.cache.DisplaySettings;
import app.cache.SessionState;
import app.types.ConnectionState;
import app.types.ScreenType;
import app.stream.FreeInfoStream;
import app.ui5.BaseActivity;

import com.taltelin.mobilecore.AppCoreDelegate;

/**
 * Deferred delegate action: action 0 logs in to the FreeInfo stream, any other
 * action passes LoginStockOpts to the current UI.
 */
public final class ConnectTask implements Runnable {
    public final AppCoreDelegate delegate;
    /**
     * 0 selects the FreeInfo login step; every other value, negative ones included, selects the
     * LoginStockOpts notification.
     */
    public final int action;

    public ConnectTask(AppCoreDelegate delegate, int action) {
        this.action = action;
        this.delegate = delegate;
    }

    @Override
    public final void run() {
        switch (action) {
            case 0: {
                SessionState cacheMgr = delegate.networkManager.connectionState;
                // Setting Send before the login means a second queued run sees a status other than
                // Connecting and skips the whole login.
                if (cacheMgr.freeInfoConnStatus == ConnectionState.Connecting) {
                    cacheMgr.setFreeInfoConnStatus(ConnectionState.Send);
                    DisplaySettings appConfig = delegate.networkManager.appConfig;
                    String str_deviceId = appConfig.deviceId;
                    String str_osInfo = String.format("MO%s_", appConfig.getDeviceTypeCode());
                    String str_tn;
                    // The carrier is sent only when scaleMode is 1; any other scale mode sends the
                    // fixed TCAPP name.
                    if (true && appConfig.scaleMode == 1) {
                        str_tn = appConfig.carrier;
                    } else {
                        str_tn = "TCAPP";
                    }
                    // Example: device type code A, name TCAPP, locale tag en and OS version 14
                    // give MOA_TCAPP_en_I14.
                    String str_customInfo = String.format("%s%s_%s_I%s",
                        str_osInfo, str_tn, appConfig.localeTag, appConfig.osVersion);

                    android.support.v4.media.LogAndJsonUtils.logInfo("NetworkMgr", "connecting FreeInfoStream...");
                    // 1: login request sent, 11: login request not sent
                    int result = 11;
                    // When showTitle is false no stream is created or touched, result stays 11 and
                    // the failure callback below fires, with a null stream if none was made
                    // before.
                    if (appConfig.showTitle) {

                        // The stream is built once and then reused; its listener is the network
                        // manager, so stream results are delivered there.
                        if (delegate.networkManager.freeInfoStream == null) {
                            delegate.networkManager.freeInfoStream =
                                new FreeInfoStream(
                                    delegate.networkManager.serverConfig.rankPort,
                                    cacheMgr.maxRetries,
                                    delegate.networkManager.serverConfig.rankHost);
                            delegate.networkManager.freeInfoStream.listener = delegate.networkManager;
                        }
                        // Host, port and proxy are reapplied on every run, so a stream created
                        // earlier picks up the current server config.
                        delegate.networkManager.freeInfoStream.host = delegate.networkManager.serverConfig.rankHost;
                        delegate.networkManager.freeInfoStream.port = delegate.networkManager.serverConfig.rankPort;
                        delegate.networkManager.freeInfoStream.setProxy(cacheMgr.proxyHost);

                        delegate.networkManager.freeInfoStream.active = true;

                        String sessionKey = cacheMgr.sessionKey;
                        if (delegate.networkManager.freeInfoStream.login(2,
                                str_deviceId,
                                "TCAPP",
                                str_customInfo,
                                null)) {
                            // A request id is taken only when login returns true.
                            delegate.networkManager.freeInfoSessionId = delegate.networkManager.nextRequestId(null);
                            result = 1;
                        }
                    }

                    if (result != 1) {
                        delegate.networkManager.onFreeInfoResult(delegate.networkManager.freeInfoStream, result, "FreeInfo Login call Fail", null, null);
                    }
                }
                // Runs even when the status was not Connecting. Doubling with a cap of 60: 4
                // becomes 8, 32 becomes 60 rather than 64, and 0 stays 0.
                delegate.sessionState.priceStep = Math.min(delegate.sessionState.priceStep * 2, 60);
            } break;
            default: {
                BaseActivity uiMgr = delegate.baseActivity;
                // With no current activity nothing is notified.
                if (uiMgr != null) {
                    uiMgr.onSessionEvent(ScreenType.LoginStockOpts);
                }
            } break;
        }
    }
}
