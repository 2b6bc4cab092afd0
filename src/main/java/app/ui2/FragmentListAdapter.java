package app.ui2;

import android.view.ViewGroup;

import androidx.fragment.app.d0_2;
import androidx.fragment.app.e1_2;
import androidx.fragment.app.m1_2;

import java.util.ArrayList;

public final class FragmentListAdapter extends m1_2 {

    public final ArrayList items = new ArrayList();

    public FragmentListAdapter(e1_2 fm, ArrayList temp) {
        super(fm);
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
        d0_2 fragment = (d0_2) object;
        if (fragment != null && items.contains(fragment)) {
            return items.indexOf(fragment);
        }
        // A fragment not in items returns -2 instead of an index.
        return -2;
    }

    @Override
    public Object e(ViewGroup container, int position) {
        return (d0_2) super.e(container, position);
    }

    @Override
    public d0_2 m(int position) {
        if (items != null) {
            // position must be below items.size() or get throws.
            return (d0_2) items.get(position);
        } else {
            return null;
        }
    }

}
