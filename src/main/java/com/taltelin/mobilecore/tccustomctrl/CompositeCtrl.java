/*
 * A scroll view that stacks an ordered list of view groups inside one `RelativeLayout` content
 * view. Each group may host a fragment and has a stored height in a `FragmentContainer`. Insert
 * and remove calls only edit the pending lists `shareViews` and `removedViews`. `rebuildViews`
 * then applies them to the view tree: it removes, adds and chains groups, sets their heights
 * through `layoutGroups` and commits any fragments not yet added. Separately, registered inner
 * scrollables have their scrolling switched off, or back on, as this view leaves or reaches its
 * bottom. The two lists are each guarded by synchronizing on the list itself.
 */
package com.taltelin.mobilecore.tccustomctrl;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.activity.TransactionAndEnumHelpers;
import androidx.fragment.app.AppFragmentTransaction;
import androidx.fragment.app.AppFragment;
import androidx.fragment.app.AppFragmentManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.taltelin.mobilecore.mxcustomctrl.UITableView;

import app.workspace.WorkspaceFragment;

import app.api.MarketUtils;

import app.delegate.ColorKey;
import app.delegate.UiActionRunnable;
import resources.ViewIds;

import app.ui2.NestedFragment;
import app.ui2.UiTask;

import app.ui.tasks.VisibilityTask;

import app.ui.widget.CompositeCtrlRefresher;
import app.ui.widget.FragmentContainer;
import app.ui.widget.WidgetStateCallback;

import app.ui4.BaseView;

