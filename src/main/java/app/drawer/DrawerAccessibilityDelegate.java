package app.drawer;

import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import androidx.drawerlayout.widget.DrawerLayout;

import c0.b_2;
import c0.o0_2;
import d0.d_2;
import d0.f_2;

/**
 * Accessibility delegate for a DrawerLayout. It reports the layout under the DrawerLayout class
 * name in both events and node info.
 */
public final class DrawerAccessibilityDelegate extends b_2 {
    public final DrawerLayout drawerLayout;

    public DrawerAccessibilityDelegate(DrawerLayout drawerlayout) {
        super();
        drawerLayout = drawerlayout;
        new Rect();
    }

    @Override
    public final boolean a(View view, AccessibilityEvent accessibilityevent) {
        // Type 32 is AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED. Such events always return true
        // here and never reach the superclass handling.
        if (accessibilityevent.getEventType() == 32) {
            accessibilityevent.getText();
            view = drawerLayout.f();
            if (view != null) {
                int i = drawerLayout.h(view);
                Gravity.getAbsoluteGravity(i, o0_2.d(drawerLayout));
            }
            return true;
        } else {
            return super.a(view, accessibilityevent);
        }
    }

    @Override
    public final void c(View view, AccessibilityEvent accessibilityevent) {
        super.c(view, accessibilityevent);
        accessibilityevent.setClassName(androidx.drawerlayout.widget.DrawerLayout.class.getName());
    }

    @Override
    public final void d(View view, f_2 info) {
        AccessibilityNodeInfo nodeInfo = info.a;
        this.a.onInitializeAccessibilityNodeInfo(view, nodeInfo);
        nodeInfo.setClassName(androidx.drawerlayout.widget.DrawerLayout.class.getName());
        // After the default node setup, the layout node is never reported as focusable or focused.
        // The actions held by d_2.e and d_2.f are removed from it.
        nodeInfo.setFocusable(false);
        nodeInfo.setFocused(false);
        nodeInfo.removeAction((AccessibilityNodeInfo.AccessibilityAction) d_2.e.a);
        nodeInfo.removeAction((AccessibilityNodeInfo.AccessibilityAction) d_2.f.a);
    }

    @Override
    public final boolean f(ViewGroup viewgroup, View view, AccessibilityEvent accessibilityevent) {
        return super.f(viewgroup, view, accessibilityevent);
    }
}
