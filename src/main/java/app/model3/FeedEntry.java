/*
 * Holds a feed item under a string key: two localized text maps, a URL, an icon name and an
 * expired flag. mergeFrom copies newer values from another entry with the same key and notifies
 * listeners for each scalar column that changed. Equality and hashing use only the key.
 */
package app.model3;

import android.support.v4.media.session.g_2;

import app.text.LocalizedText;
import app.types.ColumnType;
import app.ui2.ObserverRegistry;

public final class FeedEntry extends ObserverRegistry {
    public final String key;

    public LocalizedText items = new LocalizedText();
    public LocalizedText extras = new LocalizedText();
    public String url = null;
    public String iconName = null;
    public boolean expired = false;

    public FeedEntry() {
        key = "";
    }

    public FeedEntry(String key) {
        // When g_2.n(key) holds, an empty string is stored in place of the given key.
        this.key = g_2.n(key)? "" : key;
    }

    @Override
    public final Object clone() {
        FeedEntry item = (FeedEntry)super.clone();
        item.items = (LocalizedText)items.clone();
        item.extras = (LocalizedText)extras.clone();
        return item;
    }

    @Override
    public final int hashCode() {
        return key.hashCode();
    }

    @Override
    public final boolean equals(Object o) {
        if (o == null || !(o instanceof FeedEntry)) {
            return false;
        }
        return ((FeedEntry) o).key.equals(key);
    }

    public final void mergeFrom(FeedEntry entry) {
        if (entry == null) {
            return;
        }

        // Only an entry with an equal key is merged; any other entry leaves this one unchanged.
        if (!entry.equals(this))
            return;

        // Text maps are merged with putAll only when the source has text. Unlike url, iconName and
        // expired, this sends no notification.
        if (entry.items.hasText()) {
            items.putAll(entry.items);
        }

        if (entry.extras.hasText()) {
            extras.putAll(entry.extras);
        }

        // A null url or iconName in the source never erases an existing value. The plain boolean
        // expired, by contrast, is copied whenever it differs.
        if (entry.url != null && (url == null || !url.equals(entry.url))) {
            url = entry.url;
            notifyListeners(ColumnType.Url);
        }

        if (entry.iconName != null && (iconName == null || !iconName.equals(entry.iconName))) {
            iconName = entry.iconName;
            notifyListeners(ColumnType.IconName);
        }

        if (expired != entry.expired) {
            expired = entry.expired;
            notifyListeners(ColumnType.IsExpired);
        }
    }
}
