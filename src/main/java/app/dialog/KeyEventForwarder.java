/*
 * Passes each key event straight to the dialog window's superDispatchKeyEvent, returning whether
 * the window consumed it.
 */
package app.dialog;

import android.view.KeyEvent;

import androidx.core.view.KeyEventDispatcher;

// Forwarder callback that routes key events to the hosting AppCompatDialog.
public final class KeyEventForwarder implements KeyEventDispatcher.Component {

    public final androidx.appcompat.app.AppCompatDialog host;

    public KeyEventForwarder(androidx.appcompat.app.AppCompatDialog host) {
        this.host = host;
    }

    @Override
    public final boolean superDispatchKeyEvent(KeyEvent event) {
        return host.getWindow().superDispatchKeyEvent(event);
    }

}
