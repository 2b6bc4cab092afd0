// Stand-in for androidx.lifecycle.ViewModelProvider.Factory under the app's short name n0_2.
// Written from the callers.
package androidx.lifecycle;

public interface n0_2 {
    /** create: a new model of the class. */
    l0_2 a(Class modelClass);
}
