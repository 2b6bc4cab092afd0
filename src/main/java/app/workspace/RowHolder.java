package app.workspace;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Plain holder of row views. All fields start null, and every constructor ignores its argument.
 */
public final class RowHolder {
    public ViewGroup container;
    public View headerView;
    public ViewGroup labelRow;
    public TextView label;
    public View buttonView;
    public View bodyView;
    public View footerView;
    public View separator;

    public RowHolder() {
    }

    public RowHolder(int i) {
    }

    public RowHolder(Object o) {
    }
}
