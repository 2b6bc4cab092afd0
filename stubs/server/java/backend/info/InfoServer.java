package backend.info;

import backend.BackEnd;
import backend.config.ConfigDocuments;
import backend.config.MarketFeeds;
import backend.data.Csv;
import backend.data.Instrument;
import backend.data.Market;
import backend.data.User;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;
import java.util.zip.GZIPOutputStream;

/**
 * Stand-in back end (not part of the app): the broker's info (quote) stream, which the app reads
 * with app.stream.FreeInfoStream over app.net.tcp.SocketConnection. Plain TCP; the app's lines
 * come in as ASCII, "code=arg,arg,...," and CRLF; every frame out is a 16-bit little-endian
 * length and a body, never empty, and a body over 1 KB goes as "Z99" and its gzip.
 *
 * <p>A body is records in app.stream.ConnectionManager's layout: "msgType SOH kind SOH senderId
 * SOH symbol" and "SOH fid=value" per field, records joined by STX. Lines it takes:
 * <ul>
 * <li>A1=channel,..., (the info-only login) and A3=deviceId,serverUrl,osVersion,tag,serial,
 * sessionKey,userAgent, (the login with the trade login's session; an unknown session is
 * refused): answered by message type 1, kind 1 accepted (with the user's service package, FID 1393),
 * kind 0 refused. An A1 login names no user (its "user" is the device or the app version): it
 * belongs to the user whose live trade login gave the address it comes from as the app's own (the
 * login's ip), once there is one; until then (or with several) it has the default service package
 * and no quote meter.</li>
 * <li>B10=id,template,code,... (and L10): each code is answered by message type 14 with the
 * request id: the quote's fields from the market (names, a future's by its month, prices, volume,
 * an index's fund flow, a future's open interest, the latest headlines of the stories about it
 * (the news lines, FIDs 406-409, from data/config-news.csv), the depth of
 * data/info-depth.csv, the broker queue of data/info-brokers.csv, a VN stock's average price and
 * its foreign trading (data/info-foreign.csv), warrant terms, the day's trade log as the config
 * server's trade log has it: FID 2700, "number US HHmmss US flag US volume US price" a trade, RS
 * between; a stock's warrants, FID 1813, "count GS 0 | code GS c|p" a warrant, US between)
 * and, for a list, an index, a future (its product's months) or a
 * ranking (members), its members (FID 1385) with their quotes as child
 * records (such a reply is the one that grows past 1 KB); 888800.HK holds the grey market (FIDs
 * 451/452); a grey market stock on a pre-listing platform ("2099.PM", OME, FUTU) is
 * quoted with the stock's prices; a Stock Connect quota (data/info-quotas.csv) has its balance. A real-time code (no "/") of a logged-in user's stock counts on the user's quote
 * meter; while under the user's quote_limit it is subscribed, and a trade on the market pushes
 * the new price, high, low, volume, turnover, bid and ask (message type 2). B11=code, drops one
 * subscription of the code.</li>
 * <li>C7=type, and C8: the news subscription of the stream; no headlines come this way (the app
 * reads headlines over HTTP).</li>
 * </ul>
 * Records of symbol SM carry the server date and time (FIDs 1105, 1201; every 10 s, which keeps
 * the app's 30 s read timeout from firing) and the quote meter: 1390 the month's limit, 1391 the
 * real-time snapshots used, 1392 the free part of the limit.
 */
public final class InfoServer implements BackEnd.Part {
    static final String SOH = "\u0001";
    static final String STX = "\u0002";
    static final String FS = "\u001C";
    static final String GS = "\u001D";
    static final String RS = "\u001E";
    static final String US = "\u001F";
    static final int COMPRESS_OVER = 1024;
    static final String GREY_PAGE = "888800.HK";
    /** The info service package of a login whose user names none: streaming HK, SSE L1, SZ and US quotes. */
    static final int PACKAGE = 449;

