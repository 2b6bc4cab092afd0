/*
 * A RecyclerView that holds a ViewPager2's pages and follows the pager's settings. While the
 * pager's user input is disabled, it neither intercepts nor handles touches. Its accessibility
 * events report the pager's current page and are then handed to the pager's own accessibility
 * handling.
 */
package app.pager;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.MotionEvent;
import android.view.accessibility.AccessibilityEvent;

import androidx.viewpager2.widget.ViewPager2;
import androidx.viewpager2.widget.ViewPager2Internals;

import androidx.recyclerview.widget.RecyclerView;

public final class PagerRecyclerView extends RecyclerView {
    public final ViewPager2 pager;

    public PagerRecyclerView(ViewPager2 pager, Context context) {
        super(context, null);
        this.pager = pager;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        // The && short-circuits, so while input is disabled super is never called and the
        // RecyclerView cannot begin a scroll.
        return pager.isUserInputEnabled() && super.onInterceptTouchEvent(e);
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouchEvent(MotionEvent e) {
        return pager.isUserInputEnabled() && super.onTouchEvent(e);
    }

    @Override
    public CharSequence getAccessibilityClassName() {
        final ViewPager2 pager = this.pager;
        ViewPager2Internals.accessibilityProvider(pager).getClass();
        return super.getAccessibilityClassName();
    }

    @Override
    public void onInitializeAccessibilityEvent(AccessibilityEvent event) {
        super.onInitializeAccessibilityEvent(event);
        final ViewPager2 pager = this.pager;
        // From and to are both the current page, so the event describes one item rather than a
        // range.
        event.setFromIndex(pager.getCurrentItem());
        event.setToIndex(pager.getCurrentItem());
        ViewPager2Internals.onRvInitializeAccessibilityEvent(pager, event);
    }
}
