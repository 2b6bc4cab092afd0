/*
 * Fragment state adapter for a paged list whose contents can be replaced or extended after
 * creation. Each change is made under the item list's lock. A task is posted to the UI thread only
 * when something actually changed, and it is posted outside the lock. createFragment and the count
 * read the same list, so each page's fragment is the item at that position.
 */
package app.ui2;

import androidx.fragment.app.AppFragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager2.adapter.AppFragmentStateAdapter;

import app.api.MarketUtils;
import app.delegate.UiActionTask;
import app.dispatch.RunnableDispatcher;
import app.quote.QuoteTLogFragment;

import java.util.ArrayList;

public final class ListPagerAdapter extends AppFragmentStateAdapter {

    public final ArrayList items = new ArrayList();

    public ListPagerAdapter(AppFragmentManager fm, ArrayList list, Lifecycle lifecycle) {
        super(fm, lifecycle);
        this.setItems(list);
    }

    @Override
    public androidx.fragment.app.Fragment createFragment(int position) {
        return (androidx.fragment.app.Fragment) items.get(position);
    }

    @Override
    public int c() {
        if (items != null)
            return items.size();
        else
            return 0;
    }

    public void setItems(ArrayList list) {
        ArrayList localList = items;
        // Stays false when an empty adapter receives a null or empty list, so no refresh is posted
        // for a change that did nothing.
        boolean isChanged = false;
        synchronized (localList) {
            if (items.size() > 0) {
                items.clear();
                isChanged = true;
            }
            if (list != null && list.size() > 0) {
                items.addAll(list);
                isChanged = true;
            }
        }
        if (isChanged) {
            MarketUtils.postToUi(new RunnableDispatcher(3, this));
        }
    }

    public void addItem(QuoteTLogFragment child) {
        if (child != null) {
            boolean isAdded = false;
            ArrayList localList = items;
            synchronized (localList) {
                // A fragment already present is not added again, so repeated calls with it post
                // nothing.
                if (!items.contains(child)) {
                    // Inserts at index 2, so the list must already hold at least two items; with
                    // fewer, add throws IndexOutOfBoundsException.
                    items.add(2, child);
                    isAdded = true;
                }
            }
            if (isAdded) {
                MarketUtils.postToUi(new UiActionTask(1, this));
            }
        }
    }

}
