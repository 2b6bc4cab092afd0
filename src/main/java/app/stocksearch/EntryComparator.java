/*
 * Orders Security entries by the integer value of their symbols for a few sort keys and treats
 * every other key as a tie, with the sort order setting the direction. It is built with a key and
 * an order and handed to Collections.sort.
 */
package app.stocksearch;

import java.util.Comparator;

import app.model3.Security;
import app.types.ColumnType;
import app.types.SortOrder;

public final class EntryComparator implements Comparator
{
    // ======================================================
    // Field(s)
    // ======================================================
    
    public final ColumnType sortKey;
    public final SortOrder sortOrder;
    
    // ======================================================
    // Episode(s)
    // ======================================================
    
    @Override
    public final int compare(Object paramObject1, Object paramObject2)
    {
        // Both arguments are cast to Security, so a list holding any other type fails here with
        // ClassCastException.
        Security    entry1, entry2;
        Comparable  comparable1, comparable2;
        entry1 = (Security) paramObject1;
        entry2 = (Security) paramObject2;

        int v = 0;
        // Only these sort keys compare entries, by the numeric value of their symbols
        switch (this.sortKey.ordinal())
        {
            case 189:
            case 490:
            case 521:
                // The operands are taken in reverse, entry2 before entry1, and a symbol that is
                // not a decimal integer throws NumberFormatException.
                comparable1 = Integer.valueOf(entry2.symbol);
                comparable2 = Integer.valueOf(entry1.symbol);
                v = comparable1.compareTo(comparable2);
                break;
        }

        // Descending keeps the reversed result and any other order flips it. For entry1 "5" and
        // entry2 "700", 700 compared to 5 gives 1, so Descending puts 700 first and Ascending puts
        // 5 first.
        v = v * (this.sortOrder == SortOrder.Descending ? 1 : -1);
        return v;
    }
    
    // ======================================================
    // Constructor(s) 
    // ======================================================
    
    public EntryComparator(ColumnType sortKey, SortOrder sortOrder)
    {
        this.sortKey = sortKey;
        this.sortOrder = sortOrder;
    }
}
