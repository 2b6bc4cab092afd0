/*
 * Holds a view container, a non-negative page limit and an optional fragment. Both constructors
 * clamp a zero or negative count to 0; the first leaves fragment null, the second stores the given
 * one.
 */
package app.ui.widget;

import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.AppFragment;

/**
 * Represents a container of AppFragment
 */
public final class FragmentContainer
{
    /** Container. */
    public ViewGroup container;
    /** Page limit, never negative. */
    public int pageLimit = 0;
    /** Fragment. */
    public AppFragment fragment;

    public FragmentContainer(final ViewGroup container, final int mapSize)
    {
        this.container = container;
        // For example a mapSize of -3 gives 0 and 4 gives 4.
        this.pageLimit = (mapSize <= 0 ? 0 : mapSize);

        boolean isFrame = container instanceof FrameLayout;
        fragment = null;
    }

    public FragmentContainer(final FrameLayout frame,
            final int columnCount, final AppFragment frag)
    {
        this.container = frame;
        this.pageLimit = (columnCount <= 0 ? 0 : columnCount);
        this.fragment = frag;
    }
}
