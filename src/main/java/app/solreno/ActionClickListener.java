/*
 * Handles clicks on a bound view: when the view's tag is a ColumnType other than None, it calls
 * onAction on the owner's pairedView as an ActionListener; any other tag, or a null pairedView,
 * does nothing.
 */
package app.solreno;

import android.view.View;

import app.types.ColumnType;

public final class ActionClickListener implements View.OnClickListener {
    public final PairDataView owner;
    public final View view;

    public ActionClickListener(PairDataView owner, View view) {
        this.owner = owner;
        this.view = view;
    }

    @Override
    public final void onClick(View view) {
        PairDataView owner = this.owner;
        View view2 = this.view;
        // Reads the tag of the view stored at construction, not the view passed to onClick.
        Object tag = view2.getTag();
        if (tag instanceof ColumnType && ((ColumnType) tag) != ColumnType.None) {
            PairDataView pairedView = owner.pairedView;
            if (pairedView != null) {
                ((ActionListener) pairedView).onAction();
            }
        }
    }
}