    private final BackEnd backEnd;
    private final Market market;
    private final Map<String, String> lists = new HashMap<>();
    private final Map<String, String[]> brokers = new HashMap<>();
    /** Foreign investors' trading of the day by code (data/info-foreign.csv). */
    private final Map<String, Map<String, String>> foreign = new HashMap<>();
    /** The queue's depth by code: bid quantities, bid broker counts, ask quantities, ask broker counts. */
    private final Map<String, String[]> depth = new HashMap<>();
    /** The daily quotas by code. */
    private final Map<String, Map<String, String>> quotas = new HashMap<>();
    /** The markets the trade desk trades (trade-markets.csv), whose quotes carry their table's spread code. */
    private final List<String> traded = new ArrayList<>();
    /** Real-time snapshots by login id and month. */
    private final Map<String, Integer> meter = new ConcurrentHashMap<>();
    private final List<Session> sessions = new CopyOnWriteArrayList<>();
    private final Consumer<Instrument> onTrade = this::pushTrade;
    private ServerSocket server;
    private ScheduledExecutorService heartbeat;

    public InfoServer(BackEnd backEnd) {
        this.backEnd = backEnd;
        this.market = backEnd.market;
    }

    /** The broker first in the queue of code's ask (ask) or bid side, or null with no queue there. */
    public String firstBroker(String code, boolean ask) {
        String[] queues = brokers.get(code);
        String side = queues == null ? null : queues[ask ? 1 : 0];
        return side == null || side.isBlank() ? null : side.trim().split("\\s+")[0];
    }

    @Override
    public void start() throws IOException {
        for (Map<String, String> row : read("info-lists.csv")) {
            lists.put(row.get("list"), row.get("members"));
        }
        for (Map<String, String> row : read("info-brokers.csv")) {
            brokers.put(row.get("code"), new String[] {row.get("bid"), row.get("ask")});
        }
        for (Map<String, String> row : read("info-depth.csv")) {
            depth.put(row.get("code"), new String[] {row.get("bid_qty"), row.get("bid_brokers"), row.get("ask_qty"), row.get("ask_brokers")});
        }
        for (Map<String, String> row : read("info-foreign.csv")) {
            foreign.put(row.get("code"), row);
        }
        for (Map<String, String> row : read("info-quotas.csv")) {
            quotas.put(row.get("code"), row);
        }
        for (Map<String, String> row : read("trade-markets.csv")) {
            traded.add(row.get("market"));
        }
        server = new ServerSocket();
        server.setReuseAddress(true);
        server.bind(new InetSocketAddress(InetAddress.getByName(backEnd.host), backEnd.port("info")));
        Thread acceptor = new Thread(this::accept, "info-accept");
        acceptor.setDaemon(true);
        acceptor.start();
        heartbeat = Executors.newSingleThreadScheduledExecutor(r -> {
            Thread t = new Thread(r, "info-heartbeat");
            t.setDaemon(true);
            return t;
        });
        heartbeat.scheduleAtFixedRate(() -> sessions.stream().filter(s -> s.loggedIn).forEach(s -> s.send(status(null))),
                10, 10, TimeUnit.SECONDS);
        market.addListener(onTrade);
    }

    @Override
    public void stop() {
        market.removeListener(onTrade);
        if (heartbeat != null) {
            heartbeat.shutdownNow();
        }
        try {
            if (server != null) {
                server.close();
            }
        } catch (IOException ignored) {
            // closing anyway
        }
        sessions.forEach(Session::close);
    }

    @Override
    public String describe() {
        return "InfoServer: info stream on tcp://" + backEnd.host + ":" + backEnd.port("info");
    }

    private List<Map<String, String>> read(String name) throws IOException {
        Path file = backEnd.dataDir.resolve(name);
        return Files.exists(file) ? Csv.read(file) : new ArrayList<>();
    }

