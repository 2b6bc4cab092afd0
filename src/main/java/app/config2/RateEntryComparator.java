package app.config2;

import java.util.Comparator;

import app.model3.Vector3;

/**
 * Rate entry comparator.
 *
 * Orders rate entries by rate, then by the upper bound of their price range.
 */
public final class RateEntryComparator implements Comparator {

    @Override
    public final int compare(Object obj1, Object obj2) {
        
        // Any element that is not a Vector3 throws ClassCastException.
        Vector3 dvr1 = (Vector3) obj1;
        Vector3 dvr2 = (Vector3) obj2;
        
        // first compare the rates
        int result = Double.compare(dvr1.xCoord, dvr2.xCoord);
        
        // if result is zero, compare the upper bounds
        if (result == 0) {
            
            // A tie on rate falls back to the upper bound, e.g. two 0.01 entries sort with bound
            // 10 before bound 20.
            result = Double.compare(dvr1.zCoord, dvr2.zCoord);
        }
        
        return result;
    }
}
