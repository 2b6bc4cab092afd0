/*
 * Gives a ViewPagerHolder accessibility support. Events and node info report the pager's class
 * name and mark it scrollable only when the adapter has more than one page. Node info offers
 * action 4096 when the pager can scroll right and 8192 when it can scroll left.
 * performAccessibilityAction handles those two actions by moving currentItem one step with
 * setCurrentItem.
 */
package ui.viewpager;

import android.os.Bundle;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

public final class PagerAccessibilityDelegate extends androidx.core.view.AccessibilityDelegateCompat {
	public final ViewPagerHolder pager;

	public PagerAccessibilityDelegate(ViewPagerHolder pager) {
		super();
		this.pager = pager;
	}

	@Override
	public final void onInitializeAccessibilityEvent(View view, AccessibilityEvent event) {
		super.onInitializeAccessibilityEvent(view, event);
		event.setClassName(ViewPagerHolder.class.getName());
		PagerAdapter adapter = this.pager.adapter;
		event.setScrollable(adapter != null && adapter.getCount() > 1);
		// For event type 4096 the item count is reported, and from and to both equal currentItem
		// because a single page is visible.
		if (event.getEventType() == 4096 && adapter != null) {
			event.setItemCount(adapter.getCount());
			event.setFromIndex(this.pager.currentItem);
			event.setToIndex(this.pager.currentItem);
		}

	}

	@Override
	public final void onInitializeAccessibilityNodeInfo(View view, androidx.core.view.accessibility.AccessibilityNodeInfoCompat info) {
		AccessibilityNodeInfo nodeInfo = info.unwrap();
		super.onInitializeAccessibilityNodeInfo(view, info);
		nodeInfo.setClassName(ViewPagerHolder.class.getName());
		PagerAdapter adapter = this.pager.adapter;
		nodeInfo.setScrollable(adapter != null && adapter.getCount() > 1);
		if (this.pager.canScrollHorizontally(1)) {
			nodeInfo.addAction(4096);
		}

		if (this.pager.canScrollHorizontally(-1)) {
			nodeInfo.addAction(8192);
		}

	}

	@Override
	public final boolean performAccessibilityAction(View view, int action, Bundle args) {
		// The superclass is asked first, so only actions it does not consume reach the paging
		// logic.
		if (super.performAccessibilityAction(view, action, args)) {
			return true;
		} else {
			switch (action) {
			case 4096:
				// The scroll check is repeated here because the action can arrive after the pager
				// reached its last page; it returns false rather than stepping past the end.
				if (this.pager.canScrollHorizontally(1)) {
					this.pager.setCurrentItem(this.pager.currentItem + 1);
					return true;
				}
				break;

			case 8192:
				if (this.pager.canScrollHorizontally(-1)) {
					this.pager.setCurrentItem(this.pager.currentItem - 1);
					return true;
				}
			}

			return false;
		}
	}
}
