// Stand-in for androidx.webkit.WebViewAssetLoader.PathMatcher, which is package-private in the
// library and so cannot be built from the app. Written from its callers (EServiceFragment builds
// one per path prefix; ResourceWebViewClient matches requests against them).
package assetloader;

import androidx.webkit.WebViewAssetLoader;

/**
 * Serves requests for https://{@value WebViewAssetLoader#DEFAULT_DOMAIN}{path}... with handler;
 * plain http is not served. path must start and end with '/'.
 */
public final class PathRoute {
    public final String authority;
    public final String path;
    public final boolean httpAllowed;
    public final WebViewAssetLoader.PathHandler handler;

    public PathRoute(String path, WebViewAssetLoader.PathHandler handler) {
        if (path.isEmpty() || path.charAt(0) != '/') {
            throw new IllegalArgumentException("Path should start with a slash '/'.");
        }
        if (!path.endsWith("/")) {
            throw new IllegalArgumentException("Path should end with a slash '/'");
        }
        this.authority = WebViewAssetLoader.DEFAULT_DOMAIN;
        this.path = path;
        this.httpAllowed = false;
        this.handler = handler;
    }
}
