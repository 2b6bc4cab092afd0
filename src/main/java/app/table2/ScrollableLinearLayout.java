package app.table2;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.taltelin.mobilecore.mxcustomctrl.UITableView;

/**
 * f returns false while the table's scrollEnabled is off. Otherwise the superclass decides.
 */
public final class ScrollableLinearLayout extends LinearLayoutManager {
    public final UITableView table;

    public ScrollableLinearLayout(UITableView view) {
        super(0);
        table = view;
    }

    @Override
    public final boolean f() {
        return table.scrollEnabled && super.f();
    }
}
