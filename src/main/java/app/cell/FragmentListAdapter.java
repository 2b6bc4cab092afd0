package app.cell;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.AppFragment;
import androidx.fragment.app.AppFragmentStatePagerAdapter;

import java.util.ArrayList;

/**
 * The cell pager's pages. fragments is the list object itself, not a copy: CellViewCtrl swaps in
 * its visible list and then notifies the change.
 */
public final class FragmentListAdapter extends AppFragmentStatePagerAdapter {

    public ArrayList fragments;

    public FragmentListAdapter(FragmentManager fm, ArrayList fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public int c() {
        return fragments != null ? fragments.size() : 0;
    }

    @Override
    public int d(Object object) {
        // A page no longer in the list is dropped (-2); the others move to their new index.
        int index = fragments != null ? fragments.indexOf(object) : -1;
        return index >= 0 ? index : -2;
    }

    @Override
    public AppFragment m(int position) {
        return (AppFragment) fragments.get(position);
    }
}
