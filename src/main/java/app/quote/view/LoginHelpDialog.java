package app.quote.view;

import android.view.View;

import app.table.TableAdapter;
import app.types.ColumnType;

/**
 * Click listener of a BrataLia row's down button, made with the button's column index: the
 * click is handed to the row's adapter as a BtnDown action, as the order rows hand over their
 * button clicks (app.ui4.ClickDispatcher case 25).
 */
public final class LoginHelpDialog implements View.OnClickListener {
    public final BrataLia target;
    public final int column;

    public LoginHelpDialog(BrataLia target, int column) {
        this.target = target;
        this.column = column;
    }

    @Override
    public final void onClick(View view) {
        TableAdapter adapter = this.target.adapter;
        if (adapter != null) {
            adapter.onCellAction(view, this.target.rowIndex, this.column, ColumnType.BtnDown, Integer.MIN_VALUE);
        }
    }
}
