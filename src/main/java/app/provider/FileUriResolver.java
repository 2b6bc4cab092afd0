package app.provider;

import android.content.Context;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * Gives content URIs for the app's files through the FileProvider that the manifest declares under
 * the authority "<package>.provider", so other apps can open a shared image or log file.
 */
public final class FileUriResolver {
    public final Context context;
    public final String authority;

    public FileUriResolver(Context context, String authority) {
        this.context = context;
        this.authority = authority;
    }

    public static FileUriResolver forAuthority(Context context, String authority) {
        return new FileUriResolver(context, authority);
    }

    public final Uri getUriForFile(File file) {
        return FileProvider.getUriForFile(this.context, this.authority, file);
    }
}
