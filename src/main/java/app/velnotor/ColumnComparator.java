/*
 * Orders Quote2 rows for one table column: name-type columns compare first by codeNumber or by
 * code, depending on the mode and the global animation flag. A tie, or any other column, falls
 * back to the numeric value of a figure column. The sign is then flipped unless the order is
 * Descending. Both branches of compare call the same method.
 */
package app.velnotor;

import app.types.ColumnType;
import app.types.SortOrder;
import app.quote3.Quote2;
import app.workspace.WorkspaceFragment;

import java.util.Comparator;

public final class ColumnComparator implements Comparator {
    public final ColumnType sortColumn;
    public final int sortMode;
    public final SortOrder sortOrder;
    public final WorkspaceFragment sourceGroup;

    public ColumnComparator(WorkspaceFragment group, ColumnType column, SortOrder order, int sort_mode) {
        sortMode = sort_mode;
        sourceGroup = group;

        sortColumn = column;
        sortOrder = order;
    }

    @Override
    public final int compare(Object object_a, Object object_b)
    {
        switch (sortMode) {
            case 0:
                return compareQuotes((Quote2) object_a, (Quote2) object_b);

            default:
                return compareQuotes((Quote2) object_a, (Quote2) object_b);
        }
    }

    public final int compareQuotes(Quote2 a, Quote2 b)
    {
        int result = 0;

        // Mode 0, and other modes with animations enabled, order name columns by seqNo. Otherwise
        // only Symbol and LongName compare by code.
        if (sortMode == 0) {
            switch (sortColumn) {
                case Symbol:
                case LongName:
                case StockCode:
                case StockName:
                    // Operands are reversed (b before a): with a.codeNumber 5 and b.codeNumber 3
                    // the result is -1, so the higher number sorts first before the final sign
                    // step.
                    result = Integer.compare(b.codeNumber, a.codeNumber);
                    break;
            }

        } else if (WorkspaceFragment.sAnimationsEnabled) {
            switch (sortColumn) {
                case Symbol:
                case LongName:
                case StockCode:
                case StockName:
                    result = Integer.compare(b.codeNumber, a.codeNumber);
                    break;
            }

        } else {
            switch (sortColumn) {
                case Symbol:
                case LongName:
                    // In this branch StockCode and StockName get no name comparison and fall
                    // through to figure, which returns 0 for them.
                    result = b.code.compareTo(a.code);
                    break;
            }
        }

        // The figure columns the tables show compare by their values.
        if (result == 0) {
            // Same reversed operands; for a column that is not a figure column both sides are 0,
            // so the result stays 0.
            result = Double.compare(figure(b), figure(a));
        }

        // Descending keeps the raw largest-first order, and any other order negates it. Example:
        // Nominal 10 in a and 12 in b gives Double.compare(12, 10) = 1; Ascending turns this into
        // -1, so the 10 sorts first.
        result *= (sortOrder == SortOrder.Descending ? 1 : -1);
        return result;
    }

    /** The quote's value in a figure column; 0 in any other column. */
    private double figure(Quote2 quote) {
        switch (sortColumn) {
            case Nominal:
                return quote.nominal;
            case NetChg:
                return quote.netChg;
            case PctChg:
                return quote.pctChg;
            case Volume:
                return quote.volume;
            case Value:
                return quote.value;
            case AFEFundFlow:
                return quote.afeFundFlow;
            default:
                return 0;
        }
    }
}
