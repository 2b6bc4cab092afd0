/*
 * WebChromeClient that copies each load progress value the WebView reports, from 0 to 100, onto
 * the host BrowserFragment's progress bar, and does nothing while that bar is null.
 */
package app.browser;

import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

public final class ProgressChromeClient extends WebChromeClient {
    public final BrowserFragment host;

    public ProgressChromeClient(final BrowserFragment host) {
        super();
        this.host = host;
    }

    @Override
    public final void onProgressChanged(final WebView view, final int progress) {
        super.onProgressChanged(view, progress);

        final ProgressBar progressBar = (ProgressBar) this.host.views.progressBar;

        if (progressBar != null) {
            progressBar.setProgress(progress);
        }
    }
}
