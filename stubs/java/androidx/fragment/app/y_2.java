// Stand-in for the fragment's animation info (androidx.fragment.app.Fragment.AnimationInfo) under
// the app's short name y_2. Written from the callers.
package androidx.fragment.app;

import android.view.View;

public class y_2 {
    /** The view that is animating away. */
    public View a;
    /** The animator or other object that is running. */
    public Object b;
}
