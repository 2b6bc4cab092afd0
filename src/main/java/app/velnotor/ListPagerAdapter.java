/*
 * Pager adapter over a list of prebuilt page views; each view is its own key, and adding it to or
 * removing it from the container is done by tasks run on the owner's activity UI thread.
 */
package app.velnotor;

import android.view.View;
import android.view.ViewGroup;

import app.trade2.UiTask;
import app.ui6.ViewUpdateTask;
import ui.viewpager.PagerAdapter;

import java.util.ArrayList;

public final class ListPagerAdapter extends PagerAdapter {

    public final VelnoTorFragment owner;

    public final ArrayList<View> pages = new ArrayList<>();

    public ListPagerAdapter(VelnoTorFragment indexFragment) {
        owner = indexFragment;
    }

    @Override
    public final int getCount() {
        return pages.size();
    }

    @Override
    public final boolean isViewFromObject(View object, Object view) {
        // Identity comparison works because instantiateItem returns the page view itself.
        return (object == view);
    }

    @Override
    public final void destroyItem(int id, ViewGroup container, Object object) {
        UiTask task = new UiTask(this, container, object, 2);
        owner.activity.runOnUiThread(task);
    }

    @Override
    public final Object instantiateItem(ViewGroup parent, int position) {
        final ArrayList<View> pages = this.pages;

        // A position past the end returns null and posts no task.
        if (position >= pages.size())
            return null;

        View view = pages.get(position);

        ViewUpdateTask updateTask = new ViewUpdateTask(this, parent, view, 3);
        owner.activity.runOnUiThread(updateTask);

        return view;
    }
}
