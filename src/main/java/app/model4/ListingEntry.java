package app.model4;

import app.language.Language;
import app.text.LocalizedText;
import app.ui2.ObserverRegistry;

/**
 * An entry of the group/index listing configuration (GroupIndexParser): a group or index list
 * identified by its code, with its names and display options. Entries are equal when their codes
 * are.
 */
public final class ListingEntry extends ObserverRegistry {
    public final String code;
    public final LocalizedText name = new LocalizedText();
    public short groupId = -32768;
    public long pageNo = Long.MIN_VALUE;
    public String underlyingSymbol;
    public boolean showBsBar;
    public boolean showWarrant;
    /** Exchange the list belongs to; below 0 for none. */
    public short exchange = -1;
    /** The list follows the chosen stock (opens its constituents). */
    public boolean linked;
    public boolean enabled = true;

    public ListingEntry(String code) {
        this.code = code;
    }

    /** The name in the language, or the code when the name has no text in it. */
    public final String displayName(Language language, boolean online) {
        String text = name.getText(language);
        return text == null || text.length() == 0 ? code : text;
    }

    @Override
    public final boolean equals(Object obj) {
        return obj instanceof ListingEntry && code != null && code.equals(((ListingEntry) obj).code);
    }

    @Override
    public final int hashCode() {
        return code == null ? 0 : code.hashCode();
    }
}
