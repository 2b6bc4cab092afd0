package backend.futures;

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

/**
 * Stand-in back end (not part of the app): the book of one derivatives server, futures and index
 * options (market HKF) or stock options (HKO): its products (data/futures-products.csv), the accounts with their cash
 * (futures-accounts.csv), open positions (futures-positions.csv) and the orders and fills made
 * while it runs. Fills follow the trade stand-in: a buy at or above the ask fills at the ask, a
 * sell at or below the bid at the bid, whole, through Market.trade(); other orders queue until
 * the contract's quote moves to them (match).
 */
final class Desk {
    /** Order states as the server sends them: queued, fully filled, cancelled. */
    static final String QUEUED = "QE";
    static final String FILLED = "FF";
    static final String CANCELLED = "CA";

    static final class Product {
        String code;
        /** FUTURE or OPTION, the type of its contracts. */
        String type;
        String underlying;
        final Map<String, String> names = new LinkedHashMap<>();
        long multiplier;
        double initialMargin;
        double maintenanceMargin;
        String exchange;
        /** The market's symbol the server names beside its code (HK). */
        String marketSymbol;
        int marketCode;
        int exchangeCode;
        /** The order type codes its orders may take. */
        String[] orderTypes;
    }

    static final class Order {
        String id;
        String account;
        String code;
        boolean buy;
        /** The client's order type code (L when it gave none). */
        String type;
        /**
         * A market order (type M, or a price the ticket leaves open: 0 from its buy and sell
         * buttons, the largest double when it closes a position): it fills at the opposite side.
         */
        boolean market;
        double price;
        long qty;
        long filledQty;
        double avgPrice;
        String status = QUEUED;
        String time;
        /** What happened to it, one {action, price, qty, time} a step. */
        final List<Object[]> steps = new ArrayList<>();
    }

    static final class Position {
        long qty;
        double avgPrice;
    }

    static final class Account {
        String id;
        String currency;
        double cash;
        double realized;
        /** Whether a login must change its password first. */
        boolean forceChgPsw;
        final Map<String, Order> orders = new LinkedHashMap<>();
        final Map<String, Position> positions = new LinkedHashMap<>();
    }

    /** Why an order request is refused: result code and text. */
    static final class Refusal extends Exception {
        final int code;

