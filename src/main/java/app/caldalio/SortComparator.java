/*
 * A Comparator that ranks two items of the kind chosen by mode using only the configured column,
 * then applies the sort direction. Each branch compares the second argument's key against the
 * first's, so SortOrder.Descending returns that comparison as it is and any other order returns
 * its negation. Columns a branch does not handle make every pair compare equal.
 */
package app.caldalio;

import app.trade3.Position;
import app.trade3.RightSubscription;
import app.trade3.PendingTransaction;
import app.types.ColumnType;
import app.types.SortOrder;
import app.workspace.WorkspaceFragment;

import java.util.Comparator;
import java.util.Date;

/**
 * Orders positions, transactions or RightSubscription items by one column, in the requested direction.
 */
public final class SortComparator implements Comparator {
    // Selects the compared item type: 0 Position, 1 PendingTransaction, otherwise RightSubscription
    public final int mode;
    public final WorkspaceFragment context;
    public final ColumnType column;
    public final SortOrder order;

    public SortComparator(WorkspaceFragment workspaceFragment, ColumnType columnType, SortOrder sortOrder, int i) {
        this.mode = i;
        this.context = workspaceFragment;
        this.column = columnType;
        this.order = sortOrder;
    }

    @Override // java.util.Comparator
    public final int compare(Object obj, Object obj2) {
        int val = 0;
        switch (this.mode) {
            case 0: {
                Position position = (Position) obj;
                Position position2 = (Position) obj2;
                int ordinal = this.column.ordinal();
                // Exchange code is compared under either of two column keys; any other column
                // leaves val at 0.
                if (ordinal == 189 || ordinal == 521) {
                    val = position2.exchangeCode.compareTo(position.exchangeCode);
                }
                break;
            }
            case 1: {
                PendingTransaction transaction = (PendingTransaction) obj;
                PendingTransaction transaction2 = (PendingTransaction) obj2;
                int ordinal = this.column.ordinal();
                if (ordinal == 756) {
                    val = transaction2.key.compareTo(transaction.key);
                } else if (ordinal == 760) {
                    Date date = transaction2.transDate;
                    Date date2 = transaction.transDate;
                    // Dates compare chronologically, and a null date in either item throws
                    // NullPointerException.
                    val = date.compareTo(date2);
                } else if (ordinal == 761) {
                    Date date = transaction2.valueDate;
                    Date date2 = transaction.valueDate;
                    val = date.compareTo(date2);
                }
                break;
            }
            default: {
                RightSubscription position = (RightSubscription) obj;
                RightSubscription position2 = (RightSubscription) obj2;
                // While WorkspaceFragment.sAnimationsEnabled is set, this branch reports every
                // pair as equal.
                if (!WorkspaceFragment.sAnimationsEnabled) {
                    int ordinal = this.column.ordinal();
                    if (ordinal == 189 || ordinal == 521) {
                        val = position2.stockCode.compareTo(position.stockCode);
                    }
                }
                break;
            }
        }
        // Example: codes A and B as obj and obj2 give val = B.compareTo(A) > 0. Descending keeps
        // it positive, placing A after B, while Ascending negates it and places A first.
        return (order == SortOrder.Descending ? 1 : -1) * val;
    }
}
