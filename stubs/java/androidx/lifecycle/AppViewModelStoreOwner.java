// Stand-in for androidx.lifecycle.ViewModelStoreOwner: P0 is getViewModelStore. Written from the
// callers.
package androidx.lifecycle;

public interface AppViewModelStoreOwner {
    /** getViewModelStore. */
    AppViewModelStore P0();
}
