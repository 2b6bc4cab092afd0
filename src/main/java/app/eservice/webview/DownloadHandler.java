/*
 * Hands PDF and CSV downloads started in the e-service WebView to the system DownloadManager and
 * ignores other types. Each request carries the WebView's cookie for the URL and the page's user
 * agent, so the download runs with the same session as the page. The file is saved in an EService
 * folder under the public downloads directory. Failures are logged and reported with a short
 * toast.
 */
package app.eservice.webview;

import android.app.DownloadManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.util.Log;
import android.support.v4.media.LogAndJsonUtils;
import android.support.v4.media.session.g_2;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.widget.ProgressBar;
import android.widget.Toast;

import java.util.Locale;

public final class DownloadHandler implements DownloadListener {

    public final EServiceFragment owner;

    public DownloadHandler(EServiceFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
        String upperMimeType;
        EServiceFragment eServiceFragment = this.owner;
        ProgressBar progressBar = eServiceFragment.views55.progressBar;
        if (progressBar != null) {
            // The bar is hidden first, so it is cleared even when the type is rejected or
            // enqueueing fails.
            progressBar.setVisibility(View.INVISIBLE);
        }
        if (!g_2.n(url)) {
            if (!g_2.n(mimeType)) {
                // Upper-casing with Locale.US makes the PDF/CSV test ignore case, e.g.
                // "application/pdf" becomes "APPLICATION/PDF".
                upperMimeType = mimeType.toUpperCase(Locale.US);
            } else {
                upperMimeType = null;
            }
            // Only PDF and CSV downloads are handed to the download manager
            if (upperMimeType != null && upperMimeType.contains("/") && (upperMimeType.endsWith("PDF") || upperMimeType.endsWith("CSV"))) {
                String cookie = CookieManager.getInstance().getCookie(url);
                // The default name uses the subtype after the last '/' (char 47), so
                // "APPLICATION/PDF" gives "EService.PDF".
                String fileName = "EService." + upperMimeType.substring(upperMimeType.lastIndexOf(47) + 1);
                String upperCase = url.toUpperCase();
                // When the URL itself ends in PDF or CSV, its last path segment is used instead
                // and keeps the URL's original case, e.g. ".../docs/Statement.pdf" gives
                // "Statement.pdf".
                if (upperCase.contains("/") && (upperCase.endsWith("PDF") || upperCase.endsWith("CSV"))) {
                    fileName = url.substring(upperCase.lastIndexOf(47) + 1);
                }
                try {
                    android.app.DownloadManager.Request request = new android.app.DownloadManager.Request(Uri.parse(url));
                    request.setMimeType(mimeType);
                    if (!g_2.n(cookie)) {
                        request.addRequestHeader("Cookie", cookie);
                    }
                    request.addRequestHeader("User-Agent", userAgent);
                    request.setDescription(eServiceFragment.appSettings.appName.concat("-EService"));
                    request.setTitle(fileName);
                    request.setAllowedOverMetered(true);
                    // The value 3 combines NETWORK_MOBILE and NETWORK_WIFI. The visibility value 1
                    // below keeps the notification shown during the download and after it
                    // completes.
                    request.setAllowedNetworkTypes(3);
                    request.setNotificationVisibility(1);
                    // Before Android Q, "/Downloads/EService/" is passed as the directory type
                    // itself. From Q on, the standard DIRECTORY_DOWNLOADS is used and the EService
                    // subfolder goes into the file name.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                        request.setDestinationInExternalPublicDir("/Downloads/EService/", fileName);
                    } else {
                        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "/EService/" + fileName);
                    }
                    ((DownloadManager) eServiceFragment.getContext().getSystemService("download")).enqueue(request);
                    LogAndJsonUtils.logDebug("AFE:EServiceVC", "Download - %s", url);
                } catch (Exception e) {
                    Log.e("AFE:EServiceVC", "Download could not be started - " + url, e);
                    Toast.makeText(eServiceFragment.getContext(), "Download could not be started", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }
}
