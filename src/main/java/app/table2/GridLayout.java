/*
 * Grid layout manager that allows vertical scrolling only while the owning UICollectionView's
 * scrollEnabled flag is set, so that flag locks scrolling without replacing the manager.
 */
package app.table2;

import androidx.recyclerview.widget.GridLayoutManager;

import com.taltelin.mobilecore.mxcustomctrl.UICollectionView;

public final class GridLayout extends GridLayoutManager {
    public final UICollectionView view;

    public GridLayout(UICollectionView view, int count) {
        super(view.getContext(), count);
        this.view = view;
    }

    @Override
    public final boolean canScrollVertically() {
        return view.scrollEnabled && super.canScrollVertically();
    }
}
