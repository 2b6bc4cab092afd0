/*
 * Comparator for execution rows that casts both arguments to Trade and compares their execTime
 * when the column is ExecTime; every other column compares as equal. The sign flips when the
 * owning table's sortOrder is Descending.
 */
package app.orderdetail;

import java.util.Comparator;

import app.types.ColumnType;
import app.types.SortOrder;
import app.trade3.Trade;

public final class ExecRowComparator implements Comparator {

    public final OrderExecTable table;
    public final ColumnType column;

    @Override
    public final int compare(Object obj1, Object obj2) {
        Trade o1 = (Trade) obj1;
        Trade o2 = (Trade) obj2;
        int result = 0;
        int column = this.column.ordinal();

        OrderExecTable table = this.table;
        switch (column) {
            case 512: // ExecTime
                result = o1.execTime.compareTo(o2.execTime);
                break;
        }
        SortOrder sortOrder = table.sortOrder;
        // sortOrder is read from the table on every call rather than stored here. Under
        // Descending, a positive compareTo result such as 1 becomes -1, so later times sort first.
        return result * (sortOrder == SortOrder.Descending ? -1 : 1);
    }

    public ExecRowComparator(OrderExecTable table,
                             ColumnType column) {
        this.table = table;
        this.column = column;
    }
}
