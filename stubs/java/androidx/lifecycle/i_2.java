// Stand-in for androidx.lifecycle.HasDefaultViewModelProviderFactory under the app's short name
// i_2: p0 is getDefaultViewModelProviderFactory. Written from the callers.
package androidx.lifecycle;

public interface i_2 {
    /** getDefaultViewModelProviderFactory. */
    n0_2 p0();
}
