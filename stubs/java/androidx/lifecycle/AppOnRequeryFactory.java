// Stand-in for androidx.lifecycle.ViewModelProvider.OnRequeryFactory: told when an existing model
// is handed out again. Written from the callers.
package androidx.lifecycle;

public class AppOnRequeryFactory {
    /** onRequery. */
    public void b(AppViewModel viewModel) {
    }
}
