/*
 * Orders QuadKey objects by their align string. A null align sorts before any non-null one, and
 * two nulls compare equal, so compareTo is never called on a null align.
 */
package app.futures2;

import java.util.Comparator;

import app.model4.QuadKey;

public final class NullSafeNameComparator implements Comparator {
    @Override
    public final int compare(Object obj1, Object obj2) {
        QuadKey     lhs      = (QuadKey) obj1;
        QuadKey     rhs      = (QuadKey) obj2;
        String firstName = lhs.align;
        String lastName  = rhs.align;
        return ((firstName != null && lastName != null) ? firstName.compareTo(lastName) : (firstName == null && lastName != null) ? -1 : (firstName != null && lastName == null ? 1 : 0));
    }
}
