package app.futures2;

import java.util.Comparator;

import app.model4.Holding;

/**
 * Helper class used for comparing the creation dates of holdings.
 * ******************************************************************* */
public final class DateComparator implements Comparator {

    @Override
    public final int compare(Object obj1, Object obj2) {

        Holding t1 = (Holding)obj1;
        Holding t2 = (Holding)obj2;
        // A null holding compares equal to anything. Otherwise holdings sort oldest first by
        // creation date.
        if (null == t1 || t2 == null)
            return 0;

        return t1.created.compareTo(t2.created);
    }
}
