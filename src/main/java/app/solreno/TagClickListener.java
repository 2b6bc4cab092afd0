/*
 * Handles clicks by passing the stored TextView's ColumnType tag to the owner's pairedView through
 * onTagSelected; a tag that is not a ColumnType, a None tag or a null pairedView makes the click
 * do nothing.
 */
package app.solreno;

import android.view.View;
import android.widget.TextView;

import app.types.ColumnType;

public final class TagClickListener implements View.OnClickListener {
    public final PairDataView owner;
    public final TextView view;

    public TagClickListener(PairDataView owner, TextView view) {
        this.owner = owner;
        this.view = view;
    }

    @Override
    public final void onClick(View view) {
        PairDataView owner = this.owner;
        // Reads the view captured at construction, not the one passed to onClick.
        TextView textView = this.view;
        Object tag = textView.getTag();
        if (tag instanceof ColumnType) {
            ColumnType columnType = (ColumnType) tag;
            if (columnType != ColumnType.None) {
                PairDataView pairedView = owner.pairedView;
                if (pairedView != null) {
                    ((ActionListener) pairedView).onTagSelected(columnType);
                }
            }
        }
    }
}
