package content;

import android.content.ClipDescription;
import android.net.Uri;

/**
 * A piece of content handed to the app by an input method or a drag: its content Uri, an optional
 * link Uri and its description, with the read permission released when the content is done with.
 */
public interface PointerSource {
    Uri getContentUri();

    Object getExtras();

    void releasePermission();

    Uri getLinkUri();

    ClipDescription getDescription();
}
