package backend.data;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in back end (not part of the app): one instrument of the stand-in's market, a row of
 * data/instruments.csv. Prices move only through Market, which tells its listeners.
 */
public final class Instrument {
    /** The exchange code as the trade channel and the search show it (00700, AAPL, 600519, HSIc1). */
    public String code;
    /** HK, US, SH, SZ (equities), IDX (indices), HKF (futures and index options), HKO (stock options). */
    public String market;
    /** STOCK, ETF, WARRANT, CBBC, INDEX, FUTURE, OPTION, GREY. */
    public String type;
    /** The info-stream code (RIC style: 0700.HK, AAPL.O, .HSI, HSIc1). */
    public String ric;
    /** Names by language: en, tc (traditional Chinese), sc (simplified Chinese). */
    public final Map<String, String> names = new HashMap<>();
    public String currency;
    public long lotSize;
    public double prevClose;
    public double open;
    public double high;
    public double low;
    public double last;
    public double bid;
    public double ask;
    public long volume;
    public double turnover;
    /** Underlying code (warrants, CBBCs, futures, options, the A share of an H share); else empty. */
    public String underlying = "";
    /** yyyyMMdd; futures, options, warrants. */
    public String expiry = "";
    public double strike;
    /** C or P for options and warrants; else empty. */
    public String putCall = "";

    /** yyyyMMdd: a grey-market stock's first day of trading on the exchange; else empty. */
    public String listingDate = "";

    /** The day's fund flow of an index's stocks (buy less sell turnover); 0 when the data gives none. */
    public double fundFlow;

    /** A futures contract's open contracts; 0 when the data gives none. */
    public long openInterest;

    /** A futures contract's volume and open contracts of the day before, its highest and lowest price since listing; 0 when none. */
    public long prevVolume;
    /** An index's put-through volume of the day; 0 when none. */
    public long ptVolume;
    public long prevOpenInterest;
    public double lifeHigh;
    public double lifeLow;

    /**
     * A market's price steps, {below, step} bands (the last band's step for every higher price):
     * the Hong Kong spread table for HK, 1 for futures, HOSE's 10, 50 and 100 dong (below 10,000,
     * below 50,000, above), HNX's and UPCOM's 100, 0.01 elsewhere.
     */
    public static double[][] steps(String market) {
        switch (market) {
            case "HK":
                return new double[][] {{0.25, 0.001}, {0.5, 0.005}, {10, 0.01}, {20, 0.02}, {100, 0.05}, {200, 0.1},
                    {500, 0.2}, {1000, 0.5}, {2000, 1}, {5000, 2}, {9995, 5}};
            case "HKF":
                return new double[][] {{1e9, 1}};
            case "HOSE":
                return new double[][] {{10000, 10}, {50000, 50}, {1e9, 100}};
            case "HNX":
            case "UPCOM":
                return new double[][] {{1e9, 100}};
            default:
                return new double[][] {{1e9, 0.01}};
        }
    }

    /** The price step at a price, from its market's steps. */
    public double step(double price) {
        return step(market, price);
    }

    public static double step(String market, double price) {
        double[][] bands = steps(market);
        for (double[] band : bands) {
            if (price < band[0]) {
                return band[1];
            }
        }
        return bands[bands.length - 1][1];
    }

    /**
     * A VN stock's ceiling (up) or floor: its reference price (the previous close) and its
     * exchange's daily limit (HOSE 7%, HNX 10%, UPCOM 15%), on its price steps.
     */
    public double dailyLimit(boolean up) {
        double limit = market.equals("HOSE") ? 0.07 : market.equals("HNX") ? 0.10 : 0.15;
        double p = prevClose * (up ? 1 + limit : 1 - limit);
        return (up ? Math.floor(p / step(p)) : Math.ceil(p / step(p))) * step(p);
    }

    /** The name in a language (en, tc, sc); English when the language has none. */
    public String name(String lang) {
        String name = names.get(lang == null ? "en" : lang);
        return name == null || name.isEmpty() ? names.getOrDefault("en", code) : name;
    }

    /** Whether this is a stock of HKEX's GEM board (codes 08000-08999). */
    public boolean gem() {
        return market.equals("HK") && code.matches("08\\d{3}");
    }

    public double change() {
        return last - prevClose;
    }

    public double changePercent() {
        return prevClose == 0 ? 0 : (last - prevClose) * 100.0 / prevClose;
    }
}
