/*
 * WebViewClient that makes the page view's WebView visible once a page finishes loading, undoing
 * the hide done in loadPage.
 */
package app.widget;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public final class WebPageClient extends WebViewClient {
    public final WebPageView view;

    @Override
    public final void onPageFinished(WebView view, String str) {
        this.view.webView.setVisibility(View.VISIBLE);
    }

    public WebPageClient(WebPageView view) {
        this.view = view;
    }
}
