package androidx.emoji2.text;

import androidx.fragment.app.SharedBase;

/**
 * Loader of the emoji metadata: a() starts loading and reports to the callback.
 */
public interface EmojiMetadataLoader {
    void a(SharedBase callback);
}
