/*
 * A workspace fragment whose only own work is inflating its view from a fixed layout resource.
 * Every lifecycle callback is final and simply forwards to the superclass, so subclasses cannot
 * change this lifecycle handling.
 */
package app.ixbenix;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.delegate.LayoutRes;
import app.workspace.WorkspaceFragment;

public class IxbeNixFragment extends WorkspaceFragment {

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container) {
        // Passing false keeps the inflated view detached; the container only supplies layout
        // parameters and the host adds the returned view itself.
        return inflater.inflate(LayoutRes.ixbenix_view_ctrl, container, false);
    }

    @Override
    public final void onDetach() {
        super.onDetach();
    }

    @Override
    public final void onStart() {
        super.onStart();
    }

    @Override
    public final void onStop() {
        super.onStop();
    }

    @Override
    public final void onResume() {
        super.onResume();
    }

    @Override
    public final void onPause() {
        super.onPause();
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
    }
}
