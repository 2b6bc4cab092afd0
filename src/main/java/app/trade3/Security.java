/*
 * Holds a security code with localized remarks; equality compares codes ignoring case, and clone
 * copies the remarks so each copy can change them on its own.
 */
package app.trade3;

import app.ui2.ObserverRegistry;
import app.text.LocalizedText;

public final class Security extends ObserverRegistry
{
    public String code = null;

    public LocalizedText remarks = new LocalizedText();

    @Override
    public final Object clone()
    {
        Security clone = (Security) super.clone();

        clone.remarks = (LocalizedText) this.remarks.clone();
        return clone;
    }

    @Override
    public final boolean equals(Object other)
    {
        // Compares other's code to this one ignoring case, so "abc" equals "ABC"; other's code
        // must be non-null.
        return other instanceof Security ? ((Security) other).code.equalsIgnoreCase(this.code) : false;
    }

    @Override
    public final int hashCode()
    {
        // Hashes the code with case folded, so codes that are equal ignoring case hash alike.
        return this.code == null ? 0 : this.code.codePoints()
            .map(c -> Character.toLowerCase(Character.toUpperCase(c)))
            .reduce(0, (h, c) -> 31 * h + c);
    }
}
