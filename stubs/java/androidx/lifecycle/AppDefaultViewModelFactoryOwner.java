// Stand-in for androidx.lifecycle.HasDefaultViewModelProviderFactory: p0 is
// getDefaultViewModelProviderFactory. Written from the callers.
package androidx.lifecycle;

public interface AppDefaultViewModelFactoryOwner {
    /** getDefaultViewModelProviderFactory. */
    AppViewModelFactory p0();
}
