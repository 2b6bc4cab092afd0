package app.config2;

import android.support.v4.media.session.g_2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import app.cache.DisplaySettings;
import app.model3.Vector3;

/**
 * HashMap-based rate table.
 *
 * Stores, per symbol, the rate that applies within each price range and
 * rounds or steps values by those rates.
 */
public final class RateTable {

    public static RateTable instance = null;

    /**
     * Maps each symbol to an ArrayList of Vector3 entries. xCoord is the rate, yCoord the lower
     * price bound and zCoord the upper one.
     */
    public final HashMap rateMap;
    public final DisplaySettings appConfig;

    /**
     * When no entry covers a price, findRate returns 1.0 if this is set, otherwise 0.001.
     */
    public static boolean useFallbackRate = false;

    public RateTable() {

        this.rateMap = new HashMap();
        this.appConfig = DisplaySettings.getInstance();
    }

    public synchronized static RateTable getInstance() {

        if (instance == null)
            instance = new RateTable();

        return instance;
    }

    //--------------------------------------------------------------------------

    // Add a single rate entry to the rate table
    // $param symbol instrument symbol
    // $param rate the entry holding the rate and its price range
    public final void addEntry(String symbol, Vector3 rate) {

        // Locks are always taken rateMap first, then the symbol's list, as in findRate and
        // sortAllEntries. Taking them in the other order elsewhere can deadlock.
        synchronized (rateMap) {

            if (!g_2.n(symbol)) {

                // An entry needs a positive rate and upper bound and a non-negative lower bound,
                // or it is dropped without notice. addRate also requires lower < upper; this
                // method does not.
                boolean isValidRate = !Double.isNaN(rate.xCoord) && (rate.xCoord > 0) &&
                        !Double.isNaN(rate.yCoord) && (rate.yCoord >= 0) &&
                        !Double.isNaN(rate.zCoord) && (rate.zCoord > 0);

                if (isValidRate) {

                    // determine if a ArrayList already exists
                    if (!rateMap.containsKey(symbol)) {

                        // add a new ArrayList for this symbol
                        rateMap.put(symbol, new ArrayList());
                    }

                    // Get the list for this symbol and synchronize on it
                    ArrayList al = (ArrayList) rateMap.get(symbol);

                    synchronized (al) {

                        // Check for duplicates and add only if this rate does not exist
                        int idx = al.indexOf(rate);

                        // Duplicates are judged by Vector3.equals, so an equal entry is not added
                        // twice.
                        if (idx <= -1 || idx >= al.size()) {

                            al.add(rate);
                        }
                    }
                }
            }
        }
    }

    //--------------------------------------------------------------------------

    // Rounds the value up to a multiple of the rate that applies to it
    // $param symbol the instrument symbol to look up
    // $param rawValue the value to round
    // $return the rounded value
    public final double roundRate(String symbol, double rawValue) {

        // findRate never returns NaN or a non-positive value, because stored rates are positive
        // and the fallback is 1.0 or 0.001.
        double rate = findRate(rawValue, symbol, false);

        // Number of decimal places of the rate; 3 when no valid rate is found
        int rateDecimals = 0;

        // Rate is valid?
        if (!Double.isNaN(rate) && rate > 0) {

            // Determine how many decimals this rate has
            String numText = Double.toString(rate);
            // Decimals come from Double.toString. For example, 0.05 gives "0.05", 2 decimals and
            // multiplier 100, while 1.0 gives "1.0", 1 decimal and multiplier 10.
            int dp = numText.indexOf('.');

            if (dp > 0) {
                rateDecimals = numText.length() - dp - 1;
            }
        } else {
            rateDecimals = 3;
        }

        // Determine the multiplier that turns the rate's decimal places into an integer
        long nMultiplier = 1000;

        if (rateDecimals >= 0) {

            nMultiplier = (long) Math.pow(10, rateDecimals);
        }

        // Example with rate 0.05: 1.23 becomes 123 and the rate becomes 5. Since 123 % 5 = 3, the
        // result is (123 / 5 + 1) × 0.05 = 25 × 0.05, about 1.25. A value of 1.20 is already a
        // multiple and returns as 120 / 100.
        double newPrice = rawValue;

        // Rate and supplied value are valid?
        if (!Double.isNaN(rate) && rate > 0 && !Double.isNaN(rawValue) && rawValue > 0) {

            // Integer-ize the supplied value
            long rInt = Math.round(rawValue * (double) nMultiplier);

            // Integer-ize the rate
            long rInt1 = Math.round(rate * (double) nMultiplier);

            // If rInt1 == 0, do not attempt to scale the value
            if (rInt1 > 0) {

                // Non-positive value: use the rate itself
                if (rInt <= 0) {

                    // Also reached when a positive value rounds to 0 at this scale, e.g. 0.004
                    // with multiplier 100 returns the rate itself.
                    newPrice = rate;

                } else if ((rInt % rInt1) != 0) {

                    // Value is NOT a multiple of the rate - round up to the next multiple
                    rInt = (rInt / rInt1) + 1;

                    newPrice = (rInt * rate);

                } else {

                    // Value IS already a multiple of the rate - scale it back to normal
                    newPrice = (double) rInt / (double) nMultiplier;
                }
            }
        }

        return newPrice;
    }