        Refusal(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    final String market;
    final Market prices;
    final Map<String, Product> products = new LinkedHashMap<>();
    private final Map<String, Account> accounts = new LinkedHashMap<>();
    private final String orderPrefix;
    private int orderSeq;

    Desk(String market, Market prices, Path dataDir) throws IOException {
        this.market = market;
        this.prices = prices;
        this.orderPrefix = market.equals("HKO") ? "SO" : "FO";
        for (Map<String, String> row : Csv.read(dataDir.resolve("futures-products.csv"))) {
            if (market.equals(row.get("market"))) {
                Product p = new Product();
                p.code = row.get("product");
                p.type = row.get("type");
                p.underlying = row.get("underlying");
                for (String lang : new String[] {"en", "tc", "sc"}) {
                    p.names.put(lang, row.getOrDefault("name_" + lang, ""));
                }
                p.multiplier = Csv.toLong(row.get("multiplier"));
                p.initialMargin = Csv.toDouble(row.get("initial_margin"));
                p.maintenanceMargin = Csv.toDouble(row.get("maintenance_margin"));
                p.exchange = row.get("exchange");
                p.marketSymbol = row.get("market_symbol");
                p.marketCode = (int) Csv.toLong(row.get("market_code"));
                p.exchangeCode = (int) Csv.toLong(row.get("exchange_code"));
                p.orderTypes = row.getOrDefault("order_types", "").trim().split("\\s+");
                products.put(p.code + ":" + p.type, p);
            }
        }
        for (Map<String, String> row : Csv.read(dataDir.resolve("futures-accounts.csv"))) {
            Account a = new Account();
            a.id = row.get("account");
            a.currency = row.get("currency");
            a.cash = Csv.toDouble(row.get("cash"));
            a.forceChgPsw = "Y".equalsIgnoreCase(row.get("force_chg_psw"));
            accounts.put(a.id, a);
        }
        for (Map<String, String> row : Csv.read(dataDir.resolve("futures-positions.csv"))) {
            Account a = accounts.get(row.get("account"));
            Instrument i = prices.find(row.get("code"));
            if (a != null && i != null && market.equals(i.market)) {
                Position p = new Position();
                p.qty = Csv.toLong(row.get("qty"));
                p.avgPrice = Csv.toDouble(row.get("avg_price"));
                a.positions.put(i.code, p);
            }
        }
    }

    Account account(String id) {
        return id == null ? null : accounts.get(id);
    }

    /** The contracts this server trades, in the order of instruments.csv. */
    List<Instrument> contracts() {
        List<Instrument> out = new ArrayList<>();
        for (Instrument i : prices.all()) {
            if (market.equals(i.market) && productOf(i) != null) {
                out.add(i);
            }
        }
        return out;
    }

    /** A contract of this server by its code, else null. */
    Instrument contract(String code) {
        Instrument i = prices.find(market, code);
        return i != null && market.equals(i.market) && productOf(i) != null ? i : null;
    }

    /** The product of the contract's type whose code starts the contract's code. */
    Product productOf(Instrument i) {
        Product best = null;
        for (Product p : products.values()) {
            if (i.type.equals(p.type) && i.code.startsWith(p.code)
                    && (best == null || p.code.length() > best.code.length())) {
                best = p;
            }
        }
        return best;
    }

    /** The underlying of one of this server's products, for its quote, else null. */
    Instrument underlying(String code) {
        Instrument i = prices.find(code);
        for (Product p : products.values()) {
            if (i != null && p.underlying.equals(i.ric)) {
                return i;
            }
        }
        return null;
    }

    /** The option product of an underlying, given as its code or the product's. */
    Product optionProduct(String underlying) {
        Instrument u = prices.find(underlying);
        for (Product p : products.values()) {
            if (p.type.equals("OPTION") && (p.code.equalsIgnoreCase(underlying) || (u != null && p.underlying.equals(u.ric)))) {
                return p;
            }
        }
        return null;
    }

    /**
     * A new order: checked, filled when it crosses, else queued. Type M, or a price of
     * Double.MAX_VALUE, is at market; with no type, so is a price of 0; a
     * limit order (L) needs a price.
     */
    synchronized Order place(Account a, boolean tradeAccess, String code, boolean buy, String type, double price,
            long qty) throws Refusal {
        Instrument i = contract(code);
        if (!tradeAccess) {
            throw new Refusal(5, "No trading permission for this account");
        }
        if (i == null) {
            throw new Refusal(8, "Unknown product " + code);
        }
        Order o = new Order();
        o.account = a.id;
        o.code = i.code;
        o.buy = buy;
        o.type = type != null && !type.isEmpty() ? type : price == 0 ? "M" : "L";
        o.market = "M".equalsIgnoreCase(o.type) || !(price < 1e12);
        check(o, price, qty);
        double margin = productOf(i).initialMargin * qty;
        if (opens(a, o.code, buy ? qty : -qty) && available(a) < margin) {
            throw new Refusal(13, "Insufficient margin");
        }
        o.price = price;
        o.qty = qty;
        o.id = String.format(Locale.ROOT, "%s%06d", orderPrefix, ++orderSeq);
        o.time = now();
        o.steps.add(new Object[] {"New", price, qty, o.time});
        a.orders.put(o.id, o);
        tryFill(a, o, i);
        return o;
    }

    /** Changes price and quantity of a queued order; it fills when it now crosses. */
    synchronized Order amend(Account a, String orderId, double price, long qty) throws Refusal {
        Order o = working(a, orderId, "amended");
        check(o, price, qty);
        o.price = price;
        o.qty = qty;
        o.steps.add(new Object[] {"Amend", price, qty, now()});
        tryFill(a, o, contract(o.code));
        return o;
    }

    synchronized Order cancel(Account a, String orderId) throws Refusal {
        Order o = working(a, orderId, "cancelled");
        o.status = CANCELLED;
        o.steps.add(new Object[] {"Cancel", o.price, o.qty, now()});
        return o;
    }

    synchronized Order order(Account a, String orderId) throws Refusal {
        Order o = a.orders.get(orderId);
        if (o == null) {
            throw new Refusal(11, "No such order " + orderId);
        }
        return o;
    }

    private Order working(Account a, String orderId, String what) throws Refusal {
        Order o = order(a, orderId);
        if (!QUEUED.equals(o.status)) {
            throw new Refusal(12, "The order is " + (FILLED.equals(o.status) ? "filled" : "cancelled")
                    + " and cannot be " + what);
        }
        return o;
    }

    private static void check(Order o, double price, long qty) throws Refusal {
        if (qty <= 0) {
            throw new Refusal(9, "Invalid quantity");
        }
        if (!o.market && !(price > 0)) {
            throw new Refusal(10, "Invalid price");
        }
    }

    /** Fills the queued orders of the contract that its bid or ask now crosses; the orders filled. */
    synchronized List<Order> match(Instrument i) {
        List<Order> filled = new ArrayList<>();
        for (Account a : accounts.values()) {
            for (Order o : new ArrayList<>(a.orders.values())) {
                if (QUEUED.equals(o.status) && o.code.equals(i.code)) {
                    tryFill(a, o, i);
                    if (FILLED.equals(o.status)) {
                        filled.add(o);
                    }
                }
            }
        }
        return filled;
    }

    private void tryFill(Account a, Order o, Instrument i) {
        double at = o.buy ? i.ask : i.bid;
        if (at <= 0 || (!o.market && (o.buy ? o.price < at : o.price > at))) {
            return;
        }
        o.filledQty = o.qty;
        o.avgPrice = at;
        o.status = FILLED;
        o.steps.add(new Object[] {"Fill", at, o.qty, now()});
        Position p = a.positions.computeIfAbsent(o.code, k -> new Position());
        long change = o.buy ? o.qty : -o.qty;
        if (p.qty == 0 || Long.signum(p.qty) == Long.signum(change)) {
            p.avgPrice = (p.avgPrice * Math.abs(p.qty) + at * o.qty) / (Math.abs(p.qty) + o.qty);
        } else {
            long closed = Math.min(Math.abs(p.qty), o.qty);
            a.realized += closed * (at - p.avgPrice) * Long.signum(p.qty) * productOf(i).multiplier;
            if (o.qty > Math.abs(p.qty)) {
                p.avgPrice = at;
            }
        }
        p.qty += change;
        prices.trade(i, at, o.qty);
    }

    /** Whether a change of the position opens contracts (needs margin) rather than closing them. */
    private static boolean opens(Account a, String code, long change) {
        Position p = a.positions.get(code);
        long held = p == null ? 0 : p.qty;
        return Math.abs(held + change) > Math.abs(held);
    }

    synchronized double unrealized(Account a) {
        double sum = 0;
        for (Map.Entry<String, Position> e : a.positions.entrySet()) {
            Instrument i = contract(e.getKey());
            sum += e.getValue().qty * (i.last - e.getValue().avgPrice) * productOf(i).multiplier;
        }
        return sum;
    }

    synchronized double margin(Account a, boolean initial) {
        double sum = 0;
        for (Map.Entry<String, Position> e : a.positions.entrySet()) {
            Product p = productOf(contract(e.getKey()));
            sum += Math.abs(e.getValue().qty) * (initial ? p.initialMargin : p.maintenanceMargin);
        }
        return sum;
    }

    synchronized double equity(Account a) {
        return a.cash + a.realized + unrealized(a);
    }

    /** What new positions may still use: equity less the initial margin of the open ones. */
    synchronized double available(Account a) {
        return equity(a) - margin(a, true);
    }

    private static String now() {
        return new SimpleDateFormat("yyyyMMddHHmmss", Locale.ROOT).format(new Date());
    }
}
