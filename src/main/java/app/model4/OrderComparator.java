package app.model4;

import java.util.Comparator;
import java.util.Date;

import app.trade3.Order;
import app.types.SortOrder;
import app.workspace.WorkspaceFragment;

/**
 * Sorts order keys of a history list by the time of each order's last instruction, as the host's
 * cache holds them; equal times fall back to the key. The raw order is the latest first, which a
 * Descending sort keeps and any other order reverses. Keys whose order is not cached sort last.
 */
public final class OrderComparator implements Comparator {
    public final WorkspaceFragment host;
    public final SortOrder sortOrder;
    public final int mode;

    public OrderComparator(WorkspaceFragment host, SortOrder sortOrder, int mode) {
        this.host = host;
        this.sortOrder = sortOrder;
        this.mode = mode;
    }

    @Override
    public final int compare(Object lhs, Object rhs) {
        String leftKey = (String) lhs;
        String rightKey = (String) rhs;
        Order left = leftKey == null ? null : host.accountState.getOrCreateOrder(leftKey, false, false, false);
        Order right = rightKey == null ? null : host.accountState.getOrCreateOrder(rightKey, false, false, false);
        if (left == null || right == null) {
            return left == right ? 0 : (left == null ? 1 : -1);
        }
        int result = compareDates(right.lastInstrTime, left.lastInstrTime);
        if (result == 0) {
            result = rightKey.compareTo(leftKey);
        }
        return sortOrder == SortOrder.Descending ? result : -result;
    }

    public static int compareDates(Date a, Date b) {
        if (a == null || b == null) {
            return a == b ? 0 : (a == null ? -1 : 1);
        }
        return a.compareTo(b);
    }
}
