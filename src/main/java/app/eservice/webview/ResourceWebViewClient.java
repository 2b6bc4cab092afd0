/*
 * Serves bundled assets and resources to the WebView by matching each request against the
 * PathRoute list built in EServiceFragment.onViewCreated. It also drives the fragment's progress
 * bar through page start and finish. Routes are tried in list order, and the first handler that
 * returns a response wins; returning null lets the WebView fetch the request itself.
 */
package app.eservice.webview;

import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import app.dialog.AppCallbackHub;

import assetloader.PathRoute;
import androidx.webkit.WebViewAssetLoader;

import java.util.Iterator;
import java.util.List;

public final class ResourceWebViewClient extends WebViewClient {

    public final EServiceFragment owner;
    /**
     * Wraps the route list; its delegate is read as a List of PathRoute.
     */
    public final AppCallbackHub routes;

    public ResourceWebViewClient(EServiceFragment owner, AppCallbackHub routes) {
        this.owner = owner;
        this.routes = routes;
    }

    @Override
    public final WebResourceResponse shouldInterceptRequest(WebView webView, WebResourceRequest webResourceRequest) {
        Uri uri = webResourceRequest.getUrl();
        Iterator it = ((List) this.routes.delegate).iterator();
        while (true) {
            WebViewAssetLoader.PathHandler handler = null;
            if (!it.hasNext()) {
                return null;
            }
            PathRoute route = (PathRoute) it.next();
            boolean isHttp = uri.getScheme().equals("http");
            String prefix = route.path;
            // A plain-http request is skipped for any route that does not allow http.
            if (isHttp && !route.httpAllowed) {
                prefix = null;
            } else if ((uri.getScheme().equals("http") || uri.getScheme().equals("https")) && uri.getAuthority().equals(route.authority) && uri.getPath().startsWith(prefix)) {
                handler = route.handler;
            } else {
                // prefix is cleared for a non-matching route, so the check below moves on to the
                // next route.
                prefix = null;
            }
            if (prefix != null) {
                if (handler == null) {
                    continue;
                } else {
                    // The prefix is stripped before lookup, so "/assets/www/index.html" under
                    // "/assets/" reaches the handler as "www/index.html".
                    WebResourceResponse response = handler.handle(uri.getPath().replaceFirst(prefix, ""));
                    // A null response lets later routes try the same request.
                    if (response != null) {
                        return response;
                    }
                }
            }
        }
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest webResourceRequest) {
        return super.shouldOverrideUrlLoading(webView, webResourceRequest);
    }

    @Override
    public final void onLoadResource(WebView webView, String url) {
        super.onLoadResource(webView, url);
    }

    @Override
    public final void onPageStarted(WebView webView, String url, Bitmap bitmap) {
        super.onPageStarted(webView, url, bitmap);
        EServiceFragment eServiceFragment = this.owner;
        ProgressBar progressBar = eServiceFragment.views55.progressBar;
        if (progressBar != null) {
            // Each load restarts the bar at 0; ChromeClient then advances it and onPageFinished
            // hides it.
            progressBar.setProgress(0);
            eServiceFragment.views55.progressBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final void onPageFinished(WebView webView, String url) {
        super.onPageFinished(webView, url);
        ProgressBar progressBar = this.owner.views55.progressBar;
        if (progressBar != null) {
            progressBar.setVisibility(View.INVISIBLE);
        }
    }
}
