package androidx.emoji2.text;

/**
 * Holder for up to four views of a row or screen (a to d).
 */
public final class FourViewHolder {
    public Object a;
    public Object b;
    public Object c;
    public Object d;

    public FourViewHolder(Object owner) {
    }
}
