/*
 * Inflates a page layout that holds a top bar and a WebView with zoom, JavaScript and DOM storage
 * enabled. loadPage hides the WebView and starts loading, and the installed WebPageClient shows it
 * again when the page finishes.
 */
package app.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import app.cache.DisplaySettings;
import app.delegate.LayoutRes;
import resources.ViewIds;

public final class WebPageView extends RelativeLayout {
    public ViewGroup topBar;
    public final DisplaySettings store = DisplaySettings.getInstance();
    public WebView webView;

    public WebPageView(Context context) {
        super(context, null);
        ((LayoutInflater) context.getSystemService("layout_inflater")).inflate(LayoutRes.page_web_view, this, true);
        this.topBar = (ViewGroup) findViewById(ViewIds.viewTop);
        this.webView = (WebView) findViewById(ViewIds.webView);
        WebSettings settings = this.webView.getSettings();
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        this.webView.setWebViewClient(new WebPageClient(this));
    }

    public final void loadPage(String str) {
        if (this.webView != null) {
            this.webView.setVisibility(View.INVISIBLE);
            // A URL that URLUtil rejects loads nothing, and this call leaves the WebView hidden.
            if (URLUtil.isValidUrl(str)) {
                this.webView.loadUrl(str);
            }
        }
    }
}
