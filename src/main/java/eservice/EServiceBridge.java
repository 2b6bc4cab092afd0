package eservice;

import app.eservice.webview.EServiceFragment;

/**
 * The e-service page's side of the "parent" web message channel: messages posted by the page are
 * handed to this fragment (AppCallbackHub kind 7 calls fragment.handleNativeCommand).
 */
public final class EServiceBridge {
    public final EServiceFragment fragment;

    public EServiceBridge(EServiceFragment fragment) {
        this.fragment = fragment;
    }
}
