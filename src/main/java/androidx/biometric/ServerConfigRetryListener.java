package androidx.biometric;

import android.content.DialogInterface;

import app.delegate.AppDelegate;

/**
 * Answer to the "server configuration failed, retry?" alert: OK asks for the configuration again.
 */
public final class ServerConfigRetryListener implements DialogInterface.OnClickListener {
    public final AppDelegate delegate;

    public ServerConfigRetryListener(AppDelegate delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            delegate.requestServerConfig(false);
        }
    }
}
