package androidx.biometric;

/**
 * Small holder made for an object: with a kind it stands for that object's change handling (the
 * chart properties that invalidate their owner: kind 9 an axis marker, 11 an axis, 12 a series);
 * without one it holds a single value in c (a table view, a message port handler).
 */
public final class h_2 {
    /** The kind, 0 for a plain holder. */
    public final int a;
    /** The owner or the held value. */
    public Object c;

    public h_2(Object value) {
        this.a = 0;
        this.c = value;
    }

    public h_2(int kind, Object owner) {
        this.a = kind;
        this.c = owner;
    }
}
