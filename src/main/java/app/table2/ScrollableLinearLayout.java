package app.table2;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.taltelin.mobilecore.mxcustomctrl.UITableView;

/**
 * Linear layout manager that allows vertical scrolling only while the owning UITableView's
 * scrollEnabled flag is set, so that flag locks scrolling without replacing the manager.
 */
public final class ScrollableLinearLayout extends LinearLayoutManager {
    public final UITableView table;

    public ScrollableLinearLayout(UITableView view) {
        super(view.getContext());
        table = view;
    }

    @Override
    public final boolean canScrollVertically() {
        return table.scrollEnabled && super.canScrollVertically();
    }
}
