// Stand-in for androidx.fragment.app.Fragment: extends the real
// Fragment (fragment 1.6.2) and hands each real lifecycle callback on to the short-named hook the
// app's fragments override, so the library drives the app's code. Written from the callers.
package androidx.fragment.app;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * Hook mapping (real callback -> app hook): onAttach -> D1, onCreate -> E1, onCreateView -> F1
 * (then the two-argument onCreateView), onDestroy -> G1, onDestroyView -> H1, onDetach -> I1,
 * onPause -> K1, onResume -> L1, onSaveInstanceState -> M1, onStart -> N1, onStop -> O1,
 * onViewCreated -> P1. Each real callback first runs the library's own code (super), so an app
 * hook that only sets E instead of calling super still satisfies the library.
 */
public class AppFragment extends Fragment {
    /** Set by the app's hooks in place of calling super; the library's flag is set by this class. */
    public boolean E;
    /** The view returned by the view hooks, from onCreateView until onDestroyView. */
    public View createdView;
    /** Animation holder created on demand by ensureAnimationInfo(). */
    public FragmentAnimationInfo animationInfo;
    /** This fragment's lifecycle. */
    public final androidx.lifecycle.Lifecycle O = getLifecycle();
    /** Actions waiting for the fragment to be attached (see registerForActivityResult). */
    public final ArrayList U = new ArrayList();
    /** Cleared by the app when it resets a workspace page. */
    public boolean X;
    /** Lifecycle state: -1 initializing, 0 attached, 1 created, 2 view created, 4 activity created, 5 started, 7 resumed. */
    public int lifecycleState = -1;
    /** The host while attached (with its context), null otherwise. */
    public AppFragmentHost fragmentHost;

    private AppFragmentManager childManager;

    public AppFragment() {
        super();
    }

    // ---- real callbacks, each handed on to its hook ----

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        fragmentHost = new AppFragmentHost(context);
        lifecycleState = 0;
        D1(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        lifecycleState = 1;
        E1(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = F1(inflater, container);
        if (view == null) {
            view = onCreateView(inflater, container);
        }
        createdView = view;
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        lifecycleState = 2;
        P1(view, savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        lifecycleState = 5;
        N1();
    }

    @Override
    public void onResume() {
        super.onResume();
        lifecycleState = 7;
        L1();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        M1(outState);
    }

    @Override
    public void onPause() {
        super.onPause();
        lifecycleState = 5;
        K1();
    }

    @Override
    public void onStop() {
        super.onStop();
        lifecycleState = 4;
        O1();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        lifecycleState = 1;
        H1();
        createdView = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        lifecycleState = 0;
        G1();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        lifecycleState = -1;
        I1();
        fragmentHost = null;
    }

    // ---- hooks the app overrides ----

    /** onAttach. */
    public void D1(Context context) {
        E = true;
    }

    /** onCreate. */
    public void E1(Bundle savedInstanceState) {
        E = true;
    }

    /** onCreateView; null falls through to onCreateView(inflater, container). */
    public View F1(LayoutInflater inflater, ViewGroup container) {
        return null;
    }

    /** onCreateView under its readable name; by default the library's own (content layout or none). */
    public View onCreateView(LayoutInflater inflater, ViewGroup container) {
        return super.onCreateView(inflater, container, null);
    }

    /** onDestroy. */
    public void G1() {
        E = true;
    }

    /** onDestroyView. */
    public void H1() {
        E = true;
    }

    /** onDetach. */
    public void I1() {
        E = true;
    }

    /** onPause. */
    public void K1() {
        E = true;
    }

    /** onResume. */
    public void L1() {
        E = true;
    }

    /** onSaveInstanceState. */
    public void M1(Bundle outState) {
    }

    /** onStart. */
    public void N1() {
        E = true;
    }

    /** onStop. */
    public void O1() {
        E = true;
    }

    /** onViewCreated. */
    public void P1(View view, Bundle savedInstanceState) {
    }

    // ---- members called under short names ----

    /** startPostponedEnterTransition, run when a postponed transition times out. */
    public void l1(boolean calledDirectly) {
        startPostponedEnterTransition();
    }

    /** The animation holder, created on first use. */
    public final FragmentAnimationInfo ensureAnimationInfo() {
        if (animationInfo == null) {
            animationInfo = new FragmentAnimationInfo();
        }
        return animationInfo;
    }

    /** getChildFragmentManager. */
    public final AppFragmentManager getAppChildFragmentManager() {
        FragmentManager manager = getChildFragmentManager();
        if (childManager == null || childManager.realManager != manager) {
            childManager = new AppFragmentManager(manager);
        }
        return childManager;
    }
}
