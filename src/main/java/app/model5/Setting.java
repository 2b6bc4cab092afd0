/*
 * Pairs a text label with an int mode as an immutable value whose equality and hashing use both
 * fields.
 */
package app.model5;

import android.support.v4.media.session.g_2;

import androidx.activity.TransactionAndEnumHelpers;
import androidx.fragment.app.IntEnums;

import java.util.Locale;

public final class Setting {

    public final String label;
    public final int mode;

    public Setting() {
        this.label = "";
        this.mode = 1;
    }

    public Setting(String label, int mode) {
        // When g_2.n reports true for the label, the empty string is stored in its place.
        this.label = g_2.n(label) ? "" : label;
        this.mode = mode;
    }

    public final boolean isSet() {
        // Mode 1 always makes this false, so the no-argument setting is never set.
        return !g_2.n(this.label) && (this.mode != 1);
    }

    @Override
    public final Object clone() {
        Object retval;
        try {
            // Setting does not implement Cloneable, so Object.clone throws and the catch returns
            // this same instance.
            retval = (Setting) super.clone();
        } catch (CloneNotSupportedException e) {
            retval = this;
        }
        return retval;
    }

    @Override
    public final boolean equals(Object o) {
        boolean result = false;
        if (o instanceof Setting) {
            Setting setting = (Setting) o;
            // Only the argument is checked with isSet, so any setting with mode 1 passed in is
            // unequal to everything, itself included.
            if (setting.isSet() && setting.label.equals(this.label) && IntEnums.same(setting.mode, this.mode)) {
                result = true;
            }
        }
        return result;
    }

    @Override
    public final int hashCode() {
        return String.format(Locale.US, "%s^%s",
                this.label, TransactionAndEnumHelpers.valueName(this.mode)
        ).hashCode();
    }

}
