package backend.trade;

import backend.data.Csv;
import backend.data.Instrument;
import backend.data.Market;

import java.io.IOException;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.function.Consumer;

/**
 * Stand-in back end (not part of the app): the broker's books behind the trade stand-in, per
 * account, from data/trade-accounts.csv and trade-positions.csv: cash, stock positions, the day's
 * orders with their executions, cash and stock transfers. Orders fill whole against the market
 * (a buy at or above the ask fills at the ask, a sell at or below the bid at the bid) through
 * Market.trade; each change goes to the listener, which pushes it to the account's sessions.
 * Cash is in the account's currency: fills and buying power convert at the rates of
 * trade-rates.csv (positions' costs stay in the stock's currency), less the commission of the
 * fill's market; only the markets of trade-markets.csv are traded.
 */
final class TradeBook {
    private static final SimpleDateFormat STAMP = new SimpleDateFormat("yyyyMMdd-HHmmss", Locale.US);

    static {
        STAMP.setTimeZone(TimeZone.getTimeZone("GMT+8"));
    }

    /** A time as the order and execution records carry it. */
    static String stamp(Date date) {
        synchronized (STAMP) {
            return STAMP.format(date);
        }
    }

    /** An order refused by a book rule: the code and text the reply carries. */
    static final class Refusal extends Exception {
        final String code;

        Refusal(String code, String text) {
            super(text);
            this.code = code;
        }
    }

    static final class Account {
        String id;
        String name;
        String currency;
        double cash;
        double credit;
        /** The accounts file's row: entitlement flags, bank details. */
        Map<String, String> row;
        final Map<String, Position> positions = new LinkedHashMap<>();
        final List<Order> orders = new ArrayList<>();
        /** Done orders of earlier days, which only the order history shows. */
        final List<Order> past = new ArrayList<>();
        final List<Transfer> transfers = new ArrayList<>();
        /** Shares subscribed of each rights issue (by entitlement). */
        final Map<String, Long> subscribed = new LinkedHashMap<>();

        boolean flag(String column) {
            return "Y".equalsIgnoreCase(row.get(column));
        }
    }

    static final class Position {
        Instrument inst;
        long qty;
        double cost;
    }

    static final class Fill {
        String matchNum;
        long qty;
        double price;
        Date time;
        /** The counterparty's broker: first in the queue of the side the order met (null with none). */
        String broker;
    }

    static final class Order {
        String ref;
        String exchOrderNo;
        int seq;
        Account account;
        Instrument inst;
        String exchange;
        boolean buy;
        double price;
        long qty;
        long filled;
        String type;
        /** QE queued, PF partly filled, FF filled, CA cancelled. */
        String status = "QE";
        Date created = new Date();
        Date updated = created;
        final List<Fill> fills = new ArrayList<>();
        /** Instructions (new, amend, cancel) with their times, for the order's history. */
        final List<String[]> instructions = new ArrayList<>();

        boolean open() {
            return status.equals("QE") || status.equals("PF");
        }

        double avgPrice() {
            double amount = 0;
            for (Fill f : fills) {
                amount += f.qty * f.price;
            }
            return filled == 0 ? 0 : amount / filled;
        }
    }

    /** A cash (code empty) or stock transfer, pending (PI) until cancelled (X). */
    static final class Transfer {
        String ref;
        Account account;
        double amount;
        Instrument inst;
        long qty;
        /** The cost of the shares a stock transfer takes out. */
        double cost;
        String status = "PI";
        String location = "";
        String payee = "";
        Date created = new Date();
    }

    final Market market;
    final Map<String, Account> accounts = new LinkedHashMap<>();
    /** One unit of each currency in the base currency (data/trade-rates.csv). */
    private final Map<String, Double> rates = new LinkedHashMap<>();
    /** The markets traded here: settlement location and commission (data/trade-markets.csv). */
    final Map<String, Map<String, String>> markets = new LinkedHashMap<>();
    /** The order types' names by code (data/trade-order-types.csv). */
    final Map<String, Map<String, String>> orderTypes = new LinkedHashMap<>();
    /** The accounts' authorised persons (data/trade-auth-persons.csv). */
    final List<Map<String, String>> authPersons;
    /** Rights issues open to subscription (data/trade-rights.csv). */
    final List<Map<String, String>> rights;
    private Consumer<Order> listener = o -> { };
    /** The broker first in an instrument's ask (true) or bid queue, as the info stream has it. */
    java.util.function.BiFunction<String, Boolean, String> queueHead = (code, ask) -> null;
    private int seq;

