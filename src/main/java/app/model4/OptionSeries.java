package app.model4;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

/**
 * One expiry of an options fund: its strikes and, per strike, the bid-side and ask-side contract
 * (Holding).
 */
public final class OptionSeries {
    public QuadKey underlying;
    public Date expiry;
    public boolean hidden;
    public final ArrayList<Double> strikes = new ArrayList<>();
    public final HashMap<Double, Holding> bidSet = new HashMap<>();
    public final HashMap<Double, Holding> askSet = new HashMap<>();
}
