/*
 * Holds a row of string cells identified by an integer index, and notifies listeners with
 * ColumnType.Cells when a cell is added. Equality and hashing use only the index, so two rows with
 * the same index but different cells are equal.
 */
package app.model3;

import java.util.ArrayList;

import app.ui2.ObserverRegistry;
import app.types.ColumnType;

public final class CellRow extends ObserverRegistry {
    public final int index;

    public boolean active = false;
    public ArrayList<String> cells = new ArrayList<>();

    public CellRow() {
        // Every row built this way has Integer.MIN_VALUE as its index, so all such rows are equal
        // to one another.
        this.index = Integer.MIN_VALUE;
    }

    public CellRow(int index, boolean active) {
        this.index = index;
        this.active = active;
    }

    @Override
    public final Object clone() {
        CellRow row = (CellRow) super.clone();
        row.cells = new ArrayList<>(cells);
        return row;
    }

    @Override
    public final boolean equals(Object o) {
        if (o == null || !(o instanceof CellRow)) {
            return false;
        }
        return ((CellRow) o).index == index;
    }

    @Override
    public final int hashCode() {
        return index;
    }

    public final void addCell(String cell) {
        boolean flag = false;

        // Null cells are skipped. Listeners are notified outside the lock, and only when add
        // reported a change.
        synchronized (cells) {
            if (cell != null) {
                flag = cells.add(cell);
            }
        }

        if (flag) {
            notifyListeners(ColumnType.Cells);
        }
    }
}
