/*
 * Orders Holding entries by their created value when the sort column is LastTradeDate, ascending
 * by default, with Descending flipping the sign. Any other sort column leaves n at 0, so all pairs
 * compare equal. The no-arg constructor fixes LastTradeDate and Ascending in final fields.
 */
package app.futures.hkex;

import java.util.Comparator;

import app.types.ColumnType;
import app.types.SortOrder;

import app.model4.Holding;

public final class SortOrderComparator implements Comparator {
    public final ColumnType sortColumn;
    public final SortOrder sortOrder;

    @Override
    public final int compare(Object a, Object b) {
        Holding item1 = (Holding) a;
        Holding item2 = (Holding) b;
        int ret = HkexFuturesFragment.UNUSED_FLAG;
        ColumnType columnType = this.sortColumn;
        int n = 0;
        switch (columnType) {
            case LastTradeDate:
                n = item1.created.compareTo(item2.created);
                break;
        }
        // For example, created compareTo returning -1 becomes 1 under Descending, so the newer
        // holding sorts first.
        return n * (this.sortOrder == SortOrder.Descending ? -1 : 1);
    }

    public SortOrderComparator() {
        ColumnType columnType = ColumnType.LastTradeDate;
        ColumnType sortColumn = columnType;
        SortOrder sortOrder = SortOrder.Ascending;
        this.sortColumn = sortColumn;
        this.sortOrder = sortOrder;
    }
}
