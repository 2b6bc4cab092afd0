/*
 * Forwards page-change events from a pager to one of several targets, with the target's type fixed
 * by the kind given at construction. On selection, kind 0 clears a custom pager's tap and gesture
 * state, and kind 1 moves an options fragment to the new page and syncs its two selectors and edit
 * button. Scrolling reports each settled page change to a kind 0 pager's listener, and for kinds
 * other than 0 and 1 posts a task onto the workspace container. Page resets do nothing.
 */
package app.ui2;

import android.view.View;

import app.delegate.AppBaseDelegate;
import ui.viewpager.PageChangeListener;
import app.tasks.ViewPostRunnable;
import app.trading.ui.StockOptionsFragment;
import app.trading.ui.ViewHolder;
import app.workspace.WorkspaceFragment;

import com.taltelin.mobilecore.customctrl.CustImageButton;
import com.taltelin.mobilecore.customctrl.CustViewPager;
import com.taltelin.mobilecore.tcuicomponent.UCTextSelectView;

/**
 * Page change callbacks for several pagers; the target is chosen by kind.
 */
public final class CallbackDispatcher implements PageChangeListener {

    /**
     * kind selects the target type. 0 is a CustViewPager and 1 is a StockOptionsFragment. Any
     * other kind in onPageScrolled is a WorkspaceFragment. A mismatched target fails the cast.
     */
    public final int kind;

    public final Object target;

    public CallbackDispatcher(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onPageSelected(int position) {
        int value = this.kind;
        Object obj = this.target;
        switch (value) {
            case 0: {
                CustViewPager pager = (CustViewPager) obj;
                pager.handleTapEvent(-1L);
                // Both fields are static, so this reset applies to every pager and delegate, not
                // only to this target.
                CustViewPager.gestureState = TouchGesture.None;
                AppBaseDelegate.activePointers = 0;
                return;
            }
            case 1: {
                StockOptionsFragment fragment = (StockOptionsFragment) obj;
                // updatePageState gets the new position and the previous selectedIndex, so it must
                // run before selectedIndex is overwritten on the next line.
                fragment.updatePageState(position, fragment.selectedIndex);
                fragment.selectedIndex = position;
                fragment.updateEditMode(false, true);
                ViewHolder vh = fragment.views;
                UCTextSelectView selectView = (UCTextSelectView) vh.selectView;
                // Either selector may be absent from the layout; each one is synced only when
                // present.
                if (selectView != null) {
                    selectView.setSelected(position);
                }
                UCTextSelectView drawerSelectView = (UCTextSelectView) vh.drawerSelectView;
                if (drawerSelectView != null) {
                    drawerSelectView.setSelected(position);
                }
                View topBar = (CustImageButton) vh.editButton;
                if (topBar != null) {
                    // The edit button shows only on the first page: position 0 gives VISIBLE,
                    // position 2 gives GONE.
                    topBar.setVisibility(fragment.selectedIndex.intValue() != 0 ? View.GONE : View.VISIBLE);
                }
                return;
            }
            default:
                return;
        }
    }

    @Override
    public final void onPageScrolled(int position, int positionOffset) {
        switch (kind) {
            case 0:
                // Only a settled offset of 0 counts; while a page sits between positions nothing
                // is reported.
                if (positionOffset == 0) {
                    CustViewPager broker = (CustViewPager) target;
                    int lastPos = broker.lastPos;
                    // Each change is reported once: with lastPos 1 and a settled position 2,
                    // lastPos becomes 2 and the listener gets (1, 2); a repeat of position 2
                    // reports nothing.
                    if (position != lastPos) {
                        broker.lastPos = position;
                        PagerListener next = broker.listener;
                        if (next != null) {
                            next.onPageScrolled(lastPos, position);
                        }
                    }
                }
                return;

            case 1:
                return;

            default: {
                WorkspaceFragment fragment = (WorkspaceFragment) target;
                // The work is deferred to the container's message queue, with the position and
                // this dispatcher handed to the runnable.
                fragment.views.container.post(new ViewPostRunnable(position, 1, this));
                return;
            }
        }
    }

    @Override
    public final void onPagesReset() {
    }
}
