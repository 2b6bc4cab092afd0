// Stand-in for androidx.lifecycle.ViewModelProvider.KeyedFactory under the app's short name o0_2:
// a factory that also receives the key the model is stored under. Written from the callers.
package androidx.lifecycle;

public abstract class o0_2 implements n0_2 {
    /** create with key. */
    public abstract l0_2 c(Class modelClass, String key);

    @Override
    public l0_2 a(Class modelClass) {
        throw new UnsupportedOperationException("create(String, Class<?>) must be called on implementations of KeyedFactory");
    }
}
