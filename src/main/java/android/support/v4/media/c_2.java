package android.support.v4.media;

/**
 * Holder for a table view's parts: a the list, b the pull-to-refresh layout, c the "latest"
 * button, d the current section header, e the header container, f and g the two footers and h the
 * footer's progress image.
 */
public final class c_2 {
    public Object a;
    public Object b;
    public Object c;
    public Object d;
    public Object e;
    public Object f;
    public Object g;
    public Object h;
}
