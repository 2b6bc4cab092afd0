// Stand-in for androidx.lifecycle.ViewModelProvider.Factory. Written from the callers.
package androidx.lifecycle;

public interface AppViewModelFactory {
    /** create: a new model of the class. */
    AppViewModel a(Class modelClass);
}
