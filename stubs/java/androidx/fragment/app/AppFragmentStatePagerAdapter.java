// Stand-in for androidx.fragment.app.FragmentStatePagerAdapter,
// built on the app's own pager adapter (ui.viewpager.PagerAdapter) that its view pager drives. Pages
// are fragments added to the real manager inside the pager container. Written from the callers.
package androidx.fragment.app;

import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

import ui.viewpager.PagerAdapter;

public abstract class AppFragmentStatePagerAdapter extends PagerAdapter {
    /** The real manager the pages are added to. */
    public final FragmentManager manager;

    private final ArrayList<Fragment> pages = new ArrayList<>();
    private FragmentTransaction pending;
    private Fragment primary;

    public AppFragmentStatePagerAdapter(FragmentManager manager) {
        this.manager = AppFragmentManager.unwrap(manager);
    }

    /** getCount. */
    public abstract int c();

    /** getItemPosition; -1 keeps the page where it is, -2 drops it. */
    public int d(Object object) {
        return -1;
    }

    /** instantiateItem: the page fragment at position, added to the container on first use. */
    public Object e(ViewGroup container, int position) {
        if (position < pages.size()) {
            Fragment existing = pages.get(position);
            if (existing != null) {
                return existing;
            }
        }
        if (pending == null) {
            pending = manager.beginTransaction();
        }
        Fragment fragment = m(position);
        while (pages.size() <= position) {
            pages.add(null);
        }
        fragment.setMenuVisibility(false);
        pages.set(position, fragment);
        pending.add(container.getId(), fragment);
        return fragment;
    }

    /** getItem: the fragment for a page. */
    public abstract AppFragment m(int position);

    @Override
    public int getCount() {
        return c();
    }

    @Override
    public int getItemPosition(Object object) {
        return d(object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return e(container, position);
    }

    @Override
    public void destroyItem(int position, ViewGroup container, Object object) {
        Fragment fragment = (Fragment) object;
        if (pending == null) {
            pending = manager.beginTransaction();
        }
        if (position < pages.size()) {
            pages.set(position, null);
        }
        pending.remove(fragment);
        if (fragment == primary) {
            primary = null;
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return ((Fragment) object).getView() == view;
    }

    @Override
    public void setPrimaryItem(Object object) {
        Fragment fragment = (Fragment) object;
        if (fragment != primary) {
            if (primary != null) {
                primary.setMenuVisibility(false);
            }
            if (fragment != null) {
                fragment.setMenuVisibility(true);
            }
            primary = fragment;
        }
    }

    @Override
    public void finishUpdate() {
        if (pending != null) {
            pending.commitNowAllowingStateLoss();
            pending = null;
        }
    }
}
