/*
 * Key with an optional name, description and selection flag. The keyed constructor stores the key
 * as given, with no check.
 */
package app.model2;

public final class KeyedItem {
    public final String key;
    public String name = null;
    public String description = null;
    public boolean selected = false;

    public KeyedItem() {
        this.key = "";
    }

    public KeyedItem(final String key) {
        this.key = key;
    }
}
