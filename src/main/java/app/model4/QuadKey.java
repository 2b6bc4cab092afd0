/*
 * Holds a key of four short parts, where -32768 marks an unset part. Two keys are equal only when
 * every part matches and the compared key is complete.
 */
package app.model4;

import java.util.Locale;

public final class QuadKey implements Cloneable {

    public final short first, second, third, fourth;
    public String align;

    public QuadKey() {
        super();
        this.first = -32768;
        this.second = -32768;
        this.third = -32768;
        this.fourth = -32768;
        this.align = null;
    }

    /**
     * align is not assigned here, so it stays null.
     */
    public QuadKey(short first, short second, short third, short fourth) {
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
    }

    // -32768 marks a part that has not been set
    public final boolean isComplete() {
        return this.first != -32768 && this.second != -32768 &&
            this.third != -32768 && this.fourth != -32768;
    }

    @Override
    public final Object clone() {
        try {
            // The class implements Cloneable, so Object.clone does not throw and the fallback of
            // returning this is not reached.
            return super.clone();
        }
        catch(CloneNotSupportedException ignore) {
        }

        return this;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj instanceof QuadKey) {
            QuadKey other = (QuadKey)obj;
            if (other.isComplete() &&
                    other.first == this.first && other.second == this.second &&
                        other.third == this.third && other.fourth == this.fourth) {
                return true;
            }
        }

        return false;
    }

    @Override
    public final int hashCode() {
        // Hashes the parts joined by dashes; for example, parts 1, 2, 3 and 4 give the string
        // "1-2-3-4". Equal keys always produce the same string.
        String result = String.format(Locale.US, "%d-%d-%d-%d",
                this.first, this.second, this.third, this.fourth);
        return result.hashCode();
    }
}
