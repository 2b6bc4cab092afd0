/*
 * State pager adapter over a list of fragments copied from the one given at construction. Count,
 * page lookup and position lookup all read this list. A fragment not in it reports -2 instead of
 * an index.
 */
package app.ui2;

import android.view.ViewGroup;

import androidx.fragment.app.AppFragment;
import androidx.fragment.app.AppFragmentManager;
import androidx.fragment.app.AppFragmentStatePagerAdapter;

import java.util.ArrayList;

public final class FragmentListAdapter extends AppFragmentStatePagerAdapter {

    public final ArrayList items = new ArrayList();

    public FragmentListAdapter(AppFragmentManager fm, ArrayList temp) {
        super(fm);
        // Copies the caller's elements into this adapter's own list; a null or empty list leaves
        // the adapter with zero pages.
        synchronized (items) {
            if (items.size() > 0) {
                items.clear();
            }
            if (temp != null && temp.size() > 0) {
                items.addAll(temp);
            }
        }
    }


    @Override
    public int c() {
        if (this.items != null)
            return this.items.size();
        else
            return 0;
    }

    @Override
    public int d(Object object) {
        AppFragment fragment = (AppFragment) object;
        // contains and indexOf use equals, so the first matching item's index is returned; the
        // third item gives 2.
        if (fragment != null && items.contains(fragment)) {
            return items.indexOf(fragment);
        }
        return -2;
    }

    @Override
    public Object e(ViewGroup container, int position) {
        return (AppFragment) super.e(container, position);
    }

    @Override
    public AppFragment m(int position) {
        if (items != null) {
            // get throws for a position outside 0 to size minus 1.
            return (AppFragment) items.get(position);
        } else {
            return null;
        }
    }

}
