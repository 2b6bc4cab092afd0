/*
 * Accessibility delegate for a DrawerLayout container. It reports the container to accessibility
 * services under the DrawerLayout class name and keeps input focus off the container itself. It
 * also answers window-state-change events without the default event population. It keeps the
 * layout it serves and asks it for the visible drawer while handling those events.
 */
package app.drawer;

import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.drawerlayout.widget.DrawerLayoutInternals;

import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat.AccessibilityActionCompat;

public final class DrawerAccessibilityDelegate extends AccessibilityDelegateCompat {
    public final DrawerLayout drawerLayout;

    public DrawerAccessibilityDelegate(DrawerLayout drawerlayout) {
        super();
        drawerLayout = drawerlayout;
        new Rect();
    }

    /**
     * Event type 32 is the window-state-changed type in AccessibilityEvent. For it the method
     * returns true without calling the superclass, so the default filling of the event from the
     * view tree is skipped. Every other type takes the standard path.
     */
    @Override
    public final boolean dispatchPopulateAccessibilityEvent(View view, AccessibilityEvent accessibilityevent) {
        if (accessibilityevent.getEventType() == 32) {
            accessibilityevent.getText();
            view = DrawerLayoutInternals.findVisibleDrawer(drawerLayout);
            // The visible drawer is null when no drawer is showing, and the guard keeps its layout
            // params from being read then.
            if (view != null) {
                int i = ((DrawerLayout.LayoutParams) view.getLayoutParams()).gravity;
                Gravity.getAbsoluteGravity(i, ViewCompat.getLayoutDirection(drawerLayout));
            }
            return true;
        } else {
            return super.dispatchPopulateAccessibilityEvent(view, accessibilityevent);
        }
    }

    @Override
    public final void onInitializeAccessibilityEvent(View view, AccessibilityEvent accessibilityevent) {
        super.onInitializeAccessibilityEvent(view, accessibilityevent);
        accessibilityevent.setClassName(androidx.drawerlayout.widget.DrawerLayout.class.getName());
    }

    /**
     * The platform node is unwrapped before super fills it in. Clearing focusable and focused, and
     * removing both focus actions, keeps services from moving input focus onto the container.
     */
    @Override
    public final void onInitializeAccessibilityNodeInfo(View view, AccessibilityNodeInfoCompat info) {
        AccessibilityNodeInfo nodeInfo = info.unwrap();
        super.onInitializeAccessibilityNodeInfo(view, info);
        nodeInfo.setClassName(androidx.drawerlayout.widget.DrawerLayout.class.getName());
        nodeInfo.setFocusable(false);
        nodeInfo.setFocused(false);
        info.removeAction(AccessibilityActionCompat.ACTION_FOCUS);
        info.removeAction(AccessibilityActionCompat.ACTION_CLEAR_FOCUS);
    }

    @Override
    public final boolean onRequestSendAccessibilityEvent(ViewGroup viewgroup, View view, AccessibilityEvent accessibilityevent) {
        return super.onRequestSendAccessibilityEvent(viewgroup, view, accessibilityevent);
    }
}
