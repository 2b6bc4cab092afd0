package backend.data;

import java.io.IOException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

/**
 * Stand-in back end (not part of the app): the stand-in's market, the instruments of
 * data/instruments.csv with their live prices. Fills of the trade and futures stand-ins go through
 * trade(), which moves last, high, low, volume and turnover (and the quote, when the trade goes
 * through it) and tells every listener (the info stream pushes the change, the books match their
 * resting orders).
 */
public final class Market {
    private final Map<String, Instrument> byCode = new LinkedHashMap<>();
    private final Map<String, Instrument> byRic = new LinkedHashMap<>();
    private final List<Consumer<Instrument>> listeners = new CopyOnWriteArrayList<>();

    public static Market load(Path dir) throws IOException {
        Market market = new Market();
        for (Map<String, String> row : Csv.read(dir.resolve("instruments.csv"))) {
            Instrument i = new Instrument();
            i.code = row.get("code");
            i.market = row.get("market");
            i.type = row.get("type");
            i.ric = row.get("ric");
            for (String lang : new String[] {"en", "tc", "sc"}) {
                i.names.put(lang, row.getOrDefault("name_" + lang, ""));
            }
            i.currency = row.get("currency");
            i.lotSize = Csv.toLong(row.get("lot"));
            i.prevClose = Csv.toDouble(row.get("prev_close"));
            i.open = Csv.toDouble(row.get("open"));
            i.high = Csv.toDouble(row.get("high"));
            i.low = Csv.toDouble(row.get("low"));
            i.last = Csv.toDouble(row.get("last"));
            i.bid = Csv.toDouble(row.get("bid"));
            i.ask = Csv.toDouble(row.get("ask"));
            i.volume = Csv.toLong(row.get("volume"));
            i.turnover = Csv.toDouble(row.get("turnover"));
            i.underlying = row.getOrDefault("underlying", "");
            i.expiry = row.getOrDefault("expiry", "");
            i.strike = Csv.toDouble(row.get("strike"));
            i.putCall = row.getOrDefault("put_call", "");
            i.listingDate = row.getOrDefault("listing_date", "");
            i.fundFlow = Csv.toDouble(row.get("fund_flow"));
            i.openInterest = Csv.toLong(row.get("open_interest"));
            i.prevVolume = Csv.toLong(row.get("prev_volume"));
            i.ptVolume = Csv.toLong(row.get("pt_volume"));
            i.prevOpenInterest = Csv.toLong(row.get("prev_open_interest"));
            i.lifeHigh = Csv.toDouble(row.get("life_high"));
            i.lifeLow = Csv.toDouble(row.get("life_low"));
            market.byCode.put(key(i.market, i.code), i);
            market.byCode.putIfAbsent(i.code.toUpperCase(Locale.ROOT), i);
            market.byRic.put(i.ric.toUpperCase(Locale.ROOT), i);
        }
        return market;
    }

    private static String key(String market, String code) {
        return (market + ":" + code).toUpperCase(Locale.ROOT);
    }

    /** By exchange code (with or without leading zeros for HK, or as the app writes it, 939.HK) or by info-stream code. */
    public synchronized Instrument find(String code) {
        if (code == null || code.isEmpty()) {
            return null;
        }
        String k = code.trim().toUpperCase(Locale.ROOT);
        Instrument i = byRic.get(k);
        if (i == null) {
            i = byCode.get(k);
        }
        if (i == null && k.matches("\\d{1,5}(\\.HK)?")) {
            i = byCode.get(String.format(Locale.ROOT, "%05d", Integer.parseInt(k.replace(".HK", ""))));
        }
        return i;
    }

    public synchronized Instrument find(String market, String code) {
        Instrument i = byCode.get(key(market, code));
        return i != null ? i : find(code);
    }

    public synchronized List<Instrument> all() {
        return Collections.unmodifiableList(new ArrayList<>(byRic.values()));
    }

    public synchronized List<Instrument> ofType(String type) {
        List<Instrument> out = new ArrayList<>();
        for (Instrument i : byRic.values()) {
            if (i.type.equalsIgnoreCase(type)) {
                out.add(i);
            }
        }
        return out;
    }

    /** Instruments whose code, info code or a name contains key (case-insensitive). */
    public synchronized List<Instrument> search(String key) {
        List<Instrument> out = new ArrayList<>();
        String k = key == null ? "" : key.trim().toLowerCase(Locale.ROOT);
        if (k.isEmpty()) {
            return out;
        }
        for (Instrument i : byRic.values()) {
            boolean hit = i.code.toLowerCase(Locale.ROOT).contains(k) || i.ric.toLowerCase(Locale.ROOT).contains(k);
            for (String name : i.names.values()) {
                hit |= name.toLowerCase(Locale.ROOT).contains(k);
            }
            if (hit) {
                out.add(i);
            }
        }
        return out;
    }

    /**
     * A trade at price for qty: moves the instrument and tells the listeners. A trade through the
     * bid or the ask takes that side: the quote moves to the price, keeping its spread.
     */
    public void trade(Instrument i, double price, long qty) {
        synchronized (this) {
            if (i.volume == 0 || i.open == 0) {
                i.open = price;
            }
            if (i.bid > 0 && i.ask > 0 && (price < i.bid || price > i.ask)) {
                double spread = i.ask - i.bid;
                i.bid = Math.round((price < i.bid ? price - spread : price) * 1e6) / 1e6;
                i.ask = Math.round((i.bid + spread) * 1e6) / 1e6;
            }
            i.last = price;
            i.high = Math.max(i.high, price);
            i.low = i.low == 0 ? price : Math.min(i.low, price);
            i.volume += qty;
            i.turnover += price * qty;
        }
        for (Consumer<Instrument> l : listeners) {
            l.accept(i);
        }
    }

    public void addListener(Consumer<Instrument> listener) {
        listeners.add(listener);
    }

    public void removeListener(Consumer<Instrument> listener) {
        listeners.remove(listener);
    }
}
