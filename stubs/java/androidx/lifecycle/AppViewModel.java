// Stand-in for androidx.lifecycle.ViewModel. Written from the callers.
package androidx.lifecycle;

public class AppViewModel {
    /** onCleared: called when the store drops this model. */
    public void a() {
    }
}
