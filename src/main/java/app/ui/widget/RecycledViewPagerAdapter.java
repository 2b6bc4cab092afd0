package app.ui.widget;

import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

import app.api.MarketUtils;

import app.ui6.ViewAttachTask;
import app.ui6.ViewUpdateTask;

import ui.viewpager.PagerAdapter;

/**
 * Adapter to display recycled views inside a view pager.
 */
public final class RecycledViewPagerAdapter extends PagerAdapter
{
    /** View cache used to recycle existing view panels. */
    public final ArrayList<View> recycledViews
        = new ArrayList<View>();

    /** Instantiate a {@link RecycledViewPagerAdapter} instance. */
    public RecycledViewPagerAdapter() { }

    /**
     * The work for this callback is posted to the UI thread as a ViewUpdateTask in mode 1, not
     * done inline.
     */
    @Override
    public void destroyItem(final int position, final ViewGroup container, final Object object)
    {
        ViewUpdateTask update = new ViewUpdateTask(this, container, object, 1);
        MarketUtils.postToUi(update);
    }

    @Override
    public int getCount() { return recycledViews.size(); }

    @Override
    public Object instantiateItem(final ViewGroup container, final int position)
    {
        View fragment = null;
        // Positions past the end of the cache return null and post nothing.
        if (position < recycledViews.size())
        {
            fragment = recycledViews.get(position);
            // Attaching is posted, so the view may not be in the container yet when this returns.
            ViewAttachTask update = new ViewAttachTask(this, fragment, container, 3);
            MarketUtils.postToUi(update);
        }
        return fragment;
    }

    /**
     * The page object is the view itself, so identity is the match.
     */
    @Override
    public boolean isViewFromObject(final View v, final Object obj)
    { return (v == obj); }

    /**
     * Adds view to the recycled view cache when it has no parent.
     * @param view the view to recycle.
     */
    public void addRecycledView(final View view)
    {
        synchronized (recycledViews)
        {
            // A view that still has a parent is not cached, because a view can have only one
            // parent.
            if (view.getParent() == null)
            {
                recycledViews.add(view);
            }
        }
    }


    /**
     * Empties recycled view cache. */
    public void clearRecycled()
    {
        synchronized (recycledViews)
        {
            if (recycledViews.size() > 0)
                recycledViews.clear();
        }
        // Called outside the lock, and also when the cache was already empty.
        notifyDataSetChanged();
    }
}
