// Stand-in for androidx.lifecycle.Observer under the app's short name z_2: P is onChanged. Written
// from the callers.
package androidx.lifecycle;

public interface z_2 {
    /** onChanged. */
    void P(Object value);
}