    //--------------------------------------------------------------------------

    // Steps the value up by one rate.
    // $param symbol the instrument symbol for rate lookup
    // $param rawValue the value to step
    // $return the rounded value plus the rate, or rawValue if no valid rate
    public final double getAugmentedRate(String symbol, double rawValue) {

        // Always round rawValue first
        double roundedRawValue = roundRate(symbol, rawValue);

        // Look up the rate to add
        double rate = findRate(rawValue, symbol, false);

        // The rate is looked up for the raw value, not the rounded one. With rate 0.05, 1.23 steps
        // up to about 1.30.
        double newPrice = rawValue;

        if (!Double.isNaN(rate) && rate > 0) {
            newPrice = roundedRawValue + rate;
        }

        return newPrice;
    }

    //--------------------------------------------------------------------------

    // Steps the value down by one rate.
    // $param symbol the instrument symbol for rate lookup
    // $param rawValue the value to step
    // $return the rounded value minus the rate, or rawValue if that is not possible
    public final double getDeductedRate(String symbol, double rawValue) {

        // Always round rawValue first
        double roundedRawValue = roundRate(symbol, rawValue);

        // Look up the rate to deduct
        double rate = findRate(rawValue, symbol, true);

        double newPrice = rawValue;

        // Stepping down happens only while the rounded value exceeds the rate, so the result stays
        // positive. For example, 0.05 with rate 0.05 is returned unchanged.
        if (!Double.isNaN(rate) && rate > 0 && !Double.isNaN(roundedRawValue) && roundedRawValue > rate) {
            newPrice = roundedRawValue - rate;
        }

        return newPrice;
    }

    //--------------------------------------------------------------------------

    // Sorts all the ArrayLists (in place) by rate, then upper bound.
    public final void sortAllEntries() {

        // Iterate over a copy of the keys
        ArrayList<String> symbolList;
        synchronized (rateMap) {
            symbolList = new ArrayList<String>(rateMap.keySet());
        }

        // Keys are copied so the loop does not iterate the live key set. Each key is rechecked
        // under the lock because it may have been removed in the meantime.
        for (String symbol : symbolList) {

            if (g_2.n(symbol)) {
                continue;
            }

            synchronized (rateMap) {

                if (rateMap.containsKey(symbol)) {

                    // get the specified ArrayList
                    ArrayList al = (ArrayList) rateMap.get(symbol);

                    synchronized (al) {

                        // Sorting by rate first gives price order only when rates rise with price,
                        // and findRate scans the list in this order.
                        Collections.sort(al, new RateEntryComparator());
                    }
                }
            }
        }

    }

    //--------------------------------------------------------------------------

    public final void addRate(String symbol, double indep, double dep1, double dep2) {

        if (g_2.n(symbol))
            return;

        if (Double.isNaN(indep) || indep <= 0)
            return;

        if (Double.isNaN(dep1) || dep1 < 0)
            return;

        // The upper bound must be strictly above the lower one: (0.01, 0, 10) is accepted, (0.01,
        // 10, 10) is not.
        if (Double.isNaN(dep2) || dep1 >= dep2)
            return;

        addEntry(symbol, new Vector3(indep, dep1, dep2));
    }

    /**
     * Entries are scanned in list order. An entry whose lower bound the price reaches sets the
     * rate, and the first entry whose upper bound covers the price stops the scan. With bands 0–10
     * at 0.01 and 10–20 at 0.05, a price of 10 gets 0.05 going up but 0.01 going down, so stepping
     * down from 10 gives 9.99.
     */
    public final double findRate(double price, String symbol, boolean isDeduction) {

        double rate = Double.NaN;

        if (!g_2.n(symbol)) {

            synchronized (rateMap) {

                if (rateMap.containsKey(symbol)) {

                    ArrayList al = (ArrayList) rateMap.get(symbol);

                    synchronized (al) {

                        for (int i = 0; i < al.size(); i++) {

                            Vector3 dep = (Vector3) al.get(i);

                            if ((isDeduction && price > dep.yCoord) || (!isDeduction && price >= dep.yCoord)) {
                                rate = dep.xCoord;
                            }

                            if ((isDeduction && price <= dep.zCoord) || (!isDeduction && price < dep.zCoord)) {
                                // The first covering entry's rate is used even when its lower
                                // bound was not reached, so a price below every band takes the
                                // first entry's rate. A price above every band keeps the last rate
                                // whose lower bound it reached.
                                if (Double.isNaN(rate))
                                    rate = dep.xCoord;
                                break;
                            }
                        }
                    }
                }
            }
        }

        if (Double.isNaN(rate)) {

            if (useFallbackRate)
                rate = 1.0;
            else
                rate = 0.001;
        }

        return rate;
    }

    /**
     * Drops every entry for the symbol, so later lookups get the fallback rate.
     */
    public final void removeRates(String symbol) {

        if (g_2.n(symbol))
            return;

        synchronized (rateMap) {

            if (rateMap.containsKey(symbol)) {

                rateMap.remove(symbol);
            }
        }
    }

}
