package backend.trade;

import backend.BackEnd;
import backend.data.Csv;
import backend.data.Instrument;
import backend.data.User;
import backend.trade.TradeBook.Account;
import backend.trade.TradeBook.Fill;
import backend.trade.TradeBook.Order;
import backend.trade.TradeBook.Position;
import backend.trade.TradeBook.Refusal;
import backend.trade.TradeBook.Transfer;
import backend.trade.TradeWire.Group;
import backend.trade.TradeWire.Msg;
import backend.trade.TradeWire.Rec;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.SecureRandom;
import java.security.spec.PKCS8EncodedKeySpec;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Properties;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.TimeUnit;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in back end (not part of the app): the broker's equity trade server (channel A of the
 * app's app.login2.LoginSession), over HTTP on the trade port:
 * <ul>
 * <li>/trade/login: login step 1, RSA-encrypted with the key of flavour.xml's tradeLoginKey
 * (private half in data/trade-key.properties), answered 3DES-encrypted with the client's key:
 * users.csv's passwords and one-time passwords, one live session a user;</li>
 * <li>/trade/stream: the push stream of a logged-in session: the logon data, the day's orders,
 * the holdings, then order, execution and holding changes, and the server time every 10 seconds;</li>
 * <li>/trade/request: every request a screen sends, answered from TradeBook (orders, portfolio,
 * transfers, client data) and users.csv (password and PIN changes);</li>
 * <li>/trade/resetpassword: the forgotten-password reset.</li>
 * </ul>
 * Users whose trade_access is N may log in and look, but every order and transfer is refused; an
 * order or transfer that carries a trade PIN other than the user's current one is refused too. A VN
 * login of a user whose data asks for it (users.csv order_pin) names its channel as needing the
 * trade PIN (the app's VN request forms carry it).
 * No subscription pack is sold here: nothing tells the app of one.
 */
public final class TradeServer implements BackEnd.Part {
    private static final SecureRandom RANDOM = new SecureRandom();
    private static final long KEEP_ALIVE_MS = 10_000;
    /** 35= codes of a new order: UO1, and UO201/UO301/UO401 for US, CN and JP stocks. */
    private static final String NEW_ORDER = "UO([2-4]0)?1";

    /** One trade login. */
    static final class Session {
        User user;
        Account account;
        String key;
        /** The channel of a VN login whose user needs the trade PIN, which the logon names; null otherwise. */
        String pinChannel;
        volatile boolean ended;
        volatile int streamId;
        volatile boolean streaming;
        volatile long lastSeen = System.currentTimeMillis();
        final LinkedBlockingDeque<Msg> pushes = new LinkedBlockingDeque<>();

        String pass() {
            return key + user.loginId;
        }

        boolean live() {
            return !ended && (streaming || System.currentTimeMillis() - lastSeen < 60_000);
        }

        /** The session's account or one of its user's further accounts: their changes reach its stream. */
        boolean holds(Account a) {
            return a == account || a != null && Arrays.asList(user.moreEquityAccounts).contains(a.id);
        }
    }

    private final BackEnd backEnd;
    private final Map<String, Session> sessions = new ConcurrentHashMap<>();
    private HttpServer server;
    private ExecutorService pool;
    private PrivateKey privateKey;
    TradeBook book;

    public TradeServer(BackEnd backEnd) {
        this.backEnd = backEnd;
    }

    @Override
    public void start() throws IOException {
        Properties key = new Properties();
        try (InputStream in = Files.newInputStream(backEnd.dataDir.resolve("trade-key.properties"))) {
            key.load(in);
            privateKey = KeyFactory.getInstance("RSA").generatePrivate(
                    new PKCS8EncodedKeySpec(Base64.getMimeDecoder().decode(key.getProperty("private"))));
        } catch (java.security.GeneralSecurityException e) {
            throw new IOException(e);
        }
        book = new TradeBook(backEnd.market, backEnd.dataDir);
        book.onChange(this::pushOrder);
        book.queueHead = backEnd.info::firstBroker;
        server = HttpServer.create(new InetSocketAddress(backEnd.host, backEnd.port("trade")), 0);
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "TradeServer");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(pool);
        server.createContext("/trade/login", ex -> handle(ex, this::login));
        server.createContext("/trade/stream", ex -> handle(ex, this::stream));
        server.createContext("/trade/request", ex -> handle(ex, this::request));
        server.createContext("/trade/resetpassword", ex -> handle(ex, this::resetPassword));
        server.start();
    }

    @Override
    public void stop() {
        if (server != null) {
            sessions.values().forEach(s -> s.ended = true);
            server.stop(0);
            pool.shutdownNow();
        }
    }

    @Override
    public String describe() {
        return "TradeServer: http://" + backEnd.host + ":" + backEnd.port("trade") + "/trade/{login,stream,request,resetpassword}";
    }

    private interface Handler {
        void run(HttpExchange ex, String body) throws Exception;
    }

    private static void handle(HttpExchange ex, Handler h) {
        try (ex) {
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            h.run(ex, body);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void send(HttpExchange ex, byte[] body) throws IOException {
        ex.sendResponseHeaders(200, body.length);
        ex.getResponseBody().write(body);
    }

    // ---------------------------------------------------------------- login

    private void login(HttpExchange ex, String body) throws Exception {
        Map<String, String> form = TradeWire.params(body, false);
        Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        rsa.init(Cipher.DECRYPT_MODE, privateKey);
        Map<String, String> p = TradeWire.params(new String(rsa.doFinal(Base64.getMimeDecoder().decode(form.get("clm"))),
                StandardCharsets.UTF_8), true);
        boolean vn = "VN".equals(p.get("country"));
        Rec r = loginRecord(p, vn);
        byte[] plain;
        if (vn) {
            Msg m = new Msg("A");
            m.group("DEFAULT").add(r);
            plain = Base64.getEncoder().encode(m.bytes());
        } else {
            StringBuilder pairs = new StringBuilder();
            r.forEach((tag, value) -> pairs.append(pairs.length() == 0 ? "" : "|").append(tag).append('^').append(value));
            plain = pairs.toString().getBytes(StandardCharsets.UTF_8);
        }
        Cipher des = Cipher.getInstance("DESede/ECB/PKCS5Padding");
        des.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(Base64.getMimeDecoder().decode(p.get("key")), "DESede"));
        send(ex, Base64.getEncoder().encode(des.doFinal(plain)));
    }

    private Rec loginRecord(Map<String, String> p, boolean vn) {
        User u = backEnd.users.find(p.get("lid"));
        if (u == null) {
            return TradeWire.status(false, "SEE502", "Unknown user ID");
        }
        if (!u.password.equals(p.get("pwd"))) {
            return TradeWire.status(false, "SEE503", "Incorrect password");
        }
        Session old = sessions.get(u.loginId);
        if (old != null && old.live()) {
            return TradeWire.status(false, "SEE520", "This user ID is logged in on another device");
        }
        String otp = p.getOrDefault("otp", "");
        int otpFlag = vn ? Tags.OTP_LOGIN_FLAG_VN : Tags.OTP_LOGIN_FLAG;
        if (u.needsOtp() && otp.isEmpty()) {
            return TradeWire.status(true, null, null).put(otpFlag, "1").put(Tags.SERVER_TIME, otpTime())
                    .put(Tags.TRADING_CENTER_ID, u.mobile).put(Tags.PENDING_PASSWORD, backEnd.setting("otp.hotline", ""));
        }
        if (u.needsOtp() && !u.otp.equals(otp)) {
            return TradeWire.status(false, "SEE521", "Incorrect one-time password").put(otpFlag, "1");
        }
        Session s = new Session();
        s.user = u;
        s.account = book.accounts.get(u.equityAccount);
        s.key = String.format(Locale.US, "%016X", RANDOM.nextLong());
        s.pinChannel = vn && u.orderPin ? p.get("channel") : null;
        if (old != null) {
            old.ended = true;
        }
        sessions.put(u.loginId, s);
        u.sessionKey = s.key;
        // An address belongs to its latest trade login: the info stream's user from that address.
        backEnd.users.all().forEach(other -> other.clientIp = Objects.equals(other.clientIp, p.get("ip")) ? null : other.clientIp);
        u.clientIp = p.get("ip");
        u.vnLogin = vn;
        return TradeWire.status(true, null, null).put(Tags.SESSION_KEY, s.key).put(Tags.CLIENT_ID, u.equityAccount);
    }

    // ---------------------------------------------------------------- stream

    private static void frame(OutputStream out, byte[] body) throws IOException {
        DataOutputStream d = new DataOutputStream(out);
        d.writeInt(body.length);
        d.write(body);
        d.flush();
    }

    private void stream(HttpExchange ex, String body) throws Exception {
        Map<String, String> p = TradeWire.params(body, false);
        User u = backEnd.users.find(p.get("lid"));
        Session s = u == null ? null : sessions.get(u.loginId);
        ex.sendResponseHeaders(200, 0);
        OutputStream out = ex.getResponseBody();
        if (s == null || s.ended || TradeWire.open(p.getOrDefault("msg", ""), s.pass()) == null) {
            frame(out, "KO3".getBytes(StandardCharsets.US_ASCII));
            return;
        }
        int id = ++s.streamId;
        s.streaming = true;
        try {
            write(out, s, logon(s));
            int from = p.containsKey("rebuildSeq") ? Integer.parseInt(p.get("rebuildSeq")) : 0;
            Msg rebuild = new Msg("SU25");
            synchronized (book) {
                for (Order o : s.account == null ? new ArrayList<Order>() : s.account.orders) {
                    if (o.seq > from) {
                        rebuild.group("ORDER_REBUILD_TRIGGER");
                        rebuild.group(1, "ORDER_REBUILD").add(orderRec(o));
                        for (Fill f : o.fills) {
                            rebuild.group(1, "ORDER_DETAIL").add(fillRec(o, f));
                        }
                    }
                }
            }
            write(out, s, rebuild);
            write(out, s, new Msg("SU26"));
            // The account's holdings, as a holding change pushes them.
            Msg holdings = new Msg("SU39");
            synchronized (book) {
                for (Position held : s.account == null ? new ArrayList<Position>() : s.account.positions.values()) {
                    holdings.group("STOCK_HOLDING").add(positionRec(s.account, held));
                }
            }
            write(out, s, holdings);
            // The server time (its date is the business date of transfers) at once, then as keep-alive.
            write(out, s, serverTime());
            while (!s.ended && s.streamId == id) {
                Msg m = s.pushes.poll(KEEP_ALIVE_MS, TimeUnit.MILLISECONDS);
                if (m != null && s.streamId != id) {
                    s.pushes.offerFirst(m);
                    break;
                }
                if (m == null) {
                    m = serverTime();
                }
                write(out, s, m);
            }
        } catch (IOException e) {
            // the app went away
        } finally {
            if (s.streamId == id) {
                s.streaming = false;
                s.lastSeen = System.currentTimeMillis();
            }
        }
    }

    private static Msg serverTime() {
        Msg m = new Msg("SU99");
        m.group("DEFAULT").add(new Rec().put(Tags.SERVER_ID, "G2").put(Tags.SEND_TIME, sendTime(new Date())));
        return m;
    }

    private static void write(OutputStream out, Session s, Msg m) throws IOException {
        frame(out, TradeWire.seal(m.bytes(), s.pass()).getBytes(StandardCharsets.US_ASCII));
        s.lastSeen = System.currentTimeMillis();
    }

    private static String sendTime(Date d) {
        SimpleDateFormat f = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss", Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        return f.format(d);
    }

    /** The logon data (type A): the session's account, its name and entitlements. */
    private Msg logon(Session s) {
        Msg m = new Msg("A");
        Account a = s.account;
        String id = a == null ? "" : a.id;
        // The order types the account may use (its order_types, the first the default) and their names.
        StringBuilder codes = new StringBuilder();
        StringBuilder names = new StringBuilder();
        for (String code : a == null ? new String[0] : a.row.getOrDefault("order_types", "").trim().split("\\s+")) {
            Map<String, String> t = book.orderTypes.get(code);
            if (t != null) {
                codes.append(codes.length() == 0 ? "" : "^").append(code);
                names.append(names.length() == 0 ? "" : "^").append(code).append('~').append(TradeWire.hex(t.get("name_en")))
                        .append('~').append(TradeWire.hex(t.get("name_tc")));
            }
        }
        m.group("DEFAULT").add(TradeWire.status(true, null, null).put(Tags.CLIENT_ID, id).put(Tags.ORDER_TYPE_EXCHANGE, names.toString())
                .put(Tags.ORDER_TYPE_SUPPORT, codes.toString()));
        if (a != null) {
            m.group("CLIENT_INFO_SIMPLE").add(clientRec(a));
        }
        // The order origins the records name (ORIGINATE): every order here comes over the internet.
        m.group("ORIGIN").add(new Rec().put(Tags.SYS_CODE, "I").put(Tags.SYS_CODE_EDESC, "Internet").put(Tags.SYS_CODE_LDESC, "Internet"));
        // The broker's parameters: 12001 (in the channel's special functions) offers the stock transfer.
        // The channel of a VN login whose user needs it asks for the trade PIN.
        TradeWire.Group params = null;
        if (a != null && a.flag("stock_transfer")) {
            params = m.group("PARAM_CODE");
            params.add(new Rec().put(Tags.PARA_CODE, "SPEC_FUNC_DEF_IH").put(Tags.PARA_VALUE, "12001"));
        }
        if (s.pinChannel != null) {
            (params != null ? params : m.group("PARAM_CODE")).add(new Rec().put(Tags.PARA_CODE, "CHECK_TRADE_PWD_CHANNEL").put(Tags.PARA_VALUE, s.pinChannel));
        }
        // A user with further accounts: the client list names them all, the first one first.
        if (a != null && s.user.moreEquityAccounts.length > 0) {
            TradeWire.Group list = m.group("GROUP_CLIENT_LIST");
            list.add(clientRec(a));
            for (String more : s.user.moreEquityAccounts) {
                Account other = book.accounts.get(more);
                if (other != null) {
                    list.add(clientRec(other));
                }
            }
        }
        return m;
    }

    private static Rec clientRec(Account a) {
        return new Rec().put(Tags.CLIENT_ID, a.id).put(Tags.CUSTODY_ID, a.id)
                .put(Tags.CLIENT_NAME, TradeWire.hex(a.name)).put(Tags.CLIENT_NAME_LOCAL, TradeWire.hex(a.row.get("name_local")))
                .put(Tags.CLIENT_ACCOUNT_TYPE, a.row.get("account_type")).put(Tags.CIA_FLAG, yn(a.flag("cia")))
                .put(Tags.OCT_FLAG, yn(a.flag("oct"))).put(Tags.OCW_FLAG, yn(a.flag("ocw")))
                .put(Tags.RIGHT_SUB_FLAG, yn(a.flag("rights_sub"))).put(Tags.MONTH_RPT_FLAG, yn(a.flag("month_rpt")))
                .put(Tags.BANK_GATEWAY_INDICATOR, yn(a.flag("bank_gateway")));
    }

    /** The time (HK, HH:mm:ss) a one-time password is sent at, which the OTP pages show as its request time. */
    private static String otpTime() {
        String t = TradeBook.stamp(new Date());
        return t.substring(9, 11) + ":" + t.substring(11, 13) + ":" + t.substring(13, 15);
    }

    private static String yn(boolean b) {
        return b ? "Y" : "N";
    }

    /** A holding's change that no fill made (a stock transfer) reaches the account's sessions as a fill's does. */
    private void pushHolding(Account a, Instrument i) {
        Msg holding = new Msg("SU39");
        holding.group("STOCK_HOLDING").add(positionRec(a, a.positions.get(i.code)));
        for (Session s : sessions.values()) {
            if (!s.ended && s.holds(a)) {
                s.pushes.add(holding);
            }
        }
    }

    /** A book change reaches the stream of every session that holds the account. */
    private void pushOrder(Order o) {
        Msg order = new Msg("SU27");
        order.group("ORDER").add(orderRec(o));
        Msg trades = null;
        Msg holding = null;
        if (!o.fills.isEmpty()) {
            trades = new Msg("SU28");
            for (Fill f : o.fills) {
                trades.group("ORDER_DETAIL").add(fillRec(o, f));
            }
        }
        // A fill changes the holding, and a sell's change its sellable and selling quantities.
        Position held = o.account.positions.get(o.inst.code);
        if (held != null && (!o.fills.isEmpty() || !o.buy)) {
            holding = new Msg("SU39");
            holding.group("STOCK_HOLDING").add(positionRec(o.account, held));
        }
        for (Session s : sessions.values()) {
            if (!s.ended && s.holds(o.account)) {
                s.pushes.add(order);
                if (trades != null) {
                    s.pushes.add(trades);
                }
                if (holding != null) {
                    s.pushes.add(holding);
                }
            }
        }
    }

    // ---------------------------------------------------------------- records

    private static String price(double p) {
        return new java.math.BigDecimal(p).setScale(4, java.math.RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
    }

    private static Rec orderRec(Order o) {
        return new Rec().put(Tags.REF_SEQ_NUM, o.ref).put(Tags.CLIENT_ID, o.account.id).put(Tags.STOCK_CODE, o.inst.code)
                .put(Tags.EXCHANGE_ID, o.exchange).put(Tags.EXCH_ORDER_NUM, o.exchOrderNo).put(Tags.BUY_SELL, o.buy ? "B" : "S")
                .put(Tags.ORDER_QTY, o.qty).put(Tags.PRICE, price(o.price)).put(Tags.STOCK_NAME, o.inst.name("en"))
                .put(Tags.OUTSTANDING_QTY, o.open() ? o.qty - o.filled : 0).put(Tags.ORDER_EXEC_QTY, o.filled)
                .put(Tags.ORDER_STATUS, o.status).put(Tags.ORDER_STATUS_RAW, o.status).put(Tags.ORDER_TYPE_EXCHANGE, o.type).put(Tags.AVG_PRICE, price(o.avgPrice()))
                .put(Tags.INSERT_TIME, TradeBook.stamp(o.created)).put(Tags.LAST_TXN_TIME, TradeBook.stamp(o.updated))
                .put(Tags.MAX_SEQ_NO, o.seq).put(Tags.ORIGINATE, "I");
    }

    private static Rec fillRec(Order o, Fill f) {
        return new Rec().put(Tags.REF_SEQ_NUM, o.ref).put(Tags.MATCH_NUM, f.matchNum).put(Tags.EXEC_QTY, f.qty)
                .put(Tags.PRICE, price(f.price)).put(Tags.EXEC_TIME, TradeBook.stamp(f.time))
                .put(Tags.BROKER_ID, f.broker);
    }

    /** A holding: its sellable (available) quantity is what open sells leave, which are its selling quantity. */
    private Rec positionRec(Account a, Position p) {
        Instrument i = p.inst;
        long sellable = book.sellable(a, i);
        return new Rec().put(Tags.CLIENT_ID, a.id).put(Tags.STOCK_CODE, i.code).put(Tags.EXCHANGE_ID, TradeBook.exchangeOf(i))
                .put(Tags.STOCK_NAME, i.name("en")).put(Tags.CURRENCY, i.currency).put(Tags.ON_HAND_QTY, p.qty)
                .put(Tags.AVAIL_QTY, sellable).put(Tags.SELL_QTY, p.qty - sellable).put(Tags.SETTLED_QTY, p.qty).put(Tags.LEDGER_BAL_QTY, p.qty)
                .put(Tags.COST, price(p.cost)).put(Tags.AVG_COST, price(p.qty == 0 ? 0 : p.cost / p.qty)).put(Tags.MARKET_PRICE, price(i.last))
                .put(Tags.MARKET_VALUE, price(p.qty * i.last));
    }

    /** The holdings' market value in the account's currency. */
    private double marketValue(Account a) {
        double v = 0;
        for (Position p : a.positions.values()) {
            v += p.qty * p.inst.last * book.rate(p.inst.currency, a);
        }
        return v;
    }

    /** The holdings' cost in the account's currency. */
    private double cost(Account a) {
        double c = 0;
        for (Position p : a.positions.values()) {
            c += p.cost * book.rate(p.inst.currency, a);
        }
        return c;
    }

    // ---------------------------------------------------------------- requests

    private void request(HttpExchange ex, String body) throws Exception {
        String param = TradeWire.params(body, false).getOrDefault("param", "");
        for (Session s : sessions.values()) {
            byte[] plain = s.ended ? null : TradeWire.open(param, s.pass());
            Msg req = plain == null ? null : Msg.parse(new String(plain, StandardCharsets.UTF_8));
            if (req == null || !s.key.equals(req.rec("DEFAULT").get(Tags.SESSION_KEY))) {
                continue;
            }
            s.lastSeen = System.currentTimeMillis();
            Msg reply = new Msg(req.code);
            reply.channel = req.channel;
            reply.lang = req.lang;
            Rec status = reply.group("DEFAULT").add(TradeWire.status(true, null, null)).records.get(0);
            try {
                answer(s, req, reply, status);
            } catch (Refusal e) {
                status.put(Tags.RETURN_STATUS, "0").put(Tags.RETURN_ERROR_CODE, e.code)
                        .put(Tags.RETURN_ERROR_MSG, TradeWire.hex(e.getMessage()));
                if (req.code.matches(NEW_ORDER)) {
                    reply.group("ORDER_RESP").add(TradeWire.status(false, e.code, e.getMessage()));
                }
            }
            status.put(Tags.SEND_TIME, sendTime(new Date()));
            send(ex, TradeWire.pack(reply.bytes(), s.pass()));
            return;
        }
        // No session opens it: an unencrypted reply that the session is no longer valid.
        Msg reply = new Msg("");
        reply.group("DEFAULT").add(TradeWire.status(false, "SEE509", "Session expired, please log in again"));
        byte[] plain = reply.bytes();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        DataOutputStream d = new DataOutputStream(out);
        d.writeBoolean(false);
        d.writeInt(plain.length);
        d.writeInt(plain.length);
        d.write(plain);
        send(ex, out.toByteArray());
    }

    /** The account a request names, which must be the session's own or one of its user's further accounts. */
    private Account account(Session s, Rec d) throws Refusal {
        String id = d.get(Tags.CLIENT_ID);
        if (s.account != null && !id.isEmpty() && !id.equals(s.account.id) && Arrays.asList(s.user.moreEquityAccounts).contains(id)) {
            return book.accounts.get(id);
        }
        if (s.account == null || !(id.isEmpty() || id.equals(s.account.id))) {
            throw new Refusal("ORE110", "Account " + id + " is not available to this login");
        }
        return s.account;
    }

    private Account trading(Session s, Rec d) throws Refusal {
        if (!s.user.tradeAccess) {
            throw new Refusal("ORE100", "This account has no trading permission");
        }
        // A trade PIN sent with the request must be the user's current one (US2 changes it).
        String pin = d.get(Tags.TRADE_PWD);
        if (!pin.isEmpty() && !pin.equals(s.user.tradePin)) {
            throw new Refusal("SEE504", "Incorrect trade PIN");
        }
        return account(s, d);
    }

    private static long qty(Rec d, int tag) {
        double q = d.num(tag);
        return Double.isNaN(q) ? 0 : (long) q;
    }

    private void answer(Session s, Msg req, Msg reply, Rec status) throws Refusal {
        Rec d = req.rec("DEFAULT");
        String code = req.code;
        if (code.matches(NEW_ORDER)) {
            Account a = trading(s, d);
            Order o = book.place(a, d.get(Tags.STOCK_CODE), "B".equals(d.get(Tags.BUY_SELL)), d.num(Tags.PRICE),
                    qty(d, Tags.ORDER_QTY), d.get(Tags.ORDER_TYPE_EXCHANGE));
            reply.group("ORDER_RESP").add(TradeWire.status(true, null, null).put(Tags.EXCH_ORDER_NUM, o.exchOrderNo)
                    .put(Tags.REF_SEQ_NUM, o.ref).put(Tags.ORDER_AMOUNT, price(o.qty * o.price)));
        } else if (code.matches("UO([2-4]0)?8")) {
            confirm(trading(s, d), d, reply, status);
        } else if (code.equals("UO2")) {
            Order o = book.amend(trading(s, d), d.get(Tags.REF_SEQ_NUM), d.num(Tags.PRICE), qty(d, Tags.ORDER_QTY));
            status.put(Tags.EXCH_ORDER_NUM, o.exchOrderNo).put(Tags.REF_SEQ_NUM, o.ref);
        } else if (code.matches("UO([2-4]0)?3")) {
            book.cancel(trading(s, d), d.get(Tags.REF_SEQ_NUM));
        } else if (code.equals("UO53")) {
            Account a = trading(s, d);
            Group resp = reply.group("ORDER_RESP");
            for (Rec r : req.all("ORDER")) {
                Rec row = new Rec().put(Tags.REF_SEQ_NUM, r.get(Tags.REF_SEQ_NUM)).put(Tags.RETURN_STATUS, "1");
                try {
                    book.cancel(a, r.get(Tags.REF_SEQ_NUM));
                } catch (Refusal e) {
                    row.put(Tags.RETURN_STATUS, "0").put(Tags.RETURN_ERROR_CODE, e.code).put(Tags.RETURN_ERROR_MSG, TradeWire.hex(e.getMessage()));
                }
                resp.add(row);
            }
        } else if (code.equals("UO5")) {
            Order o = book.find(account(s, d), d.get(Tags.REF_SEQ_NUM));
            Group g = reply.group("ORDER_DETAIL");
            for (Fill f : o.fills) {
                g.add(fillRec(o, f));
            }
        } else if (code.equals("UO30")) {
            Order o = book.find(account(s, d), d.get(Tags.REF_SEQ_NUM));
            Group g = reply.group("ORDER_INSTR");
            for (String[] in : o.instructions) {
                g.add(new Rec().put(Tags.INSERT_TIME, in[1]).put(Tags.UPDATE_TIME, in[1]).put(Tags.STOCK_CODE, o.inst.code)
                        .put(Tags.ORDER_QTY, o.qty).put(Tags.PRICE, price(o.price)).put(Tags.INSTR_STATUS, in[0])
                        .put(Tags.INSTR_TEXT, TradeWire.hex(in[0])).put(Tags.ORIGINATE, "I")
                        .put(Tags.ORDER_INSTR, in[0].equals("NEW") ? "I" : in[0].equals("AMEND") ? "C" : "D"));
            }
        } else if (code.equals("UQ105")) {
            history(account(s, d), d, reply);
        } else if (code.equals("UQ01")) {
            cash(account(s, d), reply, status);
        } else if (code.equals("UQ08") || code.equals("UQ02")) {
            Account a = account(s, d);
            Group g = reply.group("STOCK_HOLDING");
            for (Position p : a.positions.values()) {
                if (p.qty != 0 && (code.equals("UQ02") || p.inst.code.equals(d.get(Tags.STOCK_CODE)))) {
                    g.add(positionRec(a, p));
                }
            }
        } else if (code.equals("UQ34")) {
            buyingPower(account(s, d), d, status);
        } else if (code.equals("UO16")) {
            clientInfo(account(s, d), reply);
        } else if (code.equals("UQ253")) {
            autoPortfolio(account(s, d), reply, status);
        } else if (code.equals("UQ257")) {
            rights(account(s, d), reply);
        } else if (code.equals("UQ258")) {
            subscribe(trading(s, d), d);
        } else if (code.equals("UQ259") || code.equals("UQ276")) {
            pending(account(s, d), reply, code.equals("UQ276"));
        } else if (code.equals("UQ260") || code.equals("UQ279")) {
            book.cancelTransfer(trading(s, d), d.get(Tags.REF_NUM));
        } else if (code.equals("UQ280")) {
            Account a = account(s, d);
            double ask = d.num(Tags.TRANS_AMOUNT);
            status.put(Tags.MAX_WITHDRAW_BALANCE, price(a.cash)).put(Tags.WITHDRAW_BALANCE, price(a.cash))
                    .put(Tags.AVAIL_BALANCE, price(a.cash)).put(Tags.EST_CIAAMT, price(Double.isNaN(ask) ? 0 : Math.max(0, ask - a.cash)))
                    .put(Tags.EST_CIAFEE, "0");
            // The day's cash transfers not cancelled use the daily quota; the broker's limits are settings.
            status.put(Tags.MIN_DAILY_TRAN_AMT, backEnd.setting("transfer.min_amount", "0")).put(Tags.USED_DAILY_TRAN_AMT, price(book.transferred(a)))
                    .put(Tags.MAX_DAILY_TRAN_AMT, backEnd.setting("transfer.max_daily", "0"));
        } else if (code.equals("UQ268")) {
            Account a = account(s, d);
            reply.group("BANK_ACCOUNT_CT").add(new Rec().put(Tags.CLIENT_ID, a.id).put(Tags.BANK_INTERFACE_ID, a.row.get("bank_id"))
                    .put(Tags.BANK_ACCOUNT_NO, a.row.get("bank_account")).put(Tags.BANK_ACCOUNT_BANK_NAME, a.row.get("bank_name"))
                    .put(Tags.AVAILABLE_BALANCE, price(a.cash)).put(Tags.BLOCKED_AMOUNT, "0"));
        } else if (code.equals("UQ269")) {
            Transfer t = book.transfer(trading(s, d), d.num(Tags.TRANS_AMOUNT), null, 0, null, null,
                    Double.parseDouble(backEnd.setting("transfer.min_amount", "0")), Double.parseDouble(backEnd.setting("transfer.max_daily", "0")));
            status.put(Tags.MOVEMENT_ID, t.ref).put(Tags.CREATE_TIME, createTime(t.created));
        } else if (code.equals("UQ277")) {
            Account a = account(s, d);
            Group g = reply.group("STOCK_HOLDING_FOR_TRAN");
            String only = d.get(Tags.STOCK_CODE);
            for (Position p : a.positions.values()) {
                if (!only.isEmpty() && !p.inst.code.equals(only)) {
                    continue;
                }
                g.add(new Rec().put(Tags.CLIENT_ID, a.id).put(Tags.STOCK_CODE, p.inst.code).put(Tags.MARKET_ID, p.inst.market)
                        .put(Tags.SETTLE_LOCATION_ID, book.marketOf(p.inst).get("settle_location")).put(Tags.QUERY_QTY, p.qty)
                        .put(Tags.TRANSFER_QTY, book.sellable(a, p.inst)));
            }
        } else if (code.equals("UQ278")) {
            Account a = trading(s, d);
            Instrument i = backEnd.market.find(d.get(Tags.STOCK_CODE));
            if (i == null) {
                throw new Refusal("ORE103", "Unknown stock code " + d.get(Tags.STOCK_CODE));
            }
            Transfer t = book.transfer(a, 0, i, qty(d, Tags.MV_TRANSFER_QTY), d.get(Tags.TRAN_TO_LOCATION_ID), d.get(Tags.MV_PAYEE), 0, 0);
            status.put(Tags.MOVEMENT_ID, t.ref).put(Tags.CREATE_TIME, createTime(t.created))
                    .put(Tags.RETURN_ERROR_MSG, TradeWire.hex("Stock transfer " + t.ref + " accepted"));
            pushHolding(a, i);
        } else if (code.equals("US1") || code.equals("UQ185")) {
            // UQ185 checks the old password before the one-time password is asked; US1 changes it.
            if (!s.user.password.equals(d.get(Tags.PASSWORD))) {
                throw new Refusal("SEE503", "Incorrect password");
            }
            String next = newSecret(d.get(Tags.NEW_LOGIN_PWD));
            if (code.equals("US1")) {
                s.user.password = next;
                status.put(Tags.RETURN_ERROR_MSG, TradeWire.hex("Your password has been changed"));
            }
        } else if (code.equals("US2")) {
            if (!s.user.tradePin.equals(d.get(Tags.PASSWORD))) {
                throw new Refusal("SEE504", "Incorrect trade PIN");
            }
            s.user.tradePin = newSecret(d.get(Tags.NEW_TRADE_PWD));
        } else if (code.equals("UQ184") || code.equals("UQ267")) {
            status.put(Tags.TODO_TRANS_ID, "OTP" + book.nextSeq()).put(Tags.SERVER_TIME, otpTime());
        } else if (code.equals("UQ188") || code.equals("UQ235")) {
            if (s.user.needsOtp() && !s.user.otp.equals(d.get(Tags.ONE_TIME_PASSWORD))) {
                throw new Refusal("SEE521", "Incorrect one-time password");
            }
        } else if (code.equals("UQ187")) {
            status.put(Tags.OTP_CHG_PWD_FLAG, s.user.needsOtp() ? "1" : "0");
        } else if (code.equals("UQ06")) {
            Instrument i = backEnd.market.find(d.get(Tags.STOCK_CODE));
            if (i == null) {
                throw new Refusal("ORE103", "Unknown stock code " + d.get(Tags.STOCK_CODE));
            }
            status.put(Tags.STOCK_CODE, i.code).put(Tags.EXCHANGE_ID, TradeBook.exchangeOf(i)).put(Tags.STOCK_NAME, i.name("en"))
                    .put(Tags.CURRENCY, i.currency).put(Tags.LOT_SIZE, i.lotSize).put(Tags.PREV_CLOSE, price(i.prevClose))
                    // The spread table the amend page steps the price by: its currency's, named by its code.
                    .put(Tags.SPREAD_TABLE_CODE, backend.config.ConfigDocuments.spreadCode(i.currency));
            if (i.currency.equals("VND") && !i.type.equals("INDEX")) {
                // A VN stock's ceiling and floor, which the order ticket shows.
                status.put(Tags.CEILING_PRICE_RAW, price(i.dailyLimit(true))).put(Tags.FLOOR_PRICE_RAW, price(i.dailyLimit(false)));
            }
        } else if (code.equals("5")) {
            s.ended = true;
            sessions.remove(s.user.loginId, s);
            s.user.sessionKey = null;
            s.user.clientIp = null;
        } else if (code.equals("UQ182")) {
            authPersons(account(s, d), reply);
        } else {
            throw new Refusal("SEE599", "Function not supported");
        }
    }

    private static String newSecret(String value) throws Refusal {
        if (value.length() < 6) {
            throw new Refusal("SEE505", "The new password must have at least 6 characters");
        }
        return value;
    }

    private static String createTime(Date d) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        return f.format(d);
    }

    /**
     * The pre-trade confirmation: the order in the stock's currency, the rate from it to the account's
     * and the commission of the stock's market (trade-markets.csv: rate, least and most, in the
     * account's currency, rounding mode and scale as the app rounds charges).
     */
    private void confirm(Account a, Rec d, Msg reply, Rec status) throws Refusal {
        boolean buy = "B".equals(d.get(Tags.BUY_SELL));
        Instrument i = book.validate(a, d.get(Tags.STOCK_CODE), buy, d.num(Tags.PRICE), qty(d, Tags.ORDER_QTY));
        Map<String, String> m = book.marketOf(i);
        status.put(Tags.PRICE, price(d.num(Tags.PRICE))).put(Tags.EXCHANGE_RATE, price(book.rate(i.currency, a)))
                .put(Tags.CURRENCY, i.currency);
        reply.group("ORDER").add(new Rec().put(Tags.ORDER_QTY, qty(d, Tags.ORDER_QTY)).put(Tags.PRICE, price(d.num(Tags.PRICE)))
                .put(Tags.CURRENCY, i.currency)
                .put(Tags.BUY_SELL, buy ? "B" : "S").put(Tags.ORDER_TYPE_SYS, d.get(Tags.ORDER_TYPE_EXCHANGE))
                .put(Tags.GOOD_TILL_DATE, d.get(Tags.GOOD_TILL_DATE).isEmpty() ? TradeBook.stamp(new Date()) : d.get(Tags.GOOD_TILL_DATE)));
        reply.group("COMMISSION_DETAIL").add(new Rec().put(Tags.SUMMARY_CODE, "COMM").put(Tags.SUMMARY_NAME, "Commission")
                .put(Tags.SUMMARY_NAME_LOCAL, TradeWire.hex("佣金")).put(Tags.LAST_PRICE, m.get("commission_rate"))
                .put(Tags.AVERAGE_PRICE, m.get("round_mode")).put(Tags.VOLUME, m.get("scale"))
                .put(Tags.LOW_PRICE, m.get("commission_min")).put(Tags.HIGH_PRICE, m.get("commission_max")));
    }

    private void history(Account a, Rec d, Msg reply) {
        // The range is of whole days, as the app's own filter reads it: its From and To carry a time of
        // day (the current one on TC and MX), which leaves none of those days' orders out.
        String from = day(d.get(Tags.BEGIN_DATE));
        String to = day(d.get(Tags.END_DATE));
        String code = d.get(Tags.STOCK_CODE);
        Group g = reply.group("ORDER");
        synchronized (book) {
            List<Order> all = new ArrayList<>(a.past);
            all.addAll(a.orders);
            for (Order o : all) {
                String t = day(TradeBook.stamp(o.created));
                if ((from.isEmpty() || t.compareTo(from) >= 0) && (to.isEmpty() || t.compareTo(to) <= 0)
                        && (code.isEmpty() || code.equals(o.inst.code))) {
                    g.add(orderRec(o));
                }
            }
        }
    }

    /** The day (yyyyMMdd) of a date the records carry, with or without its time. */
    private static String day(String date) {
        return date.length() > 8 ? date.substring(0, 8) : date;
    }

    private void cash(Account a, Msg reply, Rec status) {
        double bp = book.buyingPower(a);
        status.put(Tags.BUYING_POWER, price(bp)).put(Tags.AVAIL_BALANCE, price(a.cash))
                .put(Tags.MARGIN_LIMIT, price(a.credit)).put(Tags.MAX_WITHDRAW_BALANCE, price(a.cash))
                .put(Tags.AVAIL_STOCK_MARKET_VALUE, price(marketValue(a))).put(Tags.MAX_WITHDRAW_AMT, price(a.cash));
        reply.group("CASH_HOLDING").add(new Rec().put(Tags.CURRENCY, a.currency).put(Tags.CASH_BALANCE, price(a.cash))
                .put(Tags.AVAIL_BALANCE, price(a.cash)).put(Tags.ACC_AVAIL_BALANCE, price(a.cash)).put(Tags.BUYING_POWER, price(bp))
                .put(Tags.AVAIL_STOCK_MARKET_VALUE, price(marketValue(a))).put(Tags.ACC_TOTAL_PL, price(marketValue(a) - cost(a)))
                .put(Tags.ACCRUED_INTEREST, "0")
                .put(Tags.CASH_ON_HOLD, price(a.cash + a.credit - bp)).put(Tags.EXCHANGE_RATE, price(book.baseRate(a.currency)))
                .put(Tags.BUY_SELL_CONSIDERATION, price(consideration(a))));
    }

    /** The day's fills: what was sold less what was bought, in the account's currency. */
    private double consideration(Account a) {
        double c = 0;
        for (Order o : a.orders) {
            for (Fill f : o.fills) {
                c += (o.buy ? -1 : 1) * f.qty * f.price * book.rate(o.inst.currency, a);
            }
        }
        return c;
    }

    private void buyingPower(Account a, Rec d, Rec status) {
        double bp = book.buyingPower(a);
        double p = d.num(Tags.PRICE);
        status.put(Tags.CLIENT_NAME, TradeWire.hex(a.name)).put(Tags.BUYING_POWER, price(bp)).put(Tags.AVAIL_BALANCE, price(a.cash))
                .put(Tags.MAX_WITHDRAW_BALANCE, price(a.cash));
        Instrument i = backEnd.market.find(d.get(Tags.STOCK_CODE));
        if (i != null && p > 0) {
            long max = "S".equals(d.get(Tags.BUY_SELL)) ? book.sellable(a, i) : (long) (bp / (p * book.rate(i.currency, a)));
            status.put(Tags.ORDER_QTY, i.lotSize > 0 ? max / i.lotSize * i.lotSize : max);
        }
    }

    private void clientInfo(Account a, Msg reply) {
        User u = backEnd.users.byAccount(a.id);
        reply.group("CLIENT_INFO").add(new Rec().put(Tags.CLIENT_ID, a.id).put(Tags.CLIENT_NAME, TradeWire.hex(a.name))
                .put(Tags.CLIENT_NAME_LOCAL, TradeWire.hex(a.row.get("name_local"))).put(Tags.EMAIL, u == null ? "" : u.email)
                .put(Tags.PHONE_NO, a.row.get("phone")).put(Tags.ADDRESS1, TradeWire.hex(a.row.get("address")))
                .put(Tags.CUSTOMER_ID, a.id).put(Tags.BANK_GATEWAY_INDICATOR, yn(a.flag("bank_gateway"))));
        reply.group("CUSTOMER_INFO").add(new Rec().put(Tags.CUSTOMER_ID, a.id).put(Tags.CLIENT_NAME, TradeWire.hex(a.name))
                .put(Tags.CLIENT_NAME_LOCAL, TradeWire.hex(a.row.get("name_local"))).put(Tags.PHONE_NO, a.row.get("phone"))
                .put(Tags.ADDRESS1, TradeWire.hex(a.row.get("address"))).put(Tags.EMAIL, u == null ? "" : u.email));
        reply.group("TRADE_ACCOUNT").add(new Rec().put(Tags.CLIENT_ID, a.id).put(Tags.CLIENT_ACCOUNT_TYPE, a.row.get("account_type")));
        reply.group("BANK_ACCOUNT").add(new Rec().put(Tags.CLIENT_ID, a.id).put(Tags.BANK_ACCOUNT_NO, a.row.get("bank_account"))
                .put(Tags.BANK_NAME, a.row.get("bank_name")));
    }

    private void autoPortfolio(Account a, Msg reply, Rec status) {
        double value = marketValue(a);
        double cost = 0;
        Group g = reply.group("AUTO_PORTFOLIO");
        for (Position p : a.positions.values()) {
            if (p.qty == 0) {
                continue;
            }
            double mv = p.qty * p.inst.last;
            double rate = book.rate(p.inst.currency, a);
            cost += p.cost * rate;
            g.add(new Rec().put(Tags.CLIENT_ID, a.id).put(Tags.STOCK_CODE, p.inst.code).put(Tags.EXCHANGE_ID, TradeBook.exchangeOf(p.inst))
                    .put(Tags.PRICE, price(p.inst.last)).put(Tags.PORTFOLIO_AVAIL_QTY, book.sellable(a, p.inst)).put(Tags.MARKET_VALUE, price(mv))
                    .put(Tags.ACCRUED_COST, price(p.cost)).put(Tags.UNREALIZED_PL, price(mv - p.cost))
                    .put(Tags.UNREALIZED_PLPCT, price(p.cost == 0 ? 0 : (mv - p.cost) * 100 / p.cost))
                    .put(Tags.WEIGHT, price(value == 0 ? 0 : mv * rate * 100 / value)));
        }
        status.put(Tags.TOTAL_CASH_BAL, price(a.cash)).put(Tags.MARKET_VALUE, price(value)).put(Tags.ASSET_VALUE, price(a.cash + value))
                .put(Tags.TOTAL_UNREALIZED_PL, price(value - cost)).put(Tags.TOTAL_PL, price(value - cost))
                .put(Tags.TOTAL_PLPCT, price(cost == 0 ? 0 : (value - cost) / cost));
    }

    /**
     * The rights issues of trade-rights.csv open to the account: those of the stocks it holds,
     * offered shares for each lot of held shares the issue names.
     */
    private void rights(Account a, Msg reply) {
        Group g = reply.group("RIGHTS_FOR_SUB");
        if (!a.flag("rights_sub")) {
            return;
        }
        for (Map<String, String> r : book.rights) {
            Position p = a.positions.get(r.get("code"));
            long offered = offered(a, r);
            if (offered > 0) {
                long done = a.subscribed.getOrDefault(r.get("entitlement"), 0L);
                g.add(new Rec().put(Tags.CLIENT_ID, a.id).put(Tags.ENTITLEMENT_ID, r.get("entitlement")).put(Tags.STOCK_CODE, p.inst.code)
                        .put(Tags.EXCHANGE_ID, TradeBook.exchangeOf(p.inst)).put(Tags.PRICE, r.get("price"))
                        .put(Tags.EXERCISABLE_QTY, offered - done).put(Tags.EXERCISED_QTY, done)
                        .put(Tags.RATE_FROM, r.get("held")).put(Tags.RATE_TO, r.get("offered"))
                        .put(Tags.TRANS_NAME, r.get("name")).put(Tags.RIGHTS_DATE_FROM, daysFromToday(-Csv.toLong(r.get("opened_days_ago"))))
                        .put(Tags.RIGHTS_DATE_TO, daysFromToday(Csv.toLong(r.get("closes_in_days")))));
            }
        }
    }

    /** The day (yyyyMMdd) that many days from today. */
    private static String daysFromToday(long days) {
        SimpleDateFormat f = new SimpleDateFormat("yyyyMMdd", Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        return f.format(new Date(System.currentTimeMillis() + days * 86_400_000L));
    }

    /** The shares of a rights issue offered to the account: offered for each held shares it holds. */
    private static long offered(Account a, Map<String, String> r) {
        Position p = a.positions.get(r.get("code"));
        long held = Long.parseLong(r.get("held"));
        return p == null || p.qty < held ? 0 : p.qty / held * Long.parseLong(r.get("offered"));
    }

    /**
     * A subscription (UQ258) to a rights issue open to the account: at most the shares still
     * offered, paid from its cash at the price.
     */
    private void subscribe(Account a, Rec d) throws Refusal {
        String id = d.get(Tags.ENTITLEMENT_ID);
        long qty = qty(d, Tags.ORDER_QTY);
        synchronized (book) {
            for (Map<String, String> r : book.rights) {
                if (!r.get("entitlement").equals(id)) {
                    continue;
                }
                long left = offered(a, r) - a.subscribed.getOrDefault(id, 0L);
                if (!a.flag("rights_sub") || offered(a, r) == 0) {
                    break;
                }
                if (qty <= 0 || qty > left) {
                    throw new Refusal("ORE112", "Invalid or unavailable quantity");
                }
                double cost = qty * Double.parseDouble(r.get("price"));
                if (cost > a.cash) {
                    throw new Refusal("ORE113", "Insufficient cash");
                }
                a.cash -= cost;
                a.subscribed.merge(id, qty, Long::sum);
                return;
            }
        }
        throw new Refusal("ORE114", "No rights issue " + id + " open to this account");
    }

    /** The account's authorised persons (trade-auth-persons.csv). */
    private void authPersons(Account a, Msg reply) {
        Group g = reply.group("AUTH_PERSON_INFO");
        for (Map<String, String> r : book.authPersons) {
            if (r.get("account").equals(a.id)) {
                g.add(new Rec().put(Tags.CLIENT_ID, a.id).put(Tags.AUTH_PERSON_ID, r.get("person_id"))
                        .put(Tags.AP_NAME, TradeWire.hex(r.get("name"))).put(Tags.AP_NAME_LOCAL, TradeWire.hex(r.get("name_local")))
                        .put(Tags.AP_TYPE, r.get("type")).put(Tags.AP_STATUS, r.get("doc_type")).put(Tags.DOCUMENT_ID, r.get("document_id")));
            }
        }
    }

    private void pending(Account a, Msg reply, boolean stock) {
        Group g = reply.group(stock ? "STOCK_PEND_TRAN" : "PENDING_TRANS");
        synchronized (book) {
            for (Transfer t : a.transfers) {
                if (t.status.equals("PI") && (t.inst != null) == stock) {
                    Rec r = new Rec().put(Tags.REF_NUM, t.ref).put(Tags.CLIENT_ID, a.id).put(Tags.TRANS_TYPE, stock ? "OST" : "OCW")
                            .put(Tags.STATUS, t.status).put(Tags.TRANS_AMOUNT, price(t.amount)).put(Tags.CURRENCY, a.currency)
                            .put(Tags.CREATED_TIME, createTime(t.created)).put(Tags.UPDATED_TIME, createTime(t.created))
                            .put(Tags.TRANS_DATE, TradeBook.stamp(t.created).substring(0, 8));
                    if (stock) {
                        r.put(Tags.STOCK_CODE, t.inst.code).put(Tags.EXCHANGE_ID, TradeBook.exchangeOf(t.inst)).put(Tags.TRANSFER_QTY, t.qty)
                                .put(Tags.TRAN_TO_LOCATION_ID, t.location).put(Tags.MV_PAYEE, t.payee);
                    } else {
                        // A cash withdrawal goes to the client's bank account.
                        r.put(Tags.BANK_NAME, a.row.get("bank_name")).put(Tags.BANK_ACCOUNT_NO, a.row.get("bank_account"));
                    }
                    g.add(r);
                }
            }
        }
    }

    // ---------------------------------------------------------------- password reset

    /**
     * The forgotten-password reset (GET ?hex=T&lid=&ssid=&email=, each value Base64 of its URL
     * encoding): a known user whose e-mail matches, when given, gets a new password (printed here
     * in place of the e-mail the broker would send). The reply is Base64 of a plain message.
     */
    private void resetPassword(HttpExchange ex, String body) throws Exception {
        Map<String, String> q = TradeWire.params(ex.getRequestURI().getRawQuery(), true);
        User u = backEnd.users.find(field(q, "lid"));
        String email = field(q, "email");
        Msg reply = new Msg("US9");
        if (u == null) {
            reply.group("DEFAULT").add(TradeWire.status(false, "SEE502", "Unknown user ID"));
        } else if (!email.isEmpty() && !email.equalsIgnoreCase(u.email)) {
            reply.group("DEFAULT").add(TradeWire.status(false, "SEE506", "The e-mail address does not match our records"));
        } else {
            u.password = String.format(Locale.US, "R%06d", RANDOM.nextInt(1_000_000));
            System.out.println("TradeServer: new password for " + u.loginId + " sent to " + u.email + ": " + u.password);
            reply.group("DEFAULT").add(TradeWire.status(true, null, null)
                    .put(Tags.RETURN_ERROR_MSG, TradeWire.hex("A new password has been sent to your e-mail address")));
        }
        send(ex, Base64.getEncoder().encode(reply.bytes()));
    }

    private static String field(Map<String, String> q, String name) {
        String v = q.get(name);
        if (v == null || v.isEmpty()) {
            return "";
        }
        return java.net.URLDecoder.decode(new String(Base64.getMimeDecoder().decode(v), StandardCharsets.UTF_8), StandardCharsets.UTF_8);
    }
}
