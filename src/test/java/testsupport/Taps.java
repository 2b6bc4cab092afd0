package testsupport;

import static org.junit.Assert.fail;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import app.table2.Position;
import com.taltelin.mobilecore.mxcustomctrl.UITableView;

/** Test helper: the taps a user makes on the app's own controls. */
public final class Taps {
    private Taps() {
    }

    /**
     * Scrolls a table to the row at (section, row) and taps it (section -1 for a table without
     * sections).
     */
    public static void tableRow(UITableView table, int section, int row) {
        for (int position = 0; position < table.getAdapter().getItemCount(); position++) {
            Position at = UITableView.positionAt(table, position);
            if (at.row == section && at.column == row) {
                table.scrollToPosition(position);
                AppRun.idle(100);
                for (int i = 0; i < table.getChildCount(); i++) {
                    View child = table.getChildAt(i);
                    if (table.getChildViewHolder(child).getAdapterPosition() == position) {
                        child.performClick();
                        return;
                    }
                }
            }
        }
        fail("no row " + section + "/" + row + " among " + table.getAdapter().getItemCount());
    }
}