    private void accept() {
        while (!server.isClosed()) {
            try {
                Session session = new Session(server.accept());
                sessions.add(session);
                Thread reader = new Thread(session, "info-session");
                reader.setDaemon(true);
                reader.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    /** The frame of one body: 16-bit little-endian length, the body, "Z99" and gzip past 1 KB. */
    static byte[] frame(String body) throws IOException {
        byte[] data = body.getBytes(StandardCharsets.UTF_8);
        if (data.length > COMPRESS_OVER) {
            ByteArrayOutputStream zipped = new ByteArrayOutputStream();
            zipped.write(new byte[] {'Z', '9', '9'});
            try (GZIPOutputStream gzip = new GZIPOutputStream(zipped)) {
                gzip.write(data);
            }
            data = zipped.toByteArray();
        }
        if (data.length == 0 || data.length > 0xFFFF) {
            throw new IOException("no frame holds " + data.length + " bytes");
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream(data.length + 2);
        out.write(data.length & 0xFF);
        out.write(data.length >> 8);
        out.write(data);
        return out.toByteArray();
    }

    static StringBuilder record(int msgType, int senderId, String symbol) {
        return new StringBuilder().append(msgType).append(SOH).append(1).append(SOH).append(senderId).append(SOH)
                .append(symbol);
    }

    static void field(StringBuilder record, int fid, Object value) {
        record.append(SOH).append(fid).append('=').append(value instanceof Double ? num((Double) value) : value);
    }

    static String num(double value) {
        String text = String.format(Locale.ROOT, "%.4f", value);
        return text.replaceAll("0+$", "").replaceAll("\\.$", "");
    }

    /** An SM record: the server's date and time, and the quote meter of user when given. */
    private String status(User user) {
        Date now = new Date();
        StringBuilder r = record(2, 0, "SM");
        field(r, 1105, new SimpleDateFormat("yyyyMMdd", Locale.US).format(now));
        field(r, 1201, new SimpleDateFormat("HHmmss", Locale.US).format(now));
        if (user != null) {
            field(r, 1390, user.quoteLimit);
            field(r, 1391, meter.getOrDefault(meterKey(user), 0));
            field(r, 1392, user.quoteLimit);
        }
        return r.toString();
    }

    private static String meterKey(User user) {
        return user.loginId + ":" + YearMonth.now();
    }

    /** Counts one real-time snapshot for user; false once the month's limit is used up. */
    private boolean count(User user) {
        boolean[] counted = {false};
        meter.compute(meterKey(user), (k, used) -> {
            int n = used == null ? 0 : used;
            counted[0] = n < user.quoteLimit;
            return counted[0] ? n + 1 : n;
        });
        return counted[0];
    }

    /** The instrument of an info-stream code as the app writes it (0700.HK, 700.HK, /0700.HK, 601939.SS1). */
    Instrument resolve(String symbol) {
        String code = bare(symbol);
        Instrument i = market.find(code);
        int dot = code.lastIndexOf('.');
        if (i == null && dot > 0) {
            String tail = code.substring(dot + 1);
            if (tail.equals("HK")) {
                i = market.find(code.substring(0, dot));
            } else if (tail.matches("(SS|SZ)\\d")) {
                // The app writes an A-share's code without its leading zeros (1.SZ1 for 000001).
                String head = code.substring(0, dot);
                head = head.matches("\\d{1,5}") ? String.format(Locale.ROOT, "%06d", Integer.parseInt(head)) : head;
                i = market.find(head + "." + tail.substring(0, 2));
            } else if (tail.matches("OME|PM|FUTU")) {
                i = market.find(code.substring(0, dot));
                i = i != null && i.type.equals("GREY") ? i : null;
            }
        }
        return i;
    }

    /** The code without the delayed mark "/". */
    static String bare(String symbol) {
        return symbol.replace("/", "");
    }

    /** The depth of data/info-depth.csv, or null without a row: bid quantities, bid counts, ask quantities, ask counts. */
    public String[] depth(String code) {
        return depth.get(code);
    }

    private void quoteFields(StringBuilder r, Instrument i) {
        field(r, 401, i.type.equals("FUTURE") ? month(i) : i.name("en"));
        field(r, 402, i.name("tc"));
        field(r, 423, i.name("sc"));
        // The name of the spread table the WS ticket and amend form step by (Quote2.currencyCode):
        // the table of the quote's currency, named by its spread code.
        field(r, 151, ConfigDocuments.spreadCode(i.currency));
        field(r, 271, i.lotSize);
        field(r, 303, i.prevClose);
        field(r, 322, i.open);
        if (traded.contains(i.market)) {
            field(r, 153, ConfigDocuments.spreadCode(i.currency));
        }
        if (vn(i)) {
            // A VN stock's ceiling and floor.
            field(r, 332, i.dailyLimit(true));
            field(r, 333, i.dailyLimit(false));
            Map<String, String> f = foreign.get(i.code);
            if (f != null) {
                field(r, 2268, Double.valueOf(f.get("buy_volume")));
                field(r, 2275, Double.valueOf(f.get("buy_price")));
                field(r, 2269, Double.valueOf(f.get("sell_volume")));
                field(r, 2276, Double.valueOf(f.get("sell_price")));
            }
        }
        tradeFields(r, i);
        if (i.fundFlow != 0) {
            field(r, 2260, i.fundFlow);
        }
        if (i.openInterest > 0) {
            field(r, 254, i.openInterest);
        }
        if (i.prevVolume > 0) {
            field(r, 381, (double) i.prevVolume);
        }
        if (i.ptVolume > 0) {
            field(r, 2271, (double) i.ptVolume);
        }
        if (i.prevOpenInterest > 0) {
            field(r, 202, i.openInterest - i.prevOpenInterest);
        }
        if (i.lifeHigh > 0) {
            field(r, 312, i.lifeHigh);
            field(r, 313, i.lifeLow);
        }
        if (!i.expiry.isEmpty()) {
            field(r, 1109, i.expiry);
        }
        // The news lines (FIDs 406-409): the latest headlines of the stories about it.
        List<String> news = backEnd.config.feeds.headlines(i, 4);
        for (int line = 0; line < news.size(); line++) {
            field(r, 406 + line, news.get(line));
        }
        String[] levels = depth.get(i.code);
        if (i.bid > 0 && i.ask > 0) {
            double tick = tick(i);
            field(r, 309, i.bid);
            field(r, 310, i.ask);
            for (int side = 0; levels != null && side < 2; side++) {
                String[] qty = levels[2 * side].split("\\s+");
                String[] count = levels[2 * side + 1].split("\\s+");
                for (int level = 0; level < Math.min(5, qty.length); level++) {
                    if (level > 0) {
                        field(r, (side == 0 ? 360 : 364) + level, side == 0 ? Math.max(0, i.bid - level * tick) : i.ask + level * tick);
                    }
                    field(r, (side == 0 ? 1371 : 1376) + level, qty[level] + US + count[level]);
                    if (vn(i) && level > 0) {
                        // A VN login's app reads the deeper levels' quantities alone, from 203-206 and 207-210.
                        field(r, (side == 0 ? 202 : 206) + level, qty[level]);
                    }
                }
                field(r, side == 0 ? 252 : 253, qty[0]);
            }
        }
        String[] queue = brokers.get(i.code);
        if (queue != null) {
            field(r, 1361, String.join(US, queue[0].split("\\s+")));
            field(r, 1362, String.join(US, queue[1].split("\\s+")));
        }
        if (!i.putCall.isEmpty()) {
            field(r, 24, i.putCall);
            field(r, 346, i.strike);
        }
        Instrument underlying = i.underlying.isEmpty() ? null : market.find(i.market, i.underlying);
        if (underlying != null) {
            field(r, 1949, underlying.ric);
        }
        StringBuilder warrants = new StringBuilder();
        int count = 0;
        for (Instrument w : market.ofType("WARRANT")) {
            if (w.market.equals(i.market) && w.underlying.equals(i.code)) {
                warrants.append(count++ > 0 ? US : "").append(w.ric).append(GS).append(w.putCall.equals("P") ? "p" : "c");
            }
        }
        if (count > 0) {
            field(r, 1813, count + GS + 0 + "|" + warrants);
        }
        if (!i.type.equals("INDEX") && !i.type.equals("GREY") && backEnd.config != null) {
            List<MarketFeeds.Tick> ticks = backEnd.config.feeds.ticks(i, 0);
            StringBuilder log = new StringBuilder();
            for (int n = 1; n <= ticks.size(); n++) {
                MarketFeeds.Tick tick = ticks.get(n - 1);
                log.append(n > 1 ? RS : "").append(n).append(US).append(tick.time.format(DateTimeFormatter.ofPattern("HHmmss")))
                        .append(US).append(tick.flag).append(US).append(tick.volume).append(US).append(num(tick.price));
            }
            field(r, 2700, log);
        }
    }

    /** A futures contract's English name on the stream: its month, as DEC26 (the WS futures page heads and sorts its rows by it). */
    static String month(Instrument i) {
        return LocalDate.parse(i.expiry, DateTimeFormatter.BASIC_ISO_DATE).format(DateTimeFormatter.ofPattern("MMMyy", Locale.ENGLISH))
                .toUpperCase(Locale.ROOT);
    }

    private static void tradeFields(StringBuilder r, Instrument i) {
        field(r, 304, i.last);
        field(r, 301, i.high);
        field(r, 302, i.low);
        // A VN login's app reads a stock's volume and turnover from 376 and 377 (372 and 373 are an
        // index's there).
        field(r, vn(i) ? 376 : 372, (double) i.volume);
        field(r, vn(i) ? 377 : 373, i.turnover);
        if (vn(i) && i.volume > 0) {
            // The day's average price: its turnover over its volume.
            field(r, 334, (double) Math.round(i.turnover / i.volume));
        }
        if (!i.type.equals("INDEX") && i.prevClose > 0) {
            // The day's fluctuation: its range in % of the previous close.
            field(r, 317, (i.high - i.low) * 100 / i.prevClose);
        }
    }

    /** A stock of a VN exchange (HOSE, HNX, UPCOM). */
    static boolean vn(Instrument i) {
        return i.currency.equals("VND") && !i.type.equals("INDEX");
    }

    /** The price step of the instrument's market at its bid (Instrument.step). */
    static double tick(Instrument i) {
        return i.step(i.bid);
    }

    /**
     * The members of a list (data/info-lists.csv), of an index (the stocks and ETFs of its
     * currency but GEM's, as the config server's index members), of a futures contract (its product's
     * months, which the futures page lists) or of a ranking ".KIND.TYPE" (KIND PGST %
     * gainers, PLST % losers, VOST volume, TOST turnover: the top 10 of the members, onBoard, of
     * the list type's board in the market of vn, a VN login's stream, or else HK's); null when the
     * code holds none.
     */
    List<String> members(String symbol, boolean vn) {
        String code = bare(symbol);
        String members = lists.get(code);
        if (members != null) {
            return Arrays.asList(members.split("\\s+"));
        }
        Instrument index = resolve(symbol);
        if (index != null && index.type.equals("INDEX")) {
            List<String> out = new ArrayList<>();
            market.all().stream().filter(i -> i.currency.equals(index.currency))
                    .filter(i -> (i.type.equals("STOCK") || i.type.equals("ETF")) && !i.gem()).forEach(i -> out.add(i.ric));
            return out;
        }
        if (index != null && index.type.equals("FUTURE")) {
            List<String> out = new ArrayList<>();
            market.ofType("FUTURE").stream().filter(i -> product(i).equals(product(index))).forEach(i -> out.add(i.ric));
            return out;
        }
        String[] rank = code.split("\\.");
        if (rank.length != 3 || !rank[0].isEmpty()) {
            return null;
        }
        Comparator<Instrument> order = switch (rank[1]) {
            case "PGST" -> Comparator.comparingDouble(Instrument::changePercent).reversed();
            case "PLST" -> Comparator.comparingDouble(Instrument::changePercent);
            case "VOST" -> Comparator.comparingDouble((Instrument i) -> i.volume).reversed();
            case "TOST" -> Comparator.comparingDouble((Instrument i) -> i.turnover).reversed();
            default -> null;
        };
        String board = board(rank[2], vn);
        if (order == null || board == null) {
            return null;
        }
        List<String> out = new ArrayList<>();
        market.all().stream().filter(i -> onBoard(i, board)).sorted(order).limit(10).forEach(i -> out.add(i.ric));
        return out;
    }

    /**
     * The board of a ranking's list type (the app's RankListType): in VN 0 all (VN), 1 HOSE, 2 HNX,
     * 3 UPCOM; else 1 HK, 8 SB, 4 and 6 NB, 5 and 7 SH, 9 and 11 SZNB, 10 and 12 SZ, 2 WRNT, 3 GEM,
     * 201 and 211 NASDAQ, 202 and 212 NYSE, 203 and 213 AMEX; null for another.
     */
    static String board(String type, boolean vn) {
        return vn ? switch (type) {
            case "0" -> "VN";
            case "1" -> "HOSE";
            case "2" -> "HNX";
            case "3" -> "UPCOM";
            default -> null;
        } : switch (type) {
            case "1" -> "HK";
            case "8" -> "SB";
            case "4", "6" -> "NB";
            case "5", "7" -> "SH";
            case "9", "11" -> "SZNB";
            case "10", "12" -> "SZ";
            case "2" -> "WRNT";
            case "3" -> "GEM";
            case "201", "211" -> "NASDAQ";
            case "202", "212" -> "NYSE";
            case "203", "213" -> "AMEX";
            default -> null;
        };
    }

    /** A futures contract's product: its code without the month letter and year digit (HSIZ6: HSI). */
    static String product(Instrument future) {
        return future.code.substring(0, Math.max(0, future.code.length() - 2));
    }

    /** The market of a ranking's board (HK, SB, GEM, WRNT; NB, SH; SZNB, SZ; NASDAQ, NYSE, AMEX; HOSE, HNX, UPCOM); null for VN. */
    static String boardMarket(String board) {
        return switch (board) {
            case "HK", "SB", "GEM", "WRNT" -> "HK";
            case "NB", "SH" -> "SH";
            case "SZNB", "SZ" -> "SZ";
            case "NASDAQ", "NYSE", "AMEX" -> "US";
            case "HOSE", "HNX", "UPCOM" -> board;
            default -> null;
        };
    }

    /**
     * Whether i is on a ranking's board: HK the main board's stocks and ETFs (not GEM's), SB its stocks, GEM the GEM stocks, WRNT the HK warrants; NB and SH the SSE
     * stocks and ETFs, SZNB and SZ the SZSE ones; NASDAQ, NYSE, AMEX the US stocks and ETFs of that
     * exchange (info-stream codes .O, .N, .A); HOSE, HNX, UPCOM that exchange's stocks and ETFs, VN
     * those of all three (VND).
     */
    static boolean onBoard(Instrument i, String board) {
        boolean equity = i.type.equals("STOCK") || i.type.equals("ETF");
        boolean gem = i.gem();
        return (board.equals("VN") ? i.currency.equals("VND") : i.market.equals(boardMarket(board))) && switch (board) {
            case "HK" -> equity && !gem;
            case "SB" -> i.type.equals("STOCK") && !gem;
            case "GEM" -> i.type.equals("STOCK") && gem;
            case "WRNT" -> i.type.equals("WARRANT");
            case "NASDAQ" -> equity && i.ric.endsWith(".O");
            case "NYSE" -> equity && i.ric.endsWith(".N");
            case "AMEX" -> equity && i.ric.endsWith(".A");
            default -> equity;
        };
    }

    /**
     * The grey market page: "key RS FS page code name firstTradeDate" per stock with a listing
     * date (instruments.csv), US between.
     */
    private void greyFields(StringBuilder r) {
        StringBuilder en = new StringBuilder();
        StringBuilder tc = new StringBuilder();
        int key = 0;
        for (Instrument i : market.ofType("GREY")) {
            if (i.listingDate.isEmpty()) {
                continue;
            }
            String firstTrade = LocalDate.parse(i.listingDate, DateTimeFormatter.BASIC_ISO_DATE)
                    .format(DateTimeFormatter.ofPattern("dd/MM/yyyy"));
            key++;
            String head = (key > 1 ? US : "") + key + RS + FS + key + " " + i.code + " ";
            en.append(head).append(i.name("en")).append(' ').append(firstTrade);
            tc.append(head).append(i.name("tc")).append(' ').append(firstTrade);
        }
        field(r, 451, en);
        field(r, 452, tc);
    }

    /** A daily quota: the balance left (FID 372), the amount used (373) and the percent left (270). */
    private static void quotaFields(StringBuilder r, Map<String, String> q) {
        double quota = Csv.toDouble(q.get("quota"));
        double used = Csv.toDouble(q.get("used"));
        field(r, 372, quota - used);
        field(r, 373, used);
        field(r, 270, Math.round((quota - used) * 100 / quota));
    }

    private void pushTrade(Instrument i) {
        for (Session session : sessions) {
            for (String symbol : session.subscribed.keySet()) {
                if (resolve(symbol) == i) {
                    StringBuilder r = record(2, 0, symbol);
                    tradeFields(r, i);
                    if (i.bid > 0 && i.ask > 0) {
                        field(r, 309, i.bid);
                        field(r, 310, i.ask);
                    }
                    session.send(r.toString());
                }
            }
        }
    }

    /** One app connection. */
    final class Session implements Runnable {
        final Socket socket;
        final OutputStream out;
        /**
         * The user: by the session key of an A3 login; for an A1 login, the user whose live trade
         * login holds its address (user()); null when none.
         */
        User user;
        boolean sessionLogin;
        boolean loggedIn;
        /** Codes subscribed, as the app wrote them, and how many requests hold each. */
        final Map<String, Integer> subscribed = new ConcurrentHashMap<>();

        Session(Socket socket) throws IOException {
            this.socket = socket;
            this.out = socket.getOutputStream();
        }

        @Override
        public void run() {
            try (BufferedReader in = new BufferedReader(
                    new InputStreamReader(socket.getInputStream(), StandardCharsets.US_ASCII))) {
                String line;
                while ((line = in.readLine()) != null) {
                    if (!line.isEmpty()) {
                        handle(line);
                    }
                }
            } catch (IOException e) {
                // the app closed the connection
            } finally {
                close();
            }
        }

        void handle(String line) {
            int eq = line.indexOf('=');
            String code = (eq < 0 ? line : line.substring(0, eq)).trim();
            String[] args = eq < 0 ? new String[0] : line.substring(eq + 1).split(",", -1);
            if (code.equals("A1") || code.equals("A3")) {
                sessionLogin = code.equals("A3");
                user = sessionLogin ? bySession(args.length > 5 ? args[5] : "") : null;
                loggedIn = !sessionLogin || user != null;
                send("1" + SOH + (loggedIn ? 1 : 0) + SOH + 0 + SOH + (loggedIn ? SOH + "1393=" + (user() != null && user().infoPackage > 0 ? user().infoPackage : PACKAGE) : ""));
                if (!loggedIn) {
                    close();
                    return;
                }
                send(status(user()));
            } else if (!loggedIn) {
                return;
            } else if ((code.equals("B10") || code.equals("L10")) && args.length > 2) {
                int id = (int) Csv.toLong(args[0]);
                for (int k = 2; k < args.length; k++) {
                    if (!args[k].isBlank()) {
                        snapshot(id, args[k].trim());
                    }
                }
            } else if (code.equals("B11")) {
                for (String symbol : args) {
                    subscribed.computeIfPresent(symbol.trim(), (s, n) -> n > 1 ? n - 1 : null);
                }
            }
        }

        User user() {
            if (!sessionLogin) {
                user = byAddress(socket.getInetAddress().getHostAddress());
            }
            return user;
        }

        /** The user whose live trade login holds this address (the latest login from it); null when none. */
        private User byAddress(String address) {
            for (User u : backEnd.users.all()) {
                if (u.sessionKey != null && address.equals(u.clientIp)) {
                    return u;
                }
            }
            return null;
        }

        private User bySession(String key) {
            for (User u : backEnd.users.all()) {
                if (!key.isEmpty() && key.equals(u.sessionKey)) {
                    return u;
                }
            }
            return null;
        }

        void snapshot(int id, String symbol) {
            StringBuilder r = record(14, id, symbol);
            Instrument i = resolve(symbol);
            boolean metered = false;
            if (bare(symbol).equals(GREY_PAGE)) {
                greyFields(r);
            } else if (quotas.containsKey(bare(symbol))) {
                quotaFields(r, quotas.get(bare(symbol)));
            } else if (i != null) {
                quoteFields(r, i);
                User u = user();
                boolean realTime = !symbol.contains("/");
                metered = realTime && u != null && !i.type.equals("INDEX");
                if (realTime && (!metered || count(u))) {
                    subscribed.merge(symbol, 1, Integer::sum);
                }
            }
            User owner = user();
            List<String> members = members(symbol, owner != null && owner.vnLogin);
            if (members != null) {
                field(r, 1385, members.size() + GS + 0 + GS + String.join(US, members));
                for (String member : members) {
                    Instrument m = resolve(member);
                    if (m != null) {
                        StringBuilder child = record(14, id, member);
                        quoteFields(child, m);
                        r.append(STX).append(child);
                    }
                }
            }
            send(r.toString());
            if (metered) {
                send(status(user));
            }
        }

        synchronized void send(String body) {
            try {
                out.write(frame(body));
                out.flush();
            } catch (IOException e) {
                close();
            }
        }

        void close() {
            sessions.remove(this);
            try {
                socket.close();
            } catch (IOException ignored) {
                // closed already
            }
        }
    }
}
