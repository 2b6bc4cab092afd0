/*
 * WebViewClient for the chart page that leaves every resource request to the WebView. When a page
 * finishes loading, it posts a task to the activity that runs the page's setChartURL script with
 * the session's web chart URL.
 */
package app.chart;

import android.annotation.TargetApi;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.api.MarketUtils;
import app.cell.UiActionTask;
import app.workspace.WorkspaceFragment;

import java.util.Locale;

public final class ChartWebViewClient extends WebViewClient {
    public final ChartFragment fragment;

    public ChartWebViewClient(ChartFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Returning null from both overloads means the client intercepts no request.
     */
    @Override
    public final WebResourceResponse shouldInterceptRequest(WebView webView, String str) {
        return null;
    }

    @Override
    @TargetApi(21)
    public final WebResourceResponse shouldInterceptRequest(WebView webView, WebResourceRequest webResourceRequest) {
        return null;
    }

    /**
     * The chart page has loaded, so its setChartURL script exists: it is called once per page.
     */
    @Override
    public final void onPageFinished(WebView webView, String url) {
        int flag = ChartFragment.ZERO;
        WorkspaceFragment workspace = this.fragment;
        // The URL is placed between the parentheses as is, without added quotes, so it must
        // already be valid script argument text; Locale.US keeps the formatting independent of the
        // device locale, and UiActionTask kind 11 carries the result to the activity.
        String format = String.format(Locale.US, "javascript:setChartURL(%s)", new Object[]{workspace.connectionState.webChartUrl});
        MarketUtils.postToActivity(new UiActionTask(this, format, 11), workspace.activity);
    }
}
