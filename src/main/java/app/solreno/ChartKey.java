/*
 * Key for a chart cell whose identity is its code and kind: equals matches keys with the same code
 * and kind, and hashCode hashes the same pair as a text. The other fields (value, priority and the
 * hidden, locked, expanded and highlighted flags) carry per-cell state and take no part in
 * identity. Integer.MIN_VALUE marks an unset code or value.
 */
package app.solreno;

import java.util.Locale;

import app.types.ColumnType;

public final class ChartKey {
    public final int code;
    public boolean expanded;
    public boolean hidden;
    public boolean highlighted;
    public final ColumnType kind;
    public boolean locked;
    public int priority;
    public Object value;

    public ChartKey() {
        this.value = Integer.valueOf(Integer.MIN_VALUE);
        this.hidden = false;
        this.locked = false;
        this.expanded = false;
        this.highlighted = false;
        this.priority = 1;
        this.kind = ColumnType.None;
        this.code = Integer.MIN_VALUE;
    }

    /**
     * Each constructor first resets all four flags and sets priority to 1, then overwrites fields
     * from its arguments.
     */
    public ChartKey(Integer value, ColumnType kind, int code, int priority, boolean hidden) {
        this.hidden = false;
        this.locked = false;
        this.expanded = false;
        this.highlighted = false;
        this.priority = 1;
        this.kind = kind;
        this.code = code;
        this.value = value;
        this.priority = priority;
        this.hidden = hidden;
    }

    public ChartKey(final Integer value, final ColumnType kind, final int code, final int priority) {
        this.hidden = false;
        this.locked = false;
        this.expanded = false;
        this.highlighted = false;
        this.priority = 1;
        this.kind = kind;
        this.code = code;
        this.value = value;
        this.priority = priority;
        this.expanded = false;
        this.highlighted = false;
        this.hidden = false;
    }

    public ChartKey(final Integer value, final ColumnType kind, final int code, final int priority, final boolean highlighted, final boolean hidden) {
        this.hidden = false;
        this.locked = false;
        this.expanded = false;
        this.highlighted = false;
        this.priority = 1;
        this.kind = kind;
        this.code = code;
        this.value = value;
        this.priority = priority;
        this.expanded = false;
        this.highlighted = highlighted;
        this.hidden = hidden;
    }

    public ChartKey(final Object value, final ColumnType kind, final int code, final boolean hidden) {
        this.hidden = false;
        this.locked = false;
        this.expanded = false;
        this.highlighted = false;
        this.priority = 1;
        this.kind = kind;
        this.code = code;
        this.value = value;
        this.hidden = hidden;
    }

    /**
     * Constructors without a value store MIN_VALUE as the value and set locked to true.
     */
    public ChartKey(final ColumnType kind, final int code, final boolean hidden) {
        this.value = Integer.MIN_VALUE;
        this.hidden = false;
        this.locked = false;
        this.expanded = false;
        this.highlighted = false;
        this.priority = 1;
        this.kind = kind;
        this.code = code;
        this.locked = true;
        this.hidden = hidden;
    }

    public ChartKey(final ColumnType kind, final int code, final boolean highlighted, final int priority) {
        this.value = Integer.MIN_VALUE;
        this.hidden = false;
        this.locked = false;
        this.expanded = false;
        this.highlighted = false;
        this.priority = 1;
        this.kind = kind;
        this.code = code;
        this.locked = true;
        this.highlighted = highlighted;
        this.priority = priority;
        this.hidden = false;
    }

    @Override
    public final boolean equals(final Object o) {
        if (o instanceof ChartKey) {
            final ChartKey dataPointer = (ChartKey)o;
            final int code = this.code;
            // A key with code MIN_VALUE equals nothing, not even itself, although hashCode still
            // gives it a stable value.
            if (code != Integer.MIN_VALUE) {
                if (dataPointer.code == code && dataPointer.kind == this.kind) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Equal keys share code and kind, so their hashes match; code 7, for example, hashes the
        // text "7^" followed by kind's toString(). Locale.US keeps the digits ASCII, and a null
        // kind makes this throw.
        return String.format(Locale.US, "%d^%s", this.code, this.kind.toString()).hashCode();
    }
}
