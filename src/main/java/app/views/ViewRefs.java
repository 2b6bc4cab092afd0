package app.views;

import android.view.View;
import android.widget.TextView;

import app.common.ViewRefsArgs;

/**
 * Plain holder of the views of a RIC row (RicViewHolder): its background and its label. Both stay
 * null until the row assigns them.
 */
public final class ViewRefs {
    public View background;
    public TextView label;

    public ViewRefs(ViewRefsArgs unused) {
    }
}
