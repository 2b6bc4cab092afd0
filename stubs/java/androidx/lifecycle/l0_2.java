// Stand-in for androidx.lifecycle.ViewModel under the app's short name l0_2. Written from the
// callers.
package androidx.lifecycle;

public class l0_2 {
    /** onCleared: called when the store drops this model. */
    public void a() {
    }
}
