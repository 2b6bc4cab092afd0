/*
 * Static wrappers for three platform calls. The string passed as flags is the HTML source, parsed
 * with mode 0 (legacy). The drag wrapper asks for drag-and-drop permission for an activity. The
 * last sets endpoint identification to "HTTPS", so TLS handshakes using these parameters check the
 * server hostname.
 */
package ui.compat;

import android.app.Activity;
import android.text.Html;
import android.text.Spanned;
import android.view.DragEvent;

import javax.net.ssl.SSLParameters;

public final class SystemCompat {
	public static Spanned toSpanned(String flags) {
		return Html.fromHtml(flags, 0);
	}

	public static void requestDragPermission(Activity activity, DragEvent dragEvent) {
		activity.requestDragAndDropPermissions(dragEvent);
	}

	public static void enableHttpsHostnameCheck(SSLParameters sSLParameters) {
		sSLParameters.setEndpointIdentificationAlgorithm("HTTPS");
	}
}
