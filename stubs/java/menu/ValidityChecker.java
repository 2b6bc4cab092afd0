// Stand-in for emoji2's FontRequestEmojiCompatConfig.FontRequestMetadataLoader (package-private)
// as AppCallbackHub's font-request constructor creates it: the loader of the emoji font that the
// request names. Written from that caller.
package menu;

import android.content.Context;

import androidx.core.provider.FontRequest;

public class ValidityChecker {
    public final Context context;
    public final FontRequest request;

    public ValidityChecker(Context context, FontRequest request) {
        this.context = context.getApplicationContext();
        this.request = request;
    }
}
