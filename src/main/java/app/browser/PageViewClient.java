/*
 * WebViewClient for the host BrowserFragment that drives its progress bar. Page start resets the
 * bar to 0 and shows it, page finish hides it, and SSL errors cancel the load. Resource loads,
 * request interception and URL overriding go straight to the WebViewClient defaults.
 */
package app.browser;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

public final class PageViewClient extends WebViewClient {
    public final BrowserFragment host;

    public PageViewClient(final BrowserFragment host) {
        super();
        this.host = host;
    }

    @Override
    public final void onLoadResource(final WebView view, final String url) {
        super.onLoadResource(view, url);
    }

    @Override
    public final void onPageFinished(final WebView view, final String url) {
        super.onPageFinished(view, url);

        // The host's views.progressBar is cast to ProgressBar; while it is null, page events
        // change nothing.
        final ProgressBar progressBar = (ProgressBar) this.host.views.progressBar;

        if (progressBar != null) {
            // INVISIBLE hides the bar but keeps its layout space, so the page below it does not
            // shift.
            progressBar.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public final void onPageStarted(final WebView view, final String url, final Bitmap favicon) {
        super.onPageStarted(view, url, favicon);

        final ProgressBar progressBar = (ProgressBar) this.host.views.progressBar;

        if (progressBar != null) {
            progressBar.setProgress(0);
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final void onReceivedSslError(final WebView view, final SslErrorHandler handler, final SslError error) {
        // Calling cancel on the handler stops the load whenever the certificate check fails; no
        // prompt is offered here to proceed anyway.
        handler.cancel();
    }

    @Override
    public final WebResourceResponse shouldInterceptRequest(final WebView view, final WebResourceRequest request) {
        return super.shouldInterceptRequest(view, request);
    }

    @Override
    public final boolean shouldOverrideUrlLoading(final WebView view, final WebResourceRequest request) {
        return super.shouldOverrideUrlLoading(view, request);
    }
}
