// Stand-in for androidx.lifecycle.ViewModelProvider.OnRequeryFactory under the app's short name
// p0_2: told when an existing model is handed out again. Written from the callers.
package androidx.lifecycle;

public class p0_2 {
    /** onRequery. */
    public void b(l0_2 viewModel) {
    }
}