    TradeBook(Market market, Path dir) throws IOException {
        this.market = market;
        for (Map<String, String> row : Csv.read(dir.resolve("trade-accounts.csv"))) {
            Account a = new Account();
            a.id = row.get("account");
            a.name = row.get("name");
            a.currency = row.get("currency");
            a.cash = Csv.toDouble(row.get("cash"));
            a.credit = Csv.toDouble(row.get("credit"));
            a.row = row;
            accounts.put(a.id, a);
        }
        for (Map<String, String> row : Csv.read(dir.resolve("trade-rates.csv"))) {
            rates.put(row.get("currency"), Csv.toDouble(row.get("rate")));
        }
        for (Map<String, String> row : Csv.read(dir.resolve("trade-markets.csv"))) {
            markets.put(row.get("market"), row);
        }
        for (Map<String, String> row : Csv.read(dir.resolve("trade-order-types.csv"))) {
            orderTypes.put(row.get("code"), row);
        }
        authPersons = Csv.read(dir.resolve("trade-auth-persons.csv"));
        rights = Csv.read(dir.resolve("trade-rights.csv"));
        for (Map<String, String> row : Csv.read(dir.resolve("trade-positions.csv"))) {
            Account a = accounts.get(row.get("account"));
            Instrument i = market.find(row.get("code"));
            if (a != null && i != null) {
                Position p = position(a, i);
                p.qty = Csv.toLong(row.get("qty"));
                p.cost = Csv.toDouble(row.get("cost"));
            }
        }
        for (Map<String, String> row : Csv.read(dir.resolve("trade-history.csv"))) {
            Account a = accounts.get(row.get("account"));
            Instrument i = market.find(row.get("code"));
            if (a != null && i != null) {
                Order o = new Order();
                o.seq = nextSeq();
                o.ref = String.format(Locale.US, "%08d", o.seq);
                o.exchOrderNo = "E" + o.ref;
                o.account = a;
                o.inst = i;
                o.exchange = exchangeOf(i);
                o.buy = "B".equals(row.get("side"));
                o.price = Csv.toDouble(row.get("price"));
                o.qty = Csv.toLong(row.get("qty"));
                o.filled = Csv.toLong(row.get("filled"));
                // The account's default order type (the first of its order_types), as a new order's.
                o.type = a.row.getOrDefault("order_types", "").trim().split("\\s+")[0];
                o.status = row.get("status");
                o.created = new Date(System.currentTimeMillis() - Csv.toLong(row.get("days_ago")) * 86_400_000L);
                String at = row.getOrDefault("time", "");
                if (!at.isEmpty()) {
                    java.util.Calendar day = java.util.Calendar.getInstance(STAMP.getTimeZone());
                    day.setTime(o.created);
                    day.set(day.get(java.util.Calendar.YEAR), day.get(java.util.Calendar.MONTH), day.get(java.util.Calendar.DATE),
                            Integer.parseInt(at.substring(0, 2)), Integer.parseInt(at.substring(3, 5)), 0);
                    o.created = day.getTime();
                }
                o.updated = o.created;
                o.instructions.add(new String[] {"NEW", stamp(o.created)});
                if (o.filled > 0) {
                    Fill f = new Fill();
                    f.matchNum = "M" + o.ref;
                    f.qty = o.filled;
                    f.price = o.price;
                    f.time = o.created;
                    o.fills.add(f);
                }
                a.past.add(o);
            }
        }
        market.addListener(i -> match());
    }

    void onChange(Consumer<Order> l) {
        listener = l;
    }

    synchronized int nextSeq() {
        return ++seq;
    }

    static String exchangeOf(Instrument i) {
        switch (i.market) {
            case "US":
                return "SEUS";
            case "SH":
                return "MAMK";
            case "SZ":
                return "SZMK";
            case "HOSE":
            case "HNX":
                return i.market;
            default:
                return "SEHK";
        }
    }

    private static Position position(Account a, Instrument i) {
        return a.positions.computeIfAbsent(i.code, k -> {
            Position p = new Position();
            p.inst = i;
            return p;
        });
    }

    /** What one unit of a currency is worth in the account's currency; NaN when the rates don't hold both. */
    double rate(String currency, Account a) {
        Double from = rates.get(currency);
        Double to = rates.get(a.currency);
        return from == null || to == null ? Double.NaN : from / to;
    }

    /** One unit of a currency in the base currency of the rates; NaN when they don't hold it. */
    double baseRate(String currency) {
        return rates.getOrDefault(currency, Double.NaN);
    }

    /** The market row of an instrument's market; refused when this server doesn't trade it. */
    Map<String, String> marketOf(Instrument i) throws Refusal {
        Map<String, String> m = markets.get(i.market);
        if (m == null) {
            throw new Refusal("ORE111", "Market " + i.market + " is not traded here");
        }
        return m;
    }

