/*
 * Handles clicks, with kind choosing the behaviour. Kind 0 expects a CellAdapter owner and a
 * StyledCellHolder arg, and passes the holder's position to the data source's setSpanCount. Any
 * other kind expects a PairDataView owner and a TextView arg, and passes the view's ColumnType tag
 * to the paired view's onTagSelected.
 */
package app.table2;

import android.view.View;
import android.widget.TextView;

import app.solreno.ActionListener;
import app.solreno.PairDataView;
import app.types.ColumnType;

public final class ClickAction implements View.OnClickListener {
    public final int kind;
    public final Object owner;
    public final Object arg;

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                ((CellAdapter)owner).table.dataSource.setSpanCount(((StyledCellHolder)arg).getPosition());
                break;
            default:
                PairDataView cell = (PairDataView)owner;
                boolean globalFlag = PairDataView.defaultTransparent;
                Object tag = ((TextView)arg).getTag();
                if (tag instanceof ColumnType) {
                    ColumnType col = (ColumnType) tag;
                    // A tag of None or a null pairedView skips the call, and a tag that is not a
                    // ColumnType does nothing.
                    if (col != ColumnType.None && cell.pairedView != null) {
                        ((ActionListener)cell.pairedView).onTagSelected(col);
                    }
                    break;
                }
        }
    }

    public ClickAction(Object owner, Object arg, int kind) {
        this.owner = owner;
        this.arg = arg;
        this.kind = kind;
    }
}
