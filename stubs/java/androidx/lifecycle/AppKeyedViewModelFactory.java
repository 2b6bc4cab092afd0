// Stand-in for androidx.lifecycle.ViewModelProvider.KeyedFactory: a factory that also receives the
// key the model is stored under. Written from the callers.
package androidx.lifecycle;

public abstract class AppKeyedViewModelFactory implements AppViewModelFactory {
    /** create with key. */
    public abstract AppViewModel c(Class modelClass, String key);

    @Override
    public AppViewModel a(Class modelClass) {
        throw new UnsupportedOperationException("create(String, Class<?>) must be called on implementations of KeyedFactory");
    }
}
