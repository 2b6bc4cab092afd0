// Stand-in for androidx.fragment.app.BackStackRecord (package-private in fragment 1.6.2):
// a transaction on the real manager, with the members the app calls. Written
// from the callers.
package androidx.fragment.app;

public class AppFragmentTransaction {
    /** The real transaction. */
    public final FragmentTransaction transaction;

    public AppFragmentTransaction(FragmentManager manager) {
        this.transaction = AppFragmentManager.unwrap(manager).beginTransaction();
    }

    /** setReorderingAllowed(true). */
    public final AppFragmentTransaction allowReordering() {
        transaction.setReorderingAllowed(true);
        return this;
    }

    /** Commits; true allows state loss. */
    public final int commit(boolean allowStateLoss) {
        return allowStateLoss ? transaction.commitAllowingStateLoss() : transaction.commit();
    }

    /** remove. */
    public final AppFragmentTransaction remove(Fragment fragment) {
        transaction.remove(fragment);
        return this;
    }

    /** replace. */
    public final AppFragmentTransaction replace(int containerViewId, Fragment fragment) {
        transaction.replace(containerViewId, fragment);
        return this;
    }

    /** setCustomAnimations(enter, exit). */
    public final AppFragmentTransaction setCustomAnimations(int enter, int exit) {
        transaction.setCustomAnimations(enter, exit);
        return this;
    }

    /** Adds one operation; opcmd 1 adds, 2 replaces, 3 removes (the library's op codes). */
    public final void doAddOp(int containerViewId, Fragment fragment, String tag, int opcmd) {
        switch (opcmd) {
            case 2:
                transaction.replace(containerViewId, fragment, tag);
                break;
            case 3:
                transaction.remove(fragment);
                break;
            default:
                transaction.add(containerViewId, fragment, tag);
                break;
        }
    }
}
