/*
 * For type 0, compares map entries by their Integer keys in ascending order; for any other type,
 * compares QuadKey objects by their align string. OhlcTooltipSeries uses type 0 to order
 * moving-average entries by period.
 */
package ui.chart;

import java.util.Comparator;
import java.util.Map;

import app.model4.QuadKey;

public final class SortComparator implements Comparator
{
    public final int type;
    public final Object owner;

    @Override
    public final int compare(Object obj, Object obj2)
    {
        switch (type)
        {
        case 0:
            // Keys 25 and 10 give a positive result, so 10 sorts first.
            return ((Integer)((Map.Entry)obj).getKey()).compareTo((Integer)((Map.Entry)obj2).getKey());

        default:
            QuadKey quadkey = (QuadKey)obj;
            QuadKey quadkey1 = (QuadKey)obj2;
            String label = quadkey.align;
            String label1 = quadkey1.align;
            // a missing label sorts before any present one
            return label != null && label1 != null ? label.compareTo(label1)
                    : label == null && label1 != null ? -1 : label != null && label1 == null ? 1 : 0;
        }
    }

    public SortComparator(int i, Object obj)
    {
        type = i;
        owner = obj;
    }
}
