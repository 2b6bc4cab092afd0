package app.model4;

import app.text.LocalizedText;
import app.ui2.ObserverRegistry;

/**
 * An item of a metrics picker: a code and its label. SessionState finds items by code, so items
 * are equal when their codes are.
 */
public final class PickerItem extends ObserverRegistry {
    public final String code;
    public final LocalizedText label = new LocalizedText();

    public PickerItem(String code) {
        this.code = code;
    }

    @Override
    public final boolean equals(Object obj) {
        return obj instanceof PickerItem && code != null && code.equals(((PickerItem) obj).code);
    }

    @Override
    public final int hashCode() {
        return code == null ? 0 : code.hashCode();
    }
}
