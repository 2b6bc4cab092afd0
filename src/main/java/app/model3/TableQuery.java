/*
 * Holds a query result table identified by a key, an Exchange kind and a suffix, together with
 * CellRow rows, a title, tags and a last query time. Equality and hashing use only those three
 * identity fields. clone copies each row through CellRow.clone, so the copy's rows have their own
 * cell lists.
 */
package app.model3;

import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import android.support.v4.media.session.g_2;

import app.util.DateUtils;
import app.ui2.ObserverRegistry;
import app.types.ColumnType;
import app.types.Exchange;

public final class TableQuery extends ObserverRegistry {
    public final String key;
    public final Exchange kind;
    public final String suffix;

    public ArrayList<CellRow> rows = new ArrayList<>();
    public String title = null;
    public Date lastQueryTime = DateUtils.emptyDate();
    public ArrayList tags = new ArrayList();

    public TableQuery() {
        this.key = "";
        this.kind = Exchange.None;
        this.suffix = "";
    }

    public TableQuery(String key, Exchange kind, String suffix) {
        this.key = g_2.n(key) ? "" : key;
        // A null kind becomes Exchange.None, so equals and hashCode can dereference kind.
        this.kind = kind == null ? Exchange.None : kind;
        this.suffix = g_2.n(suffix) ? "" : suffix;
    }

    @Override
    public final Object clone() {
        TableQuery table = (TableQuery) super.clone();
        table.rows = new ArrayList<>();
        for (CellRow row : rows) {
            table.rows.add((CellRow) row.clone());
        }
        table.tags = new ArrayList(tags);
        table.lastQueryTime = (Date) lastQueryTime.clone();
        return table;
    }

    @Override
    public final boolean equals(Object o) {
        if (o == null || !(o instanceof TableQuery)) {
            return false;
        }
        TableQuery table = (TableQuery) o;
        return table.key.equals(key) && table.kind.equals(kind) && table.suffix.equals(suffix);
    }

    @Override
    public final int hashCode() {
        // Joins the identity fields with '^', using kind.id, under Locale.US so the number is
        // formatted the same on every device. For example, key "A", id 3 and suffix "" hash the
        // string "A^3^".
        return String.format(Locale.US, "%s^%d^%s", key, kind.id, suffix).hashCode();
    }

    /**
     * Returns the row's own cells list, or null for Integer.MIN_VALUE or an index out of range.
     * The lock covers only the lookup. CellRow.addCell synchronizes on that list, so a reader that
     * iterates it needs the same lock.
     */
    public final ArrayList getRowCells(int row) {
         if (row == Integer.MIN_VALUE) {
            return null;
         }

        synchronized (rows) {
            if (row > -1 && row < rows.size()) {
                CellRow row1 = rows.get(row);
                return row1.cells;
            }
            return null;
        }
    }

    public final void setLastQueryTime(Date d) {
        if (d == null) {
            d = DateUtils.emptyDate();
        }
        if (!lastQueryTime.equals(d)) {
            // Updated in place; clone gives each copy its own Date, so copies are not affected.
            lastQueryTime.setTime(d.getTime());
            notifyListeners(ColumnType.LastQueryTime);
        }
    }

}
