// Stand-in for AndroidX core's AccessibilityViewCommand as ViewCallbackHolder implements it: an
// accessibility action performed on a view. Written from that implementer.
package accessibility;

import android.view.View;

public interface ViewCommand {
    void perform(View view);
}
