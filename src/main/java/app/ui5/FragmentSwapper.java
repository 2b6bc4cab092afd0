/*
 * Runnable that replaces whatever fragment occupies the main frame with the given fragment. The
 * old fragment is removed in its own transaction, then the new one is added in a second one.
 * Forward and backward flags pick mirror-image slide animations, and a null fragment just empties
 * the frame.
 */
package app.ui5;

import androidx.fragment.app.AppFragmentTransaction;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.delegate.AnimRes;
import resources.ViewIds;

import com.taltelin.mobilecore.tcuicore.RootTCViewCtrl;

/**
 * Removes the fragment shown in the main frame and adds the given one, optionally with a slide animation.
 */
public final class FragmentSwapper implements Runnable {
    public final RootTCViewCtrl viewCtrl;
    public final Fragment fragment;
    public final Boolean animateForward;
    public final Boolean animateBackward;

    public FragmentSwapper(RootTCViewCtrl rootTCViewCtrl, Fragment fragment, Boolean bl, Boolean bl2) {
        this.viewCtrl = rootTCViewCtrl;
        this.fragment = fragment;
        this.animateForward = bl;
        this.animateBackward = bl2;
    }

    @Override
    public final void run() {
        int i = RootTCViewCtrl.DEFAULT_FLAG;
        RootTCViewCtrl viewCtrl = this.viewCtrl;
        FragmentManager manager = viewCtrl.getAppFragmentManager();
        int i2 = ViewIds.frame_Main;
        Fragment current = manager.findFragmentById(i2);
        // When the frame is empty, only the add transaction runs.
        if (current != null) {
            AppFragmentTransaction removal = new AppFragmentTransaction(manager);
            removal.remove(current);
            removal.commit(false);
        }
        // A null fragment leaves the frame empty after the removal.
        if (this.fragment != null) {
            AppFragmentTransaction addition = new AppFragmentTransaction(manager);
            Boolean bl = this.animateForward;
            // The forward animation takes precedence. animateBackward is read only when forward is
            // false, and with both false the fragment appears without animation. A flag that is
            // read must be non-null, because unboxing a null Boolean throws.
            if (bl) {
                addition.setCustomAnimations(AnimRes.slide_in_left, AnimRes.slide_out_right);
            } else {
                Boolean bl2 = this.animateBackward;
                if (bl2) {
                    addition.setCustomAnimations(AnimRes.slide_in_right, AnimRes.slide_out_left);
                }
            }
            addition.allowReordering();
            addition.doAddOp(i2, this.fragment, null, 1);
            addition.commit(false);
        }
    }
}