import holders.RefHolder;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class CompositeCtrl extends ScrollView {
    /**
     * `first` holds the swipe-refresh layout given to `setSwipeRefresh`; `second` caches the
     * content view built by `getContentView`.
     */
    public final RefHolder viewRefs = new RefHolder(2);
    /**
     * Groups in display order: the first sits at the top and each next one is laid out below the
     * one before.
     */
    public final ArrayList shareViews = new ArrayList();
    /**
     * Groups waiting to be taken out of the content view by the next `rebuildViews`; a group is
     * never in both lists after `insertGroup` or `removeGroup`.
     */
    public final ArrayList removedViews = new ArrayList();
    /**
     * Inner scrollables (workspace fragments, base views, table views) whose scroll lock follows
     * `atBottom`.
     */
    public final ArrayList scrollObjects = new ArrayList();
    /**
     * Maps each group to its `FragmentContainer`, which holds the group, its stored height
     * (`pageLimit`) and any hosted fragment.
     */
    public final HashMap containers = new HashMap();
    /**
     * When null, fragment transactions in `rebuildViews` and `removeGroup` are skipped.
     */
    public AppFragmentManager fragmentManager;
    /**
     * Cast to `WidgetStateCallback` when the bottom state changes, so whatever is set here must
     * implement it.
     */
    public NestedFragment scrollCallback;
    public boolean refreshEnabled = false;
    /**
     * In `layoutGroups`, only groups at or after this index add to the offset taken from the last
     * group's height. The default `MAX_VALUE` adds none, so the last group gets the whole view
     * height.
     */
    public int offsetStartIndex = Integer.MAX_VALUE;
    public boolean fillLast = true;
    /**
     * The last bottom state sent to the scroll objects; listeners are told only when it flips.
     */
    public boolean atBottom = false;
    /**
     * Static, so setting it stops `applyBackground` on every instance.
     */
    public static boolean skipContentBackground;

    /**
     * Turns scrolling of a workspace fragment, base view or table view on or off with flag. When
     * updateUi is set, it also jumps that object to its top without animation; any other type is
     * ignored.
     */
    public static void updateLockState(Object obj, boolean flag, boolean updateUi) {
        if (obj == null) {
            return;
        }
        if (obj instanceof WorkspaceFragment) {
            WorkspaceFragment WorkspaceFragment = (WorkspaceFragment)obj;
            WorkspaceFragment.setScrollEnabled(flag);
            if (updateUi) {
                WorkspaceFragment.scrollToTop(false);
                return;
            }
            return;
        }
        if (obj instanceof BaseView) {
            BaseView BaseView = (BaseView)obj;
            BaseView.setScrollEnabled(flag);
            if (updateUi) {
                BaseView.scrollToTop(false);
                return;
            }
            return;
        }
        if (obj instanceof UITableView) {
            UITableView UITableView = (UITableView)obj;
            UITableView.scrollEnabled = flag;
            if (updateUi) {
                UITableView.scrollToTop(false);
            }
        }
    }

    /**
     * Takes either a hosted fragment or a group; an unregistered one is ignored. Example: with
     * pageLimit 300, i = 0 keeps 300 and posts nothing, while i = 450 posts a `UiTask` for the
     * view and records 450 at once.
     */
    public final void setGroupHeight(int i, Object obj) {
        if (obj == null) {
            return;
        }
        ViewGroup view = obj instanceof AppFragment ? findGroupForFragment((AppFragment) obj) : obj instanceof ViewGroup ? (ViewGroup) obj : null;
        if (this.containers.containsKey(view)) {
            FragmentContainer container = (FragmentContainer) this.containers.get(view);
            // a non-positive height keeps the stored one
            if (i <= 0) {
                i = container.pageLimit;
            }
            if (i != container.pageLimit) {
                MarketUtils.postToUi(new UiTask(i, 1, view, container));
                container.pageLimit = i;
            }
        }
    }

    /**
     * Wraps a fragment in a new transparent `FrameLayout` with a generated id and a height of
     * max(i, 0), then inserts it at index i2. A fragment that already has a group is left alone.
     * The fragment itself is attached only by the next `rebuildViews`.
     */
    public final void addFragmentContainer(AppFragment oldValue, int i, int i2) {
        if (oldValue == null) {
            return;
        }
        ViewGroup existing = findGroupForFragment(oldValue);
        if (existing == null) {
            int layoutHeight = i > 0 ? i : 0;
            FrameLayout frameLayout = new FrameLayout(getContext());
            frameLayout.setId(View.generateViewId());
            frameLayout.setBackgroundColor(Color.TRANSPARENT);
            frameLayout.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, layoutHeight));
            // The container is registered before `insertGroup`, so `insertGroup` finds the key and
            // keeps this entry, with its fragment, instead of making an empty one.
            this.containers.put(frameLayout, new FragmentContainer(frameLayout, i, oldValue));
            insertGroup(frameLayout, i2);
        }
    }

    /**
     * Works on the view tree, so it belongs on the UI thread. Pending removals go first so a group
     * queued for removal is gone before the remaining groups are re-chained.
     */
    public final void rebuildViews() {
        synchronized (this.removedViews) {
            if (this.removedViews.size() > 0) {
                Iterator it = this.removedViews.iterator();
                while (it.hasNext()) {
                    ViewGroup viewGroup = (ViewGroup) it.next();
                    this.getContentView().removeView(viewGroup);
                }
                this.removedViews.clear();
            }
        }
        synchronized (this.shareViews) {
            // -1 marks that no group has been placed yet. With groups A (id 5) then B (id 9), A
            // gets no BELOW rule and B gets BELOW 5.
            int previousId = -1;
            Iterator it2 = this.shareViews.iterator();
            while (it2.hasNext()) {
                ViewGroup viewGroup2 = (ViewGroup) it2.next();
                int id = viewGroup2.getId();
                // Groups already present, found by id, are not added twice; only their position
                // rule is refreshed.
                if (this.getContentView().findViewById(id) == null) {
                    this.getContentView().addView(viewGroup2);
                }
                // stack each group below the previous one
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) viewGroup2.getLayoutParams();
                // BELOW is cleared first so the head of the list sits
                // at the top even after reordering.
                layoutParams.removeRule(RelativeLayout.BELOW);
                if (previousId != -1) {
                    layoutParams.addRule(RelativeLayout.BELOW, previousId);
                }
                previousId = id;
            }
        }
        layoutGroups();
        if (this.fragmentManager != null) {
            // Fragments already in the manager are skipped. The rest are put into their
            // container's id in a single transaction, committed only if at least one was queued.
            List list = this.fragmentManager.addedFragments();
            AppFragmentManager manager = this.fragmentManager;
            AppFragmentTransaction transaction = TransactionAndEnumHelpers.newTransaction(manager, manager);
            Iterator it3 = this.containers.values().iterator();
            boolean added = false;
            while (it3.hasNext()) {
                FragmentContainer FragmentContainer = (FragmentContainer) it3.next();
                if (FragmentContainer != null && FragmentContainer.fragment != null && !list.contains(FragmentContainer.fragment)) {
                    transaction.replace(FragmentContainer.container.getId(), FragmentContainer.fragment);
                    added = true;
                }
            }
            if (added) {
                transaction.commit(false);
            }
        }
    }

    public void setFragmentManager(AppFragmentManager interactions) {
        this.fragmentManager = interactions;
    }

    /**
     * Puts every fragment in the manager's list through one transaction. Nothing happens without a
     * manager or with a null or empty list. The pages call it as their view goes, so the manager is
     * let go with it (onViewCreated sets it again): a rebuild posted by the last layout then finds
     * none.
     */
    public final void attachFragments() {
        if (this.fragmentManager == null) {
            return;
        }
        List list = this.fragmentManager.addedFragments();
        if (list != null && list.size() > 0) {
            AppFragmentTransaction transaction = TransactionAndEnumHelpers.newTransaction(this.fragmentManager, this.fragmentManager);
            Iterator it = list.iterator();
            while (it.hasNext()) {
                transaction.remove((AppFragment) it.next());
            }
            transaction.commit(true);
        }
        // The manager reference is dropped even when there was nothing to remove.
        this.fragmentManager = null;
    }

    /**
     * Only a group currently in `shareViews` is handled. It moves to `removedViews` for the next
     * `rebuildViews`, and its hosted fragment is removed in its own transaction. Failures in that
     * transaction are swallowed so the container entry is still dropped.
     */
    public final void removeGroup(ViewGroup obj) {
        if (obj == null) {
            return;
        }
        Object target = (Object) obj instanceof AppFragment ? findGroupForFragment((AppFragment) (Object) obj) : obj;
        if (target != null) {
            synchronized (this.shareViews) {
                if (this.shareViews.contains(target)) {
                    this.shareViews.remove(target);
                    if (!this.removedViews.contains(target)) {
                        this.removedViews.add((ViewGroup) target);
                    }
                    if (this.containers.containsKey(target)) {
                        FragmentContainer FragmentContainer = (FragmentContainer) this.containers.get(target);
                        if (FragmentContainer != null && FragmentContainer.fragment != null) {
                            try {
                                if (this.fragmentManager != null) {
                                    AppFragmentTransaction transaction = new AppFragmentTransaction(this.fragmentManager);
                                    transaction.remove(FragmentContainer.fragment);
                                    transaction.commit(true);
                                }
                            } catch (Exception e) {
                            }
                        }
                        this.containers.remove(target);
                    }
                }
            }
        }
    }

    /**
     * `insertGroup` clamps `MAX_VALUE` to the list size, so the group is appended at the end.
     */
    public final void addGroup(ViewGroup obj) {
        insertGroup(obj, Integer.MAX_VALUE);
    }

    /**
     * Matches by identity over all containers; returns null for null or for a fragment not hosted
     * here.
     */
    public final ViewGroup findGroupForFragment(AppFragment fragment) {
        if (fragment == null) {
            return null;
        }
        for (FragmentContainer FragmentContainer : (Collection<FragmentContainer>) this.containers.values()) {
            if (FragmentContainer.fragment != null && FragmentContainer.fragment == fragment) {
                return FragmentContainer.container;
            }
        }
        return null;
    }

    /**
     * A group already in the list is left where it is, not moved. The index is clamped to the list
     * size: with 3 groups, index 10 becomes 3.
     */
    public final void insertGroup(ViewGroup group, int index) {
        if (group == null) {
            return;
        }
        synchronized (this.shareViews) {
            if (!this.shareViews.contains(group)) {
                // Groups without an id (-1) get a generated one, because `rebuildViews` finds
                // groups and chains BELOW rules by id.
                if (group.getId() == -1) {
                    group.setId(View.generateViewId());
                }
                index = index > this.shareViews.size() ? this.shareViews.size() : index;
                this.shareViews.add(index, group);
                // Re-inserting a group cancels a removal still pending for it.
                if (this.removedViews.contains(group)) {
                    this.removedViews.remove(group);
                }
                if (!this.containers.containsKey(group)) {
                    android.view.ViewGroup.LayoutParams layoutParams = group.getLayoutParams();
                    // The stored height starts from the group's current layout height, or 0
                    // without layout params.
                    this.containers.put(group, new FragmentContainer(group, layoutParams != null ? layoutParams.height : 0));
                }
            }
        }
    }

    public final void removeGroupAt(int i) {
        ViewGroup viewGroup;
        synchronized (this.shareViews) {
            viewGroup=null;
            // An out-of-range index leaves null, which `removeGroup` ignores.
            if (i >= 0 && i < this.shareViews.size()) {
                viewGroup = (ViewGroup) this.shareViews.get(i);
            }
        }
        removeGroup(viewGroup);
    }

    /**
     * A new object is locked at once (scrolling off, no jump to top); adding the same object again
     * does nothing.
     */
    public final void addScrollObject(Object obj) {
        if (obj == null) {
            return;
        }
        synchronized (this.scrollObjects) {
            if (!this.scrollObjects.contains(obj)) {
                updateLockState(obj, false, false);
                this.scrollObjects.add(obj);
            }
        }
    }

    /**
     * Only forgets the objects; their current scroll lock stays as it is.
     */
    public final void clearScrollObjects() {
        synchronized (this.scrollObjects) {
            if (this.scrollObjects.size() > 0) {
                this.scrollObjects.clear();
            }
        }
    }

    /**
     * Locks every registered object and jumps it to its top; runs whenever this view changes size.
     */
    public final void resetScrollObjects() {
        synchronized (this.scrollObjects) {
            Iterator it = this.scrollObjects.iterator();
            while (it.hasNext()) {
                updateLockState(it.next(), false, true);
            }
        }
    }

    public CompositeCtrl(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    /**
     * Uses the child with the content id if the layout has one. Otherwise it creates a full-size
     * `RelativeLayout`, adds it as a child, and caches the result in `viewRefs.second`.
     */
    public final RelativeLayout getContentView() {
        if (this.viewRefs.second == null) {
            RelativeLayout OrientationLayout = (RelativeLayout) findViewById(ViewIds.contentView);
            if (OrientationLayout == null) {
                RelativeLayout relativeLayout = new RelativeLayout(getContext());
                relativeLayout.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                addView(relativeLayout);
                OrientationLayout = relativeLayout;
            }
            this.viewRefs.second = OrientationLayout;
        }
        return this.viewRefs.second;
    }

    public final void setRefreshState(boolean flag) {
        MarketUtils.postToUi(new VisibilityTask(this, flag, 3));
    }

    /**
     * Returns a copy taken under the lock, so callers can iterate without holding it.
     */
    public ArrayList getShareViews() {
        ArrayList arrayList = new ArrayList();
        synchronized (this.shareViews) {
            for (ViewGroup viewGroup : (ArrayList<ViewGroup>) this.shareViews) {
                arrayList.add(viewGroup);
            }
        }
        return arrayList;
    }

    /**
     * A group's height is its stored pageLimit, or 0 without a container, and the last group, when
     * `fillLast` is set, gets the view height minus the offset. Example: height 1000,
     * `offsetStartIndex` 0, heights 200 and 300 before it, gives a last group of 500. WRAP_CONTENT
     * groups keep their params and count their measured height. Other params are written only when
     * the height differs.
     */
    public final void layoutGroups() {
        int height;
        View view;
        int i;
        boolean z;
        ViewGroup.LayoutParams layoutParams;
        synchronized (this.shareViews) {
            FragmentContainer o;
            int size = this.shareViews.size();
            int containerTop = 0;
            for (int index = 0; index < size; index++) {
                view = (ViewGroup) this.shareViews.get(index);
                o = (this.containers.containsKey(view) ? (FragmentContainer) this.containers.get(view) : null);
                // the last group fills the remaining height
                if (this.fillLast && index == size - 1) {
                    height = 1;
                } else {
                    height = 0;
                }
                if (o != null) {
                    i = o.pageLimit;
                } else {
                    i = 0;
                }
                if (height != 0) {
                    i = getHeight() - containerTop;
                }
                layoutParams = view.getLayoutParams();
                if (layoutParams.height == ViewGroup.LayoutParams.WRAP_CONTENT) {
                    z = true;
                } else {
                    z = false;
                }
                if (z) {
                    i = view.getMeasuredHeight();
                } else if (layoutParams.height != i) {
                    layoutParams.height = i;
                    view.setLayoutParams(layoutParams);
                }
                if (index >= this.offsetStartIndex) {
                    containerTop += i;
                }
            }
        }
        // A follow-up action is posted half a second after each layout pass.
        postDelayed(new UiActionRunnable(7, this), 500L);
    }

    public final void scrollToTop(boolean showScroll) {
        if (showScroll) {
            smoothScrollTo(0, 0);
        } else {
            scrollTo(0, 0);
        }
    }

    @Override
    public final void onSizeChanged(int i, int i2, int i3, int i4) {
        super.onSizeChanged(i, i2, i3, i4);
        resetScrollObjects();
    }

    public final void setSwipeRefresh(SwipeRefreshLayout mySwipeLayout, boolean refresh) {
        this.viewRefs.first = mySwipeLayout;
        this.refreshEnabled = refresh;
        // A null layout is just stored along with the flag. Otherwise the spinner is stopped, the
        // pull gesture is disabled and a `CompositeCtrlRefresher` becomes its listener.
        if (mySwipeLayout != null) {
            mySwipeLayout.setRefreshing(false);
            ((SwipeRefreshLayout) this.viewRefs.first).setEnabled(false);
            ((SwipeRefreshLayout) this.viewRefs.first).setOnRefreshListener(new CompositeCtrlRefresher(this));
        }
    }

    public final void applyBackground() {
        if (!skipContentBackground) {
            getContentView().setBackgroundColor(MarketUtils.getThemeColor(ColorKey.BGCOLOR_APPLICATION));
        }
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Only the scroll view itself is transparent; the content view gets its colour from
        // `applyBackground`.
        setBackgroundColor(Color.TRANSPARENT);
        // A pager page comes back with the layout its content asked for while it was off the
        // window; the pull-to-refresh layout above may have been laid out without it since (its
        // request was dropped with the page's), so it is asked for again, up to the window.
        post(() -> {
            if (isLayoutRequested()) {
                requestLayout();
            }
        });
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    public final void onScrollChanged(int i, int i2, int i3, int i4) {
        super.onScrollChanged(i, i2, i3, i4);
        boolean z = true;
        // Gap between the visible bottom and the last child's bottom; this requires at least one
        // child. i2 is the new and i4 the old vertical scroll position.
        int bottom = getChildAt(getChildCount() - 1).getBottom() - (getHeight() + i2);
        // Moves of 5 px or less never change the bottom state.
        boolean z2 = (i2 - i4 < 0 ? -(i2 - i4) : i2 - i4) > 5;
        // at the bottom only while scrolling down within 10 px of the end
        if (bottom > 10 || i2 <= i4) {
            z = false;
        }
        // Example: last child bottom 2000, height 800, scrolling down from 1180 to 1195 gives a
        // gap of 5 and a move of 15, so `atBottom` becomes true. Inner objects are then unlocked
        // in place; scrolling back up by more than 5 px locks them again and jumps them to their
        // tops.
        if (z2 && z != this.atBottom) {
            this.atBottom = z;
            synchronized (this.scrollObjects) {
                Iterator it = this.scrollObjects.iterator();
                while (it.hasNext()) {
                    updateLockState(it.next(), this.atBottom, !this.atBottom);
                }
            }
            if (this.scrollCallback != null) {
                ((WidgetStateCallback) this.scrollCallback).setEnabledState(this.atBottom);
            }
        }
    }
}
