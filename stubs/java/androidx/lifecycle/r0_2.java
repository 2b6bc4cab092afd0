// Stand-in for androidx.lifecycle.ViewModelStoreOwner under the app's short name r0_2: P0 is
// getViewModelStore. Written from the callers.
package androidx.lifecycle;

public interface r0_2 {
    /** getViewModelStore. */
    q0_2 P0();
}
