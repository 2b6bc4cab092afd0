// Stand-in for androidx.fragment.app.FragmentManager: a
// FragmentManager that hands every call the app makes on to the real manager it wraps (realManager). It is a
// FragmentManager itself so the app can keep it in FragmentManager-typed fields. Written from the
// callers.
package androidx.fragment.app;

import android.os.Bundle;

import java.util.List;

public class AppFragmentManager extends FragmentManager {
    /** The real manager. */
    public final FragmentManager realManager;

    public AppFragmentManager(FragmentManager manager) {
        super();
        this.realManager = manager;
    }

    /** The real manager behind a possibly wrapped one. */
    public static FragmentManager unwrap(FragmentManager manager) {
        return manager instanceof AppFragmentManager ? ((AppFragmentManager) manager).realManager : manager;
    }

    /** findFragmentById, as the app's fragment type. */
    public final AppFragment findAppFragmentById(int id) {
        return (AppFragment) realManager.findFragmentById(id);
    }

    /** getFragments (the added fragments, in order). */
    public final List addedFragments() {
        return realManager.getFragments();
    }

    /** putFragment. */
    public final void putFragmentInBundle(Bundle bundle, String key, Fragment fragment) {
        realManager.putFragment(bundle, key, fragment);
    }

    @Override
    public Fragment findFragmentById(int id) {
        return realManager.findFragmentById(id);
    }

    @Override
    public FragmentTransaction beginTransaction() {
        return realManager.beginTransaction();
    }

    @Override
    public List<Fragment> getFragments() {
        return realManager.getFragments();
    }
}
