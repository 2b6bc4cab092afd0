package backend.futures;

import backend.BackEnd;
import backend.data.Csv;
import backend.data.Instrument;
import backend.data.User;

import java.io.IOException;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in back end (not part of the app): the broker's futures and index options (G2FF,
 * port.futures) and stock options (G2SOF, port.stockopts) servers, two WebSocket listeners of the served Java-WebSocket
 * library speaking the JSON of the app's G2ffClient. Each text message is a JSON array of request
 * objects, {"request": type, "requestID": n, ...body}; each answer is an array of objects
 * {"request": type, "requestID": n, "resultCode": 0 or an error, "resultMsg": text, "session",
 * ...fields}, and pushes carry requestID 0. What it serves, from backend.data and its Desk:
 * <ul>
 * <li>Login {userID, password} (or {custodianID, session} again): a wrong id or password gets a
 * LoginFail answer, a user without an account of this server a failed Login (no permission), a user
 * with an OTP a RetriveOTP answer, after which VerifyOTP {OTPPassword} completes it (RetriveOTP {}
 * asks again). A login sends Login {session, accNo, name}, then rebuilds the client's picture
 * (product list, orders, positions, balance) and ends with Rebuild {status: 2}.</li>
 * <li>InstrumentList: "instrumentList", every contract with its quote. FutTrdProdList and
 * OptTrdProdList: "productList", the products with their contracts; OptTrdProdList {underlying,
 * expiry} answers the options chain, "chain": one {strike, call, put} a strike. ProductDef and
 * MarketPrice {productList: [{productID}]}: the contracts' quotes ("productList", "priceList"; a
 * contract's "trades", the day's trade log {time, flag, qty, price}, oldest first);
 * MarketPrice also subscribes them, and each change of a subscribed price is pushed as
 * PriceDepthUpdate. UnsubscribePrice ends that.</li>
 * <li>NewOrder {accNo, productID, price, qty, buySell B/S, orderType}, MelbeLio {accNo, orderID,
 * price, qty} (amend; with {type 1/0, productList} instead, the ticket's price watch of a product),
 * CancelOrder {accNo, orderID}: "order". OrderInstr {accNo, orderID}: "order" with its steps.
 * OrderList, PositionList, AccountBalance {accNo}. A fill pushes PositionList and AccountBalance
 * (and the order as an OrderList to the account's other sessions); a queued order fills when its
 * contract's quote moves to its price (a trade through the bid or the ask).</li>
 * <li>A Heartbeat (a type the app doesn't know) every 10 seconds, since the client drops a session
 * that hears nothing for 30.</li>
 * </ul>
 */
public final class FuturesServer implements BackEnd.Part {
    private static final long HEARTBEAT_MS = 10000;

    private final BackEnd backEnd;
    private final List<Listener> listeners = new ArrayList<>();
    private final SecureRandom random = new SecureRandom();
    private final Consumer<Instrument> pricePush = this::pushPrice;
    private final Consumer<Instrument> matchResting = this::matchResting;
    /** Session keys of the logins so far, to the login id, for a login again by session. */
    private final Map<String, String> sessions = new ConcurrentHashMap<>();
    private Timer heartbeat;

    public FuturesServer(BackEnd backEnd) {
        this.backEnd = backEnd;
    }

    @Override
    public void start() throws IOException {
        listeners.add(new Listener("futures", new Desk("HKF", backEnd.market, backEnd.dataDir), true));
        listeners.add(new Listener("stockopts", new Desk("HKO", backEnd.market, backEnd.dataDir), false));
        for (Listener l : listeners) {
            l.setReuseAddr(true);
            l.start();
            try {
                l.started.await(10, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            if (l.failure != null) {
                stop();
                throw l.failure instanceof BindException ? (BindException) l.failure : new IOException(l.failure);
            }
        }
        backEnd.market.addListener(pricePush);
        backEnd.market.addListener(matchResting);
        heartbeat = new Timer("FuturesServer-heartbeat", true);
        heartbeat.schedule(new TimerTask() {
            @Override
            public void run() {
                for (Listener l : listeners) {
                    JSONObject beat = reply(new JSONObject(), "Heartbeat", 0, "");
                    put(beat, "time", new SimpleDateFormat("yyyyMMddHHmmss", Locale.ROOT).format(new Date()));
                    l.broadcast(new JSONArray().put(beat).toString());
                }
            }
        }, HEARTBEAT_MS, HEARTBEAT_MS);
    }

    @Override
    public void stop() {
        backEnd.market.removeListener(pricePush);
        backEnd.market.removeListener(matchResting);
        if (heartbeat != null) {
            heartbeat.cancel();
        }
        for (Listener l : listeners) {
            try {
                l.stop(1000);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        listeners.clear();
    }

    @Override
    public String describe() {
        return "FuturesServer: futures ws://" + backEnd.host + ":" + backEnd.port("futures")
                + "/, stock options ws://" + backEnd.host + ":" + backEnd.port("stockopts") + "/";
    }

    /** One connection's login. */
    private static final class Session {
        User user;
        String account;
        String key = "";
        boolean otpPending;
        boolean loggedIn;
        final Set<String> prices = ConcurrentHashMap.newKeySet();
    }

    private final class Listener extends WebSocketServer {
        final Desk desk;
        final boolean futures;
        final CountDownLatch started = new CountDownLatch(1);
        volatile Exception failure;

        Listener(String port, Desk desk, boolean futures) {
            super(new InetSocketAddress(backEnd.host, backEnd.port(port)));
            this.desk = desk;
            this.futures = futures;
        }

        @Override
        public void onOpen(WebSocket conn, ClientHandshake handshake) {
            conn.setAttachment(new Session());
        }

        @Override
        public void onClose(WebSocket conn, int code, String reason, boolean remote) {
        }

        @Override
        public void onMessage(WebSocket conn, String message) {
            JSONArray out = new JSONArray();
            try {
                JSONArray in = new JSONArray(message);
                for (int n = 0; n < in.length(); n++) {
                    handle(this, conn, conn.getAttachment(), in.getJSONObject(n), out);
                }
            } catch (JSONException e) {
                out.put(reply(new JSONObject(), "None", 98, "Malformed request"));
            }
            if (out.length() > 0) {
                conn.send(out.toString());
            }
        }

        @Override
        public void onError(WebSocket conn, Exception ex) {
            if (conn == null) {
                failure = ex;
                started.countDown();
            }
        }

        @Override
        public void onStart() {
            started.countDown();
        }
    }

    private void handle(Listener l, WebSocket conn, Session s, JSONObject req, JSONArray out) {
        String type = req.optString("request");
        Desk desk = l.desk;
        switch (type) {
            case "Login":
                login(l, s, req, out);
                return;
            case "RetriveOTP":
                out.put(s.otpPending ? reply(req, "RetriveOTP", 0, "One-time password required")
                        : reply(req, "VerifyOTP", 3, "No one-time password is due"));
                return;
            case "VerifyOTP":
                if (s.otpPending && s.user.otp.equals(req.optString("OTPPassword"))) {
                    out.put(reply(req, "VerifyOTP", 0, ""));
                    loggedIn(l, s, req, out);
                } else {
                    out.put(reply(req, "VerifyOTP", 3, "Invalid one-time password"));
                }
                return;
            case "Logout":
                s.loggedIn = false;
                s.prices.clear();
                return;
            default:
                break;
        }
        if (!s.loggedIn) {
            out.put(reply(req, type, 7, "Not logged in"));
            return;
        }
        Desk.Account account = desk.account(s.account);
        try {
            if (req.has("accNo") && !s.account.equals(req.optString("accNo"))) {
                throw new Desk.Refusal(4, "Invalid account " + req.optString("accNo"));
            }
            switch (type) {
                case "InstrumentList": {
                    JSONArray list = new JSONArray();
                    for (Instrument i : desk.contracts()) {
                        list.put(quote(desk, i));
                    }
                    out.put(put(reply(req, type, 0, ""), "instrumentList", list));
                    return;
                }
                case "FutTrdProdList":
                case "OptTrdProdList":
                    if (req.has("underlying")) {
                        out.put(chain(desk, req));
                    } else {
                        out.put(products(desk, req, type));
                    }
                    return;
                case "ProductDef":
                case "MarketPrice":
                case "UnsubscribePrice": {
                    JSONArray list = new JSONArray();
                    for (String code : productIds(req)) {
                        Instrument i = desk.contract(code);
                        if (i == null && !type.equals("ProductDef")) {
                            i = desk.underlying(code);
                        }
                        if (i == null) {
                            throw new Desk.Refusal(8, "Unknown product " + code);
                        }
                        if (type.equals("UnsubscribePrice")) {
                            s.prices.remove(i.code);
                            continue;
                        }
                        if (type.equals("MarketPrice")) {
                            s.prices.add(i.code);
                        }
                        list.put(quote(desk, i));
                    }
                    out.put(put(reply(req, type, 0, ""), type.equals("ProductDef") ? "productList" : "priceList", list));
                    return;
                }
                case "NewOrder": {
                    Desk.Order o = desk.place(account, s.user.tradeAccess, req.optString("productID"),
                            "B".equalsIgnoreCase(req.optString("buySell")), req.optString("orderType", ""),
                            req.optDouble("price", 0), req.optLong("qty", 0));
                    orderReply(l, s, req, o, out);
                    return;
                }
                case "MelbeLio": {
                    if (!req.has("orderID")) {
                        // The ticket's watch of a product it shows: 1 starts it, 0 ends it.
                        req.put("request", req.optInt("type") == 1 ? "MarketPrice" : "UnsubscribePrice");
                        handle(l, conn, s, req, out);
                        out.getJSONObject(out.length() - 1).put("request", type);
                        return;
                    }
                    orderReply(l, s, req, desk.amend(account, req.optString("orderID"), req.optDouble("price", 0),
                            req.optLong("qty", 0)), out);
                    return;
                }
                case "CancelOrder":
                    orderReply(l, s, req, desk.cancel(account, req.optString("orderID")), out);
                    return;
                case "OrderInstr":
                    out.put(put(reply(req, type, 0, ""), "order", order(desk, desk.order(account, req.optString("orderID")))));
                    return;
                case "OrderList":
                case "PositionList":
                case "AccountBalance":
                    out.put(accountView(desk, account, req, type));
                    return;
                default:
                    out.put(reply(req, type, 99, "Request not supported"));
            }
        } catch (Desk.Refusal r) {
            out.put(reply(req, type, r.code, r.getMessage()));
        } catch (JSONException e) {
            out.put(reply(req, type, 98, "Malformed request"));
        }
    }

    private void login(Listener l, Session s, JSONObject req, JSONArray out) {
        String id = req.has("userID") ? req.optString("userID") : req.optString("custodianID");
        User u = backEnd.users.find(id);
        String password = req.optString("password");
        boolean known = u != null && (password.isEmpty()
                ? u.loginId.equals(sessions.get(req.optString("session")))
                : password.equals(u.password));
        if (!known) {
            out.put(reply(req, "LoginFail", 1, "Invalid user ID or password"));
            return;
        }
        String account = l.futures ? u.futuresAccount : u.stockOptsAccount;
        if (account.isEmpty() || l.desk.account(account) == null) {
            out.put(reply(req, "Login", 2, l.futures ? "No derivatives account" : "No stock options account"));
            return;
        }
        s.user = u;
        s.account = account;
        if (u.needsOtp() && !password.isEmpty()) {
            s.otpPending = true;
            out.put(reply(req, "RetriveOTP", 0, "One-time password required"));
            return;
        }
        loggedIn(l, s, req, out);
    }

    private void loggedIn(Listener l, Session s, JSONObject req, JSONArray out) {
        s.otpPending = false;
        s.loggedIn = true;
        s.key = String.format(Locale.ROOT, "%016x", random.nextLong());
        sessions.put(s.key, s.user.loginId);
        JSONObject ok = reply(req, "Login", 0, "");
        put(ok, "session", s.key);
        put(ok, "accNo", s.account);
        put(ok, "name", s.user.name);
        put(ok, "forceChgPsw", l.desk.account(s.account).forceChgPsw);
        out.put(ok);
        JSONObject push = new JSONObject();
        put(push, "session", s.key);
        Desk.Account account = l.desk.account(s.account);
        out.put(products(l.desk, push, l.futures ? "FutTrdProdList" : "OptTrdProdList"));
        for (String view : new String[] {"OrderList", "PositionList", "AccountBalance"}) {
            out.put(accountView(l.desk, account, push, view));
        }
        out.put(put(reply(push, "Rebuild", 0, ""), "status", 2));
    }

    private void orderReply(Listener l, Session s, JSONObject req, Desk.Order o, JSONArray out) {
        out.put(put(reply(req, req.optString("request"), 0, ""), "order", order(l.desk, o)));
        if (Desk.FILLED.equals(o.status) && o.steps.get(o.steps.size() - 1)[0].equals("Fill")) {
            pushFill(l, o, s, out);
        }
    }

    /** Resting orders of a contract whose price moved fill now: their accounts' sessions hear of it. */
    private void matchResting(Instrument i) {
        for (Listener l : listeners) {
            if (i.market.equals(l.desk.market)) {
                for (Desk.Order o : l.desk.match(i)) {
                    pushFill(l, o, null, null);
                }
            }
        }
    }

    /**
     * A fill reaches every session of the order's account: the order (OrderList), the positions
     * and the balance; the session that asked (when one did) gets the last two with its answer.
     */
    private void pushFill(Listener l, Desk.Order o, Session asker, JSONArray out) {
        Desk.Account account = l.desk.account(o.account);
        JSONObject orders = put(reply(new JSONObject(), "OrderList", 0, ""), "accNo", o.account);
        put(orders, "orderList", new JSONArray().put(order(l.desk, o)));
        JSONArray push = new JSONArray();
        push.put(accountView(l.desk, account, new JSONObject(), "PositionList"));
        push.put(accountView(l.desk, account, new JSONObject(), "AccountBalance"));
        for (WebSocket other : l.getConnections()) {
            Session os = other.getAttachment();
            if (other.isOpen() && os != null && os.loggedIn && o.account.equals(os.account)) {
                if (os == asker) {
                    for (int n = 0; n < push.length(); n++) {
                        out.put(push.opt(n));
                    }
                } else {
                    JSONArray all = new JSONArray().put(orders);
                    for (int n = 0; n < push.length(); n++) {
                        all.put(push.opt(n));
                    }
                    other.send(all.toString());
                }
            }
        }
    }

    private void pushPrice(Instrument i) {
        for (Listener l : listeners) {
            if (!i.market.equals(l.desk.market)) {
                continue;
            }
            String push = null;
            for (WebSocket conn : l.getConnections()) {
                Session s = conn.getAttachment();
                if (conn.isOpen() && s != null && s.prices.contains(i.code)) {
                    if (push == null) {
                        JSONObject update = reply(new JSONObject(), "PriceDepthUpdate", 0, "");
                        JSONObject q = quote(l.desk, i);
                        for (java.util.Iterator<String> keys = q.keys(); keys.hasNext(); ) {
                            String key = keys.next();
                            put(update, key, q.opt(key));
                        }
                        push = new JSONArray().put(update).toString();
                    }
                    conn.send(push);
                }
            }
        }
    }

    // ------------------------------------------------------------------ answers

    private static JSONObject reply(JSONObject req, String type, int code, String message) {
        JSONObject r = new JSONObject();
        put(r, "request", type);
        put(r, "requestID", req.optInt("requestID", 0));
        put(r, "resultCode", code);
        put(r, "resultMsg", message);
        put(r, "session", req.optString("session"));
        return r;
    }

    private static JSONObject put(JSONObject o, String key, Object value) {
        try {
            o.put(key, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(key, e);
        }
        return o;
    }

    private static List<String> productIds(JSONObject req) {
        List<String> ids = new ArrayList<>();
        JSONArray list = req.optJSONArray("productList");
        for (int n = 0; list != null && n < list.length(); n++) {
            JSONObject p = list.optJSONObject(n);
            if (p != null && !p.optString("productID").isEmpty()) {
                ids.add(p.optString("productID"));
            }
        }
        if (ids.isEmpty() && !req.optString("productID").isEmpty()) {
            ids.add(req.optString("productID"));
        }
        return ids;
    }

    /** A contract's (or an underlying's) quote, with what the contract is. */
    private JSONObject quote(Desk desk, Instrument i) {
        Desk.Product p = desk.productOf(i);
        JSONObject q = contract(i);
        if (p != null) {
            put(q, "product", p.code);
            put(q, "multiplier", p.multiplier);
        } else {
            put(q, "productID", i.ric); // an underlying, by the code its products name it
        }
        put(q, "currency", i.currency);
        synchronized (desk.prices) {
            put(q, "last", i.last);
            put(q, "bid", i.bid);
            put(q, "ask", i.ask);
            put(q, "open", i.open);
            put(q, "high", i.high);
            put(q, "low", i.low);
            put(q, "prevClose", i.prevClose);
            put(q, "change", i.change());
            put(q, "changePct", i.changePercent());
            put(q, "volume", i.volume);
            put(q, "turnover", i.turnover);
        }
        if (!i.type.equals("INDEX") && backEnd.config != null) {
            // the day's trades, oldest first, as the info stream's trade log (FID 2700) gives them:
            // the last one is the last trade's price and quantity
            JSONArray trades = new JSONArray();
            for (backend.config.MarketFeeds.Tick tick : backEnd.config.feeds.ticks(i, 0)) {
                trades.put(put(put(put(put(new JSONObject(), "time", String.format(Locale.US, "%tT", tick.time)), "flag", tick.flag),
                        "qty", tick.volume), "price", tick.price));
            }
            put(q, "trades", trades);
        }
        // the levels (price, quantity, count), a price step apart, as the info stream's depth of
        // data/info-depth.csv gives them
        String[] depth = backEnd.info.depth(i.code);
        for (int side = 0; depth != null && side < 2; side++) {
            String[] qty = depth[2 * side].split("\\s+");
            String[] count = depth[2 * side + 1].split("\\s+");
            JSONArray levels = new JSONArray();
            for (int level = 0; level < Math.min(5, qty.length); level++) {
                double away = level * i.step(i.bid);
                levels.put(put(put(put(new JSONObject(), "price", side == 0 ? Math.max(0, i.bid - away) : i.ask + away),
                        "qty", Csv.toLong(qty[level])), "count", Csv.toLong(count[level])));
            }
            put(q, side == 0 ? "bidQty" : "askQty", Csv.toLong(qty[0]));
            put(q, side == 0 ? "bidDepth" : "askDepth", levels);
        }
        if (i.openInterest > 0) {
            put(q, "openInterest", i.openInterest);
        }
        return q;
    }

    private static JSONObject contract(Instrument i) {
        JSONObject c = new JSONObject();
        put(c, "productID", i.code);
        put(c, "productType", i.type.equals("OPTION") ? "O" : i.type.equals("FUTURE") ? "F" : "U");
        put(c, "name", i.name("en"));
        put(c, "nameTC", i.name("tc"));
        put(c, "nameSC", i.name("sc"));
        put(c, "underlying", i.underlying);
        put(c, "expiry", i.expiry);
        if (i.type.equals("OPTION")) {
            put(c, "strike", i.strike);
            put(c, "putCall", i.putCall);
        }
        return c;
    }

    /** The products with where they trade, their contracts and expiries. */
    private static JSONObject products(Desk desk, JSONObject req, String type) {
        JSONArray list = new JSONArray();
        for (Desk.Product p : desk.products.values()) {
            JSONObject product = new JSONObject();
            put(product, "productID", p.code);
            put(product, "underlying", p.underlying);
            put(product, "name", p.names.get("en"));
            put(product, "nameTC", p.names.get("tc"));
            put(product, "nameSC", p.names.get("sc"));
            put(product, "multiplier", p.multiplier);
            put(product, "market", p.marketSymbol);
            put(product, "marketCode", p.marketCode);
            put(product, "exchange", p.exchange);
            put(product, "exchangeCode", p.exchangeCode);
            put(product, "orderTypes", new JSONArray(java.util.Arrays.asList(p.orderTypes)));
            JSONArray contracts = new JSONArray();
            Set<String> expiries = new java.util.TreeSet<>();
            for (Instrument i : desk.contracts()) {
                if (desk.productOf(i) == p) {
                    contracts.put(contract(i));
                    expiries.add(i.expiry);
                }
            }
            put(product, "contracts", contracts);
            put(product, "expiries", new JSONArray(expiries));
            list.put(product);
        }
        return put(reply(req, type, 0, ""), "productList", list);
    }

    /** The options chain of an underlying and expiry: per strike its call and put with quotes. */
    private JSONObject chain(Desk desk, JSONObject req) throws Desk.Refusal {
        Desk.Product p = desk.optionProduct(req.optString("underlying"));
        if (p == null) {
            throw new Desk.Refusal(8, "No options on " + req.optString("underlying"));
        }
        String expiry = req.optString("expiry");
        Map<Double, JSONObject> strikes = new TreeMap<>();
        for (Instrument i : desk.contracts()) {
            if (desk.productOf(i) == p && i.type.equals("OPTION") && (expiry.isEmpty() || expiry.equals(i.expiry))) {
                JSONObject row = strikes.computeIfAbsent(i.strike, k -> put(new JSONObject(), "strike", k));
                put(row, i.putCall.equals("C") ? "call" : "put", quote(desk, i));
            }
        }
        JSONObject r = reply(req, req.optString("request"), 0, "");
        put(r, "productID", p.code);
        put(r, "underlying", p.underlying);
        put(r, "expiry", expiry);
        return put(r, "chain", new JSONArray(strikes.values()));
    }

    private static JSONObject order(Desk desk, Desk.Order o) {
        synchronized (desk) {
            Instrument i = desk.contract(o.code);
            JSONObject j = new JSONObject();
            put(j, "orderID", o.id);
            put(j, "accNo", o.account);
            put(j, "productID", o.code);
            put(j, "name", i.name("en"));
            put(j, "buySell", o.buy ? "B" : "S");
            put(j, "orderType", o.type);
            put(j, "price", o.price);
            put(j, "qty", o.qty);
            put(j, "filledQty", o.filledQty);
            put(j, "outstandingQty", Desk.QUEUED.equals(o.status) ? o.qty - o.filledQty : 0);
            put(j, "avgPrice", o.avgPrice);
            put(j, "status", o.status);
            put(j, "time", o.time);
            JSONArray steps = new JSONArray();
            for (Object[] step : o.steps) {
                JSONObject st = new JSONObject();
                put(st, "action", step[0]);
                put(st, "price", step[1]);
                put(st, "qty", step[2]);
                put(st, "time", step[3]);
                steps.put(st);
            }
            return put(j, "instrList", steps);
        }
    }

    /** OrderList, PositionList or AccountBalance of an account. */
    private static JSONObject accountView(Desk desk, Desk.Account a, JSONObject req, String type) {
        JSONObject r = put(reply(req, type, 0, ""), "accNo", a.id);
        synchronized (desk) {
            if (type.equals("OrderList")) {
                JSONArray list = new JSONArray();
                for (Desk.Order o : a.orders.values()) {
                    list.put(order(desk, o));
                }
                return put(r, "orderList", list);
            }
            if (type.equals("PositionList")) {
                JSONArray list = new JSONArray();
                for (Map.Entry<String, Desk.Position> e : a.positions.entrySet()) {
                    Instrument i = desk.contract(e.getKey());
                    Desk.Position p = e.getValue();
                    JSONObject row = new JSONObject();
                    put(row, "productID", i.code);
                    put(row, "name", i.name("en"));
                    put(row, "qty", p.qty);
                    put(row, "avgPrice", p.avgPrice);
                    put(row, "last", i.last);
                    put(row, "unrealizedPL", p.qty * (i.last - p.avgPrice) * desk.productOf(i).multiplier);
                    // what the queued orders on the other side leave to close
                    long closable = Math.abs(p.qty);
                    for (Desk.Order o : a.orders.values()) {
                        if (Desk.QUEUED.equals(o.status) && o.code.equals(i.code) && o.buy == p.qty < 0) {
                            closable -= o.qty;
                        }
                    }
                    put(row, "closableQty", Math.max(0, closable));
                    list.put(row);
                }
                return put(r, "positionList", list);
            }
            put(r, "currency", a.currency);
            put(r, "cashBalance", a.cash + a.realized);
            put(r, "realizedPL", a.realized);
            put(r, "unrealizedPL", desk.unrealized(a));
            put(r, "equity", desk.equity(a));
            put(r, "initialMargin", desk.margin(a, true));
            put(r, "maintenanceMargin", desk.margin(a, false));
            return put(r, "available", desk.available(a));
        }
    }
}
