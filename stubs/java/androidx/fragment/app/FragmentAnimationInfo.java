// Stand-in for the fragment's animation info (androidx.fragment.app.Fragment.AnimationInfo).
// Written from the callers.
package androidx.fragment.app;

import android.view.View;

public class FragmentAnimationInfo {
    /** The view that is animating away. */
    public View animatingAway;
    /** The animator or other object that is running. */
    public Object animator;
}
