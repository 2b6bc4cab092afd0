/*
 * Bridges WebView page events into EServiceFragment. A file-chooser request becomes a GET_CONTENT
 * activity, launched through the fragment's fileChooserLauncher, and load progress is copied onto
 * the fragment's progress bar. The pending ValueCallback is parked on the fragment, where
 * FileChooserResultCallback later answers and clears it.
 */
package app.eservice.webview;

import android.content.Intent;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

public final class ChromeClient extends WebChromeClient {

    public final EServiceFragment owner;

    public ChromeClient(EServiceFragment owner) {
        this.owner = owner;
    }

    @Override
    public final boolean onShowFileChooser(WebView webView, ValueCallback valueCallback, FileChooserParams fileChooserParams) {
        EServiceFragment eServiceFragment = this.owner;
        // The previous isFinishing value is kept so it can be put back if launching fails.
        boolean wasFinishing = eServiceFragment.isFinishing;
        eServiceFragment.filePathCallback = valueCallback;
        eServiceFragment.appSettings.filePickerShown = true;
        // While the picker is up isFinishing is true, so the fragment's L1 skips onRefresh2 and K1
        // keeps loadUrl.
        eServiceFragment.isFinishing = true;
        Intent intent = new Intent("android.intent.action.GET_CONTENT");
        intent.addCategory("android.intent.category.OPENABLE");
        // Only images are requested, whatever fileChooserParams asks for.
        intent.setType("image/*");
        try {
            eServiceFragment.fileChooserLauncher.launch(intent);
        } catch (Exception unused) {
            eServiceFragment.filePathCallback = null;
            eServiceFragment.appSettings.filePickerShown = false;
            eServiceFragment.isFinishing = wasFinishing;
            // Returning false tells the WebView that no chooser is shown, so every field changed
            // above is restored first.
            return false;
        }
        return true;
    }

    @Override
    public final void onProgressChanged(WebView webView, int progress) {
        super.onProgressChanged(webView, progress);
        ProgressBar progressBar = this.owner.views55.progressBar;
        if (progressBar != null) {
            progressBar.setProgress(progress);
        }
    }
}
