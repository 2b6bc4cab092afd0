package app.drawer;

import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;

import c0.b_2;
import c0.n0_2;
import d0.f_2;

/**
 * Node info is always filled by the default handling first, and only then does the importance
 * check below run.
 */
public final class DrawerChildAccessibilityDelegate extends b_2 {
    @Override
    public final void d(View view, f_2 info) {
        AccessibilityNodeInfo nodeInfo = info.a;
        this.a.onInitializeAccessibilityNodeInfo(view, nodeInfo);
        // children hidden from accessibility (importance 2 or 4) are detached from their parent
        if (n0_2.c(view) == 4 || n0_2.c(view) == 2) {
            info.b = -1;
            nodeInfo.setParent(null);
        }
    }
}
