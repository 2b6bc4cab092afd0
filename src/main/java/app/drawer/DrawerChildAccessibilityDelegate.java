/*
 * Accessibility delegate for a drawer layout's children that cuts a child's node loose from its
 * parent when the child is marked unimportant for accessibility.
 */
package app.drawer;

import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;

import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

public final class DrawerChildAccessibilityDelegate extends AccessibilityDelegateCompat {
    @Override
    public final void onInitializeAccessibilityNodeInfo(View view, AccessibilityNodeInfoCompat info) {
        AccessibilityNodeInfo nodeInfo = info.unwrap();
        super.onInitializeAccessibilityNodeInfo(view, info);
        // children hidden from accessibility (importance 2 or 4) are detached from their parent
        if (ViewCompat.getImportantForAccessibility(view) == 4 || ViewCompat.getImportantForAccessibility(view) == 2) {
            // The virtual parent id is reset to -1 and the real parent is cleared, so the node
            // reports no parent of either kind.
            info.mParentVirtualDescendantId = -1;
            nodeInfo.setParent(null);
        }
    }
}
