package app.quote3;

import java.util.HashMap;

import app.ui2.ObserverRegistry;

/** Stores volume amounts per source flag. */
public final class VolumeBook extends ObserverRegistry {
    /**
     * Used only by equals.
     */
    public double rawVolume = Double.NaN;

    /** Volume amounts keyed by source flag, added up for the same flag. */
    public HashMap<String,Long> volumes = new HashMap<String,Long>();

    /** Keeps track of all the volume amounts added */
    public long total = 0;

    /**
    * @param val - the value used for equality
    * @param sum - the volume amount to be added
    * @param srcFlag - a flag indicating the kind of volume
    */
    public VolumeBook(double val, long sum, String srcFlag) {
        rawVolume = val; addVolume(sum, srcFlag, true);
    }

    /**
     * A new map keeps later additions to the copy out of the original; Long values are immutable,
     * so they can be shared.
     */
    @Override
    public final Object clone() {
        VolumeBook copy = (VolumeBook)super.clone();
        copy.volumes = new HashMap<String,Long>();
        for(String k : volumes.keySet()) {
            Long vol = volumes.get(k);
            copy.volumes.put(k, vol);
        }
        return copy;
    }

    /**
     * Compares rawVolume only; a NaN on either side never matches.
     */
    @Override
    public final boolean equals(Object o) {
        boolean val = false;
        if(o != null && o instanceof VolumeBook) { final VolumeBook r = (VolumeBook)o;
                val = (!Double.isNaN(rawVolume) && !Double.isNaN(r.rawVolume) && rawVolume == r.rawVolume); }
        return val;
    }

    /** Returns only the buy volume */
    public final long buyVolume() { final String k = (isSell == false ? "A" : "B"); return (volumes.containsKey(k) ? volumes.get(k) : 0); }

    /** Returns the sell volume */
    public final long sellVolume() { final String k = (isSell == false ? "B" : "S"); return (volumes.containsKey(k) ? volumes.get(k) : 0); }

    /** Returns the volume which is neither flagged as buy nor as sell */
    public final long otherVolume() { long sum = 0;
        // Every key except the current buy and sell keys counts, e.g. with isSell false an "S"
        // entry is counted here.
        for(String k : volumes.keySet()) { if(!k.equals(isSell == false ? "A" : "B")) // skip the buy key
            if(!k.equals(isSell == false ? "B" : "S")) { // skip the sell key
                sum += (volumes.containsKey(k) ? volumes.get(k) : 0);
            }
        }
        return sum;
    }

    /** Adds a volume amount under the given flag.
    * @param vol - the volume amount to be added
    * @param srcFlag - a flag indicating the kind of volume; "FlagOther" if null or empty
    * @param clear - if set, all volumes are cleared first
    */
    public final void addVolume(long vol, String srcFlag, boolean clear) {
        // Clearing resets total as well, so total stays the sum of the map.
        if(clear == true) { volumes.clear(); total = 0; }
        // Null and empty flags share the "FlagOther" entry.
        if(srcFlag == null || srcFlag.length() <= 0) srcFlag = "FlagOther";
        // Zero or negative amounts change neither total nor the map.
        if(vol > 0) {
            total += vol; // increase the total amount
            synchronized(volumes) {
                final boolean has = volumes.containsKey(srcFlag);
                // Amounts add up per flag, e.g. 100 then 50 under "B" leaves 150 under "B".
                if(has) { vol += volumes.get(srcFlag); }
                volumes.put(srcFlag, vol);
            }
        }
    }
    /** If set, buy/sell volumes are read from the keys "B"/"S" instead of "A"/"B". */
    public static boolean isSell = false;
}
