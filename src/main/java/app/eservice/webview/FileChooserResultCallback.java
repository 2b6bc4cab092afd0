/*
 * Receives the image-picker result started by ChromeClient and answers the WebView's pending file
 * callback with the chosen URIs. It passes null when the picker was cancelled or returned no data.
 * The callback is cleared afterwards, so a pending request is answered once.
 */
package app.eservice.webview;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

public final class FileChooserResultCallback implements ActivityResultCallback {

    public final EServiceFragment owner;

    public FileChooserResultCallback(EServiceFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onActivityResult(Object obj) {
        Intent intent;
        ActivityResult result = (ActivityResult) obj;
        int defaultValue = EServiceFragment.DEFAULT_INT;
        EServiceFragment eServiceFragment = this.owner;
        int resultCode = result.getResultCode();
        // Without a pending callback the result is dropped.
        if (eServiceFragment.filePathCallback != null) {
            Uri[] uriArr = null;
            // A result other than RESULT_OK, or one without an Intent, counts as no selection.
            if (resultCode != Activity.RESULT_OK || (intent = result.getData()) == null) {
                intent = null;
            }
            if (intent != null) {
                Uri[] uriArr2 = null;
                String string = intent.getDataString();
                ClipData clipData = intent.getClipData();
                // Every ClipData item contributes its URI; for example, two picked images give a
                // two-element array.
                if (clipData != null) {
                    uriArr2 = new Uri[clipData.getItemCount()];
                    for (int index = 0; index < clipData.getItemCount(); index++) {
                        uriArr2[index] = clipData.getItemAt(index).getUri();
                    }
                }
                uriArr = uriArr2;
                // A non-null data string replaces the ClipData list with a one-element array.
                if (string != null) {
                    uriArr = new Uri[]{Uri.parse(string)};
                }
            }
            // A null array tells the WebView that no file was chosen.
            eServiceFragment.filePathCallback.onReceiveValue(uriArr);
            eServiceFragment.filePathCallback = null;
        }
    }
}