    /**
     * The commission on an amount in the account's currency, as the confirmation quotes it: the
     * market's rate of it, at most its most and at least its least (0: none), rounded by its mode
     * (1 up, 2 down, 3 nearest) to a multiple of 10 to its scale.
     */
    static double commission(Map<String, String> m, double amount) {
        double fee = amount * Csv.toDouble(m.get("commission_rate"));
        double most = Csv.toDouble(m.get("commission_max"));
        double least = Csv.toDouble(m.get("commission_min"));
        fee = most > 0 && fee > most ? most : least > 0 && fee < least ? least : fee;
        double unit = Math.pow(10, Csv.toDouble(m.get("scale")));
        String mode = m.get("round_mode");
        double units = fee / unit;
        units = mode.equals("1") ? Math.ceil(units) : mode.equals("2") ? Math.floor(units) : Math.floor(units + 0.5);
        return units * unit;
    }

    /** Cash and credit less what open buy orders hold, in the account's currency. */
    synchronized double buyingPower(Account a) {
        double held = 0;
        for (Order o : a.orders) {
            if (o.open() && o.buy) {
                held += (o.qty - o.filled) * o.price * rate(o.inst.currency, a);
            }
        }
        return a.cash + a.credit - held;
    }

    /** Shares of a position not held by open sell orders. */
    synchronized long sellable(Account a, Instrument i) {
        Position p = a.positions.get(i.code);
        long qty = p == null ? 0 : p.qty;
        for (Order o : a.orders) {
            if (o.open() && !o.buy && o.inst == i) {
                qty -= o.qty - o.filled;
            }
        }
        return qty;
    }

    /** Whether a Hong Kong price is a whole number of steps of its band of the spread table. */
    static boolean onSpreadTable(double price) {
        double[][] bands = {{0.25, 0.001}, {0.5, 0.005}, {10, 0.01}, {20, 0.02}, {100, 0.05}, {200, 0.1},
            {500, 0.2}, {1000, 0.5}, {2000, 1}, {5000, 2}, {Double.MAX_VALUE, 5}};
        for (double[] band : bands) {
            if (price <= band[0]) {
                double steps = price / band[1];
                return Math.abs(steps - Math.rint(steps)) < 1e-6;
            }
        }
        return false;
    }

    private void check(Account a, Instrument i, boolean buy, double price, long addQty) throws Refusal {
        marketOf(i);
        double rate = rate(i.currency, a);
        if (Double.isNaN(rate)) {
            throw new Refusal("ORE111", "No exchange rate from " + i.currency + " to " + a.currency);
        }
        if (i.market.equals("HK") && !onSpreadTable(price)) {
            throw new Refusal("ORE109", "Price " + price + " is not on the spread table");
        }
        double steps = price / i.step(price);
        if (i.currency.equals("VND") && Math.abs(steps - Math.rint(steps)) > 1e-6) {
            throw new Refusal("ORE109", String.format(Locale.US, "Price %,.0f is not a multiple of the price step %,.0f", price, i.step(price)));
        }
        if (i.lotSize > 0 && addQty % i.lotSize != 0) {
            throw new Refusal("ORE105", "Quantity must be a multiple of the lot size " + i.lotSize);
        }
        if (buy && addQty * price * rate > buyingPower(a) + 1e-6) {
            throw new Refusal("ORE101", "Insufficient buying power");
        }
        if (!buy && addQty > sellable(a, i)) {
            throw new Refusal("ORE102", "Insufficient sellable quantity");
        }
    }

    /** The rules a new order must pass: a known stock, a price on the spread table, whole lots, buying power or shares. */
    synchronized Instrument validate(Account a, String code, boolean buy, double price, long qty) throws Refusal {
        Instrument i = market.find(code);
        if (i == null) {
            throw new Refusal("ORE103", "Unknown stock code " + code);
        }
        if (!(price > 0) || qty <= 0) {
            throw new Refusal("ORE104", "Invalid price or quantity");
        }
        check(a, i, buy, price, qty);
        return i;
    }

    synchronized Order place(Account a, String code, boolean buy, double price, long qty, String type) throws Refusal {
        Instrument i = validate(a, code, buy, price, qty);
        Order o = new Order();
        o.seq = nextSeq();
        o.ref = String.format(Locale.US, "%08d", o.seq);
        o.exchOrderNo = "E" + o.ref;
        o.account = a;
        o.inst = i;
        o.exchange = exchangeOf(i);
        o.buy = buy;
        o.price = price;
        o.qty = qty;
        o.type = type == null || type.isEmpty() ? "L" : type;
        o.instructions.add(new String[] {"NEW", stamp(o.created)});
        a.orders.add(o);
        listener.accept(o);
        match();
        return o;
    }

    synchronized Order find(Account a, String ref) throws Refusal {
        for (Order o : a.orders) {
            if (o.ref.equals(ref)) {
                return o;
            }
        }
        throw new Refusal("ORE106", "Order " + ref + " not found");
    }

