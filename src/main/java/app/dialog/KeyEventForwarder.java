package app.dialog;

import android.view.KeyEvent;

import keys.KeyEventHandler;

// Forwarder callback that routes key events to the hosting AppActivityHost.
public final class KeyEventForwarder implements KeyEventHandler {

    public final AppActivityHost host;

    public KeyEventForwarder(AppActivityHost host) {
        this.host = host;
    }

    @Override
    public final boolean onKeyEvent(KeyEvent event) {
        return host.handleKeyEvent(event);
    }

}
