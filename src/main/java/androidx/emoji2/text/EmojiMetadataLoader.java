package androidx.emoji2.text;

import androidx.fragment.app.m0_2;

/**
 * Loader of the emoji metadata: a() starts loading and reports to the callback.
 */
public interface EmojiMetadataLoader {
    void a(m0_2 callback);
}