    synchronized Order amend(Account a, String ref, double price, long qty) throws Refusal {
        Order o = find(a, ref);
        if (!o.open()) {
            throw new Refusal("ORE107", "Order " + ref + " can no longer be changed");
        }
        double newPrice = price > 0 ? price : o.price;
        long newQty = qty > 0 ? qty : o.qty;
        if (newQty <= o.filled) {
            throw new Refusal("ORE104", "Invalid price or quantity");
        }
        // The order's own hold is left out while its new size is checked.
        o.status = "CA";
        try {
            check(a, o.inst, o.buy, newPrice, newQty - o.filled);
        } finally {
            o.status = o.filled > 0 ? "PF" : "QE";
        }
        o.price = newPrice;
        o.qty = newQty;
        o.updated = new Date();
        o.instructions.add(new String[] {"AMEND", stamp(o.updated)});
        listener.accept(o);
        match();
        return o;
    }

    synchronized Order cancel(Account a, String ref) throws Refusal {
        Order o = find(a, ref);
        if (!o.open()) {
            throw new Refusal("ORE107", "Order " + ref + " can no longer be changed");
        }
        o.status = "CA";
        o.updated = new Date();
        o.instructions.add(new String[] {"CANCEL", stamp(o.updated)});
        listener.accept(o);
        return o;
    }

    /** Fills every open order that the market's bid or ask now crosses. */
    synchronized void match() {
        for (Account a : accounts.values()) {
            for (Order o : new ArrayList<>(a.orders)) {
                double at = o.buy ? o.inst.ask : o.inst.bid;
                if (!o.open() || !(at > 0) || (o.buy ? o.price < at : o.price > at)) {
                    continue;
                }
                Fill f = new Fill();
                f.qty = o.qty - o.filled;
                f.price = at;
                f.time = new Date();
                f.matchNum = "M" + nextSeq();
                f.broker = queueHead.apply(o.inst.code, o.buy);
                o.fills.add(f);
                o.filled = o.qty;
                o.status = "FF";
                o.updated = f.time;
                Position p = position(a, o.inst);
                double amount = f.qty * f.price;
                double cash = amount * rate(o.inst.currency, a);
                double fee = commission(markets.get(o.inst.market), cash);
                if (o.buy) {
                    a.cash -= cash + fee;
                    p.cost += amount;
                    p.qty += f.qty;
                } else {
                    p.cost -= p.qty == 0 ? 0 : p.cost * f.qty / p.qty;
                    p.qty -= f.qty;
                    a.cash += cash - fee;
                }
                listener.accept(o);
                market.trade(o.inst, f.price, f.qty);
            }
        }
    }

    /** The day's cash transfers not cancelled, which use the daily quota. */
    synchronized double transferred(Account a) {
        double used = 0;
        for (Transfer t : a.transfers) {
            used += t.inst == null && !t.status.equals("X") ? t.amount : 0;
        }
        return used;
    }

    /** A cash transfer under the broker's minimum or past its daily maximum (0: none) is refused, as one past the cash. */
    synchronized Transfer transfer(Account a, double amount, Instrument inst, long qty, String location, String payee, double min, double maxDaily) throws Refusal {
        if (inst == null ? !(amount > 0) || amount > a.cash : qty <= 0 || qty > sellable(a, inst)) {
            throw new Refusal("ORE108", inst == null ? "Invalid or unavailable amount" : "Insufficient transferable quantity");
        }
        if (inst == null && (amount < min || maxDaily > 0 && transferred(a) + amount > maxDaily)) {
            throw new Refusal("ORE108", String.format(Locale.US, amount < min ? "The amount is under the minimum transfer amount %,.0f" : "The amount is past the day's maximum transfer amount %,.0f", amount < min ? min : maxDaily));
        }
        Transfer t = new Transfer();
        t.ref = "T" + nextSeq();
        t.account = a;
        t.amount = amount;
        t.inst = inst;
        t.qty = qty;
        t.location = location == null ? "" : location;
        t.payee = payee == null ? "" : payee;
        if (inst == null) {
            a.cash -= amount;
        } else {
            // The cost of the shares going out leaves with them, as a sell's does.
            Position p = position(a, inst);
            t.cost = p.cost * qty / p.qty;
            p.cost -= t.cost;
            p.qty -= qty;
        }
        a.transfers.add(t);
        return t;
    }

    synchronized void cancelTransfer(Account a, String ref) throws Refusal {
        for (Transfer t : a.transfers) {
            if (t.ref.equals(ref) && t.status.equals("PI")) {
                t.status = "X";
                if (t.inst == null) {
                    a.cash += t.amount;
                } else {
                    Position p = position(a, t.inst);
                    p.qty += t.qty;
                    p.cost += t.cost;
                }
                return;
            }
        }
        throw new Refusal("ORE109", "No pending transaction " + ref);
    }
}
