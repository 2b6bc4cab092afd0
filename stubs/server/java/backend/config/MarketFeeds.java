package backend.config;

import backend.BackEnd;
import backend.config.ConfigServer.Reply;
import backend.config.ConfigServer.Request;
import backend.data.Csv;
import backend.data.Instrument;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.TreeSet;

import static backend.config.ConfigServer.xml;

/**
 * Stand-in back end (not part of the app): the market data and news the app fetches over HTTP, in
 * the formats of ResponseDispatcher's handlers: stock lookup, security list, trade log, price
 * history, index quote, watchlist profiles, index members, chart images, news headlines and
 * stories, fundamentals. Everything comes from the shared market (its prices as they stand,
 * with the fills the other parts make through Market.trade) and data/config-news.csv; the
 * day's earlier ticks and the past days' bars are drawn from each instrument's open, high, low,
 * last and volume by a random walk seeded with its code and the date, so that they agree with
 * the quote and stay the same on every request of the day.
 */
public final class MarketFeeds {
    static final ZoneId MARKET_ZONE = ZoneId.of("Asia/Hong_Kong");
    private static final DateTimeFormatter NEWS_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss", Locale.ROOT);
    private static final DateTimeFormatter XML_TIME = DateTimeFormatter.ofPattern("yyyy/MM/dd HH:mm:ss", Locale.ROOT);
    private static final DateTimeFormatter APP_TIME = DateTimeFormatter.ofPattern("MM/dd/yyyy HH:mm:ss", Locale.ROOT);

    /** One trade of the trade log. */
    public static final class Tick {
        public final LocalTime time;
        public final double price;
        public final long volume;
        /** A trade at the ask, B at the bid (the app's flags). */
        public final String flag;

        Tick(LocalTime time, double price, long volume, String flag) {
            this.time = time;
            this.price = price;
            this.volume = volume;
            this.flag = flag;
        }
    }

    private final BackEnd backEnd;
    private final ConfigServer server;
    private final List<Map<String, String>> news;
    /** The fills of this run by instrument code, in order. */
    private final Map<String, List<Tick>> fills = new HashMap<>();
    private final Map<String, Long> lastVolume = new HashMap<>();
    /** The middle of each instrument's quote before its last trade. */
    private final Map<String, Double> lastMid = new HashMap<>();

    MarketFeeds(BackEnd backEnd, ConfigServer server) throws IOException {
        this.backEnd = backEnd;
        this.server = server;
        this.news = Csv.read(backEnd.dataDir.resolve("config-news.csv"));
        this.news.sort((a, b) -> b.get("time").compareTo(a.get("time")));
        for (Instrument i : backEnd.market.all()) {
            lastVolume.put(i.code, i.volume);
            lastMid.put(i.code, (i.bid + i.ask) / 2);
        }
        backEnd.market.addListener(this::onTrade);
    }

    private synchronized void onTrade(Instrument i) {
        long before = lastVolume.getOrDefault(i.code, 0L);
        lastVolume.put(i.code, i.volume);
        // A (at the ask) when over the middle of the quote the trade met, which a trade through it moves.
        String flag = i.last >= lastMid.getOrDefault(i.code, i.ask) ? "A" : "B";
        lastMid.put(i.code, (i.bid + i.ask) / 2);
        fills.computeIfAbsent(i.code, k -> new ArrayList<>())
                .add(new Tick(LocalTime.now(MARKET_ZONE).withNano(0), i.last, i.volume - before, flag));
    }

    private Instrument instrument(Request request, String name) {
        return backEnd.market.find(request.get(name, ""));
    }

    private static Random random(Instrument i, LocalDate day) {
        return new Random((i.code + day).hashCode());
    }

    private static double round(double price) {
        return Math.round(price * 1000) / 1000.0;
    }

    // ------------------------------------------------------------------ trade log

    /** A price moved to the nearest step of the instrument's price table (Instrument.step). */
    private static double onStep(Instrument i, double price) {
        double step = i.step(price);
        return round(Math.round(price / step) * step);
    }

    /**
     * The day's trades (day 0 today, 1 the trading day before): ticks from 09:30 that start at
     * the open, touch the high and the low and end at the last price, at prices on the
     * instrument's price steps, whose volumes (whole lots of random sizes, one lot at least) add
     * up to the day's volume (for the day before, they end at the previous close), then today's fills.
     */
    public synchronized List<Tick> ticks(Instrument i, int day) {
        LocalDate date = tradingDay(LocalDate.now(MARKET_ZONE), day);
        Random random = random(i, date);
        double open = day == 0 ? i.open : onStep(i, i.prevClose * (1 + (random.nextDouble() - 0.5) * 0.02));
        double close = day == 0 ? i.last : i.prevClose;
        double high = day == 0 ? i.high : onStep(i, Math.max(open, close) * (1 + random.nextDouble() * 0.01));
        double low = day == 0 ? i.low : onStep(i, Math.min(open, close) * (1 - random.nextDouble() * 0.01));
        long volume = day == 0 ? i.volume - fillVolume(i) : i.volume;
        long lot = Math.max(1, i.lotSize);
        // Up to 24 trades, each of one lot at least: a day of fewer lots has as many trades.
        int count = (int) Math.max(1, Math.min(24, volume / lot));
        double[] weights = new double[count];
        double total = 0;
        for (int t = 0; t < count; t++) {
            weights[t] = 0.2 + random.nextDouble();
            total += weights[t];
        }
        long extra = Math.max(0, volume - count * lot);
        long left = volume;
        double[] path = {open, random.nextBoolean() ? high : low, 0, close};
        path[2] = path[1] == high ? low : high;
        List<Tick> ticks = new ArrayList<>();
        for (int t = 0; t < count; t++) {
            double at = count == 1 ? 3 : t * 3.0 / (count - 1);
            int leg = Math.min(2, (int) at);
            double price = path[leg] + (path[leg + 1] - path[leg]) * (at - leg);
            if (t > 0 && t < count - 1 && at != leg) {
                price += (random.nextDouble() - 0.5) * (high - low) * 0.1;
            }
            price = Math.max(low, Math.min(high, onStep(i, price)));
            LocalTime time = LocalTime.of(9, 30).plusMinutes(t * 390L / count);
            long qty = t < count - 1 ? lot + (long) (extra * weights[t] / total) / lot * lot : left;
            left -= qty;
            ticks.add(new Tick(time, price, Math.max(qty, 0), random.nextBoolean() ? "A" : "B"));
        }
        if (day == 0) {
            ticks.addAll(fills.getOrDefault(i.code, Collections.emptyList()));
        }
        return ticks;
    }

    private long fillVolume(Instrument i) {
        long total = 0;
        for (Tick tick : fills.getOrDefault(i.code, Collections.emptyList())) {
            total += tick.volume;
        }
        return total;
    }

    static LocalDate tradingDay(LocalDate from, int back) {
        LocalDate day = from;
        for (int n = 0; n < back || day.getDayOfWeek() == DayOfWeek.SATURDAY || day.getDayOfWeek() == DayOfWeek.SUNDAY; ) {
            day = day.minusDays(1);
            if (day.getDayOfWeek() != DayOfWeek.SATURDAY && day.getDayOfWeek() != DayOfWeek.SUNDAY) {
                n++;
            }
        }
        return day;
    }

    /**
     * ssALLTLProxy.aspx?item=&seqno=&pagesize=&date=&OMD=: the trades from number seqno on, one a
     * line "ric,number,flag,HH,mm,ss,price,volume" (without the seconds when OMD is 0).
     */
    Reply tradeLog(Request request) {
        Instrument i = instrument(request, "item");
        if (i == null) {
            return Reply.notFound("no such instrument: " + request.get("item", ""));
        }
        List<Tick> ticks = ticks(i, request.getInt("date", 0) == 0 ? 0 : 1);
        int from = Math.max(1, request.getInt("seqno", 1));
        int size = Math.max(1, request.getInt("pagesize", 1000));
        boolean seconds = request.getInt("OMD", 1) != 0;
        StringBuilder out = new StringBuilder();
        for (int n = from; n < from + size && n <= ticks.size(); n++) {
            Tick tick = ticks.get(n - 1);
            out.append(i.ric).append(',').append(n).append(',').append(tick.flag).append(',')
                    .append(tick.time.getHour()).append(',').append(tick.time.getMinute()).append(',');
            if (seconds) {
                out.append(tick.time.getSecond()).append(',');
            }
            out.append(tick.price).append(',').append(tick.volume).append("\r\n");
        }
        return Reply.text(out.toString());
    }

    // ------------------------------------------------------------------ history

    /**
     * ssTS1Proxy.aspx?item=&period=D|W|M: one bar a line "MM/dd/yyyy,open,high,low,close,volume",
     * oldest first, the last bar being today's quote.
     */
    Reply priceHistory(Request request) {
        Instrument i = instrument(request, "item");
        if (i == null) {
            return Reply.notFound("no such instrument: " + request.get("item", ""));
        }
        String period = request.get("period", "D").toUpperCase(Locale.ROOT);
        int count = period.equals("M") ? 36 : period.equals("W") ? 52 : 120;
        LocalDate today = LocalDate.now(MARKET_ZONE);
        Random random = random(i, today);
        List<String> lines = new ArrayList<>();
        double close = i.last;
        double open = i.open;
        double high = i.high;
        double low = i.low;
        long volume = i.volume;
        LocalDate day = tradingDay(today, 0);
        double step = period.equals("M") ? 0.06 : period.equals("W") ? 0.03 : 0.015;
        for (int n = 0; n < count; n++) {
            lines.add(String.format(Locale.ROOT, "%s,%s,%s,%s,%s,%d", day.format(DateTimeFormatter.ofPattern("MM/dd/yyyy")),
                    round(open), round(high), round(low), round(close), volume));
            close = n == 0 ? i.prevClose : open * (1 + (random.nextDouble() - 0.5) * step * 0.5);
            open = close * (1 + (random.nextDouble() - 0.5) * step);
            high = Math.max(open, close) * (1 + random.nextDouble() * step * 0.5);
            low = Math.min(open, close) * (1 - random.nextDouble() * step * 0.5);
            volume = (long) (i.volume * (0.5 + random.nextDouble()));
            day = period.equals("M") ? day.minusMonths(1) : period.equals("W") ? day.minusWeeks(1) : tradingDay(day, 1);
        }
        Collections.reverse(lines);
        return Reply.text("Date,Open,High,Low,Close,Volume\r\n" + String.join("\r\n", lines) + "\r\n");
    }

    /**
     * WebChart/Chart.aspx?Sym=: the web chart's page, its series the code's bars (those of
     * priceHistory, daily unless a period is named), one table row a bar.
     */
    Reply webChart(Request request) {
        request.query.put("item", request.get("Sym", ""));
        Reply bars = priceHistory(request);
        if (bars.status != 200) {
            return bars;
        }
        StringBuilder out = new StringBuilder("<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\"><title>")
                .append(xml(request.get("Sym", ""))).append("</title></head>\n<body>\n<table>\n");
        for (String bar : new String(bars.body, StandardCharsets.UTF_8).trim().split("\r\n")) {
            out.append("<tr><td>").append(xml(bar).replace(",", "</td><td>")).append("</td></tr>\n");
        }
        return Reply.html(out.append("</table>\n</body></html>\n").toString());
    }

    /**
     * An index's (or any instrument's) day in one line after a header: "ric,name,open,volume,
     * high,volume,low,volume,close,volume", each volume the day's volume by that point.
     */
    Reply indexQuote(Request request) {
        Instrument i = instrument(request, "item");
        if (i == null) {
            return Reply.notFound("no such instrument: " + request.get("item", ""));
        }
        List<Tick> ticks = ticks(i, 0);
        long[] at = new long[4];
        long sum = 0;
        double high = Double.NEGATIVE_INFINITY;
        double low = Double.POSITIVE_INFINITY;
        for (int n = 0; n < ticks.size(); n++) {
            Tick tick = ticks.get(n);
            sum += tick.volume;
            if (n == 0) {
                at[0] = sum;
            }
            if (tick.price > high) {
                high = tick.price;
                at[1] = sum;
            }
            if (tick.price < low) {
                low = tick.price;
                at[2] = sum;
            }
            at[3] = sum;
        }
        return Reply.text(String.format(Locale.ROOT, "Ric,Name,Open,Vol,High,Vol,Low,Vol,Close,Vol\r\n%s,%s,%s,%d,%s,%d,%s,%d,%s,%d\r\n",
                i.ric, i.name("en"), i.open, at[0], i.high, at[1], i.low, at[2], i.last, at[3]));
    }

    /** quotehandler.dll / chart.aspx?item=&width=&height=: today's ticks as a chart image. */
    Reply chartImage(Request request) throws IOException {
        Instrument i = instrument(request, "item");
        if (i == null) {
            return Reply.notFound("no such instrument: " + request.get("item", ""));
        }
        List<Double> prices = new ArrayList<>();
        List<Long> volumes = new ArrayList<>();
        for (Tick tick : ticks(i, 0)) {
            prices.add(tick.price);
            volumes.add(tick.volume);
        }
        int width = Math.max(16, Math.min(2000, request.getInt("width", 300)));
        int height = Math.max(16, Math.min(2000, request.getInt("height", 100) + request.getInt("volheight", 0)));
        return Reply.png(Images.chart(width, height, prices, volumes, i.prevClose));
    }

    // ------------------------------------------------------------------ lookup and lists

    /** The instruments of the lookup markets (HK, SS, SZ, US) the app asks for. */
    private boolean inMarkets(Instrument i, String markets) {
        if (markets.isEmpty()) {
            return true;
        }
        for (String m : markets.toUpperCase(Locale.ROOT).split("\\|")) {
            String market = m.equals("SS") ? "SH" : m.matches("NASDAQ|NYSE|AMEX|OTC") ? "US" : m;
            boolean indexHere = i.market.equals("IDX") && currencyOf(market).equals(i.currency);
            if (i.market.equals(market) || indexHere || (market.equals("HK") && (i.market.equals("HKF") || i.market.equals("HKO")))) {
                return true;
            }
        }
        return false;
    }

    private static String currencyOf(String market) {
        switch (market) {
            case "HK":
                return "HKD";
            case "US":
                return "USD";
            default:
                return "CNY";
        }
    }

    /**
     * stockLookup.asp?key=&fromPos=&pageSize=&lang=&mkt=: StockLookupHandler's {@code
     * <stocklookup total=>} with the page of matches from position fromPos (1 the first).
     */
    Reply stockLookup(Request request) {
        List<Instrument> matches = new ArrayList<>();
        for (Instrument i : backEnd.market.search(request.get("key", ""))) {
            if (inMarkets(i, request.get("mkt", ""))) {
                matches.add(i);
            }
        }
        int from = Math.max(1, request.getInt("fromPos", 1));
        int size = Math.max(1, request.getInt("pageSize", 50));
        String local = request.get("lang", "").equalsIgnoreCase("cn") ? "sc" : "tc";
        StringBuilder out = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<stocklookup total=\"")
                .append(matches.size()).append("\">\n");
        for (int pos = from; pos < from + size && pos <= matches.size(); pos++) {
            Instrument i = matches.get(pos - 1);
            out.append("<stock pos=\"").append(pos).append("\"><name>").append(xml(i.name("en"))).append("</name><code>")
                    .append(xml(i.code)).append("</code><lclname>").append(xml(i.name(local))).append("</lclname><item>")
                    .append(xml(i.ric)).append("</item></stock>\n");
        }
        return Reply.xml(out.append("</stocklookup>\n").toString());
    }

    /**
     * StockLookupHandler.dll?mkt=&lastupdate=yyyyMMdd-HHmmss: "OK,stamp,,count,0" and, when the
     * list changed after lastupdate, one line a security "code,market,type,english,traditional,
     * simplified" (names with %uXXXX escapes); with no lines the app keeps its cached copy.
     */
    Reply securityList(Request request) throws IOException {
        DateTimeFormatter stampFormat = DateTimeFormatter.ofPattern("yyyyMMdd-HHmmss", Locale.ROOT);
        LocalDateTime changed = LocalDateTime.ofInstant(
                Files.getLastModifiedTime(backEnd.dataDir.resolve("instruments.csv")).toInstant(), MARKET_ZONE).withNano(0);
        String stamp = changed.format(stampFormat);
        boolean current = !request.get("lastupdate", "").isEmpty() && request.get("lastupdate", "").compareTo(stamp) >= 0;
        List<String> lines = new ArrayList<>();
        for (Instrument i : backEnd.market.all()) {
            String market = i.market.equals("SH") ? "SS" : i.market.equals("IDX") || i.market.startsWith("HK") ? "HK" : i.market;
            if (inMarkets(i, request.get("mkt", ""))) {
                lines.add(String.join(",", i.code, market, String.valueOf(typeNumber(i.type)), escape(i.name("en")),
                        escape(i.name("tc")), escape(i.name("sc"))));
            }
        }
        StringBuilder out = new StringBuilder("OK,").append(stamp).append(",,").append(lines.size()).append(",0\r\n");
        if (!current) {
            out.append(String.join("\r\n", lines)).append("\r\n");
        }
        return Reply.text(out.toString());
    }

    /** The security type numbers of the lists (8 is the app's futures type). */
    static int typeNumber(String type) {
        switch (type) {
            case "INDEX":
                return 4;
            case "WARRANT":
            case "CBBC":
                return 2;
            case "ETF":
                return 3;
            case "FUTURE":
                return 8;
            case "OPTION":
                return 9;
            default:
                return 1;
        }
    }

    private static String escape(String text) {
        StringBuilder out = new StringBuilder();
        for (char c : text.toCharArray()) {
            if (c < 0x80 && c != ',' && c != '%') {
                out.append(c);
            } else {
                out.append(String.format(Locale.ROOT, "%%u%04X", (int) c));
            }
        }
        return out.toString();
    }

    /**
     * watchlist.aspx?cmd=WL: ProfileParser's {@code <WLProfiles>}: a predefined list a market of
     * the instruments file, the indices and the futures.
     */
    Reply watchlistProfile(Request request) {
        Map<String, List<String>> lists = new java.util.LinkedHashMap<>();
        for (Instrument i : backEnd.market.all()) {
            String key = i.type.equals("INDEX") ? "INDEX" : i.type.equals("FUTURE") ? "FUTURES" : i.type.equals("OPTION") ? "" : i.market;
            if (!key.isEmpty()) {
                lists.computeIfAbsent(key, k -> new ArrayList<>()).add(i.ric);
            }
        }
        StringBuilder out = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<WLProfiles>\n");
        int id = 1;
        for (Map.Entry<String, List<String>> list : lists.entrySet()) {
            String type = list.getKey().equals("INDEX") || list.getKey().equals("FUTURES") ? list.getKey() : "PREDEFINED";
            out.append("<WLProfile><ID>").append(id++).append("</ID><Type>").append(type).append("</Type>");
            String[] ids = {"en", "zh-Hant", "zh-Hans"};
            for (int l = 0; l < ConfigDocuments.LANGS.length; l++) {
                out.append("<Name id=\"").append(ids[l]).append("\">")
                        .append(xml(server.documents.text("watchlist." + list.getKey(), ConfigDocuments.LANGS[l]))).append("</Name>");
            }
            out.append("<Symbols>").append(xml(String.join(",", list.getValue()))).append("</Symbols></WLProfile>\n");
        }
        return Reply.xml(out.append("</WLProfiles>\n").toString());
    }

    /**
     * stockInfo.aspx?item=index: the index's members, "code^hex(name)" then "n^ric" a member
     * (the instruments of the index's currency that are stocks or ETFs, not GEM's).
     */
    Reply stockInfo(Request request) {
        Instrument index = instrument(request, "item");
        if (index == null || !index.type.equals("INDEX")) {
            return Reply.notFound("no such index: " + request.get("item", ""));
        }
        StringBuilder out = new StringBuilder(index.code).append('^');
        for (byte b : index.name("en").getBytes(StandardCharsets.UTF_8)) {
            out.append(String.format(Locale.ROOT, "%02X", b));
        }
        out.append("\r\n");
        int n = 1;
        for (Instrument i : backEnd.market.all()) {
            if (i.currency.equals(index.currency) && (i.type.equals("STOCK") || i.type.equals("ETF")) && !i.gem()) {
                out.append(n++).append('^').append(i.ric).append("\r\n");
            }
        }
        return Reply.text(out.toString());
    }

    // ------------------------------------------------------------------ news

    /** The English headlines of the stories about the instrument, newest first, max of them. */
    public List<String> headlines(Instrument i, int max) {
        List<String> out = new ArrayList<>();
        for (Map<String, String> story : news) {
            for (String code : story.get("codes").trim().split("\\s+")) {
                if (out.size() < max && backEnd.market.find(code) == i) {
                    out.add(story.get("headline_en"));
                }
            }
        }
        return out;
    }

    /** The news channel ids the news file uses. */
    List<Integer> newsChannels() {
        TreeSet<Integer> channels = new TreeSet<>();
        for (Map<String, String> story : news) {
            for (String c : story.get("category").trim().split("\\s+")) {
                channels.add(Integer.parseInt(c));
            }
        }
        return new ArrayList<>(channels);
    }

    private static LocalDateTime storyTime(Map<String, String> story) {
        String time = story.get("time");
        return LocalDateTime.parse(time.length() == 16 ? time + ":00" : time, NEWS_TIME);
    }

    private static String lang(Request request) {
        String lang = request.get("lang", request.language).toLowerCase(Locale.ROOT);
        return lang.startsWith("zh-hk") || lang.startsWith("zh-tw") || lang.startsWith("zh-hant") || lang.equals("tw") || lang.equals("tc") ? "tc"
                : lang.startsWith("zh") || lang.equals("cn") || lang.equals("sc") ? "sc" : "en";
    }

    /**
     * secureNewsHeadline.aspx?max=&categoryid=&name=&from=: NewsParser's {@code <News>}, newest
     * first, of the channel, older than from, about name (a code or a word) when given.
     */
    Reply newsHeadlines(Request request) {
        String channel = request.get("categoryid", "1");
        String name = request.get("name", "").toLowerCase(Locale.ROOT);
        Instrument named = name.isEmpty() ? null : backEnd.market.find(name);
        LocalDateTime before = null;
        if (!request.get("from", "").isEmpty()) {
            before = LocalDateTime.parse(request.get("from", ""), APP_TIME);
        }
        int max = Math.max(1, request.getInt("max", 50));
        String lang = lang(request);
        StringBuilder out = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<News>\n");
        int count = 0;
        for (Map<String, String> story : news) {
            List<String> channels = List.of(story.get("category").trim().split("\\s+"));
            boolean about = name.isEmpty() || story.get("codes").toLowerCase(Locale.ROOT).contains(name)
                    || story.get("headline_" + lang).toLowerCase(Locale.ROOT).contains(name);
            // A name the market knows (the app's 700.HK) is about the stories that list its instrument.
            for (String code : story.get("codes").trim().split("\\s+")) {
                about |= named != null && backEnd.market.find(code) == named;
            }
            if (count >= max || !channels.contains(channel) || !about || (before != null && !storyTime(story).isBefore(before))) {
                continue;
            }
            count++;
            out.append("<Story id=\"").append(xml(story.get("id"))).append("\" date=\"").append(storyTime(story).format(XML_TIME))
                    .append("\" lang=\"").append(lang).append("\" cat=\"").append(channel).append("\" source=\"")
                    .append(xml(story.get("source"))).append("\">");
            out.append("<Headline>").append(xml(story.get("headline_" + lang))).append("</Headline>");
            for (String c : channels) {
                out.append("<Category>").append(c).append("</Category>");
            }
            for (String code : story.get("codes").trim().split("\\s+")) {
                Instrument i = backEnd.market.find(code);
                out.append("<Company>").append(xml(i == null ? code : i.ric)).append("</Company>");
            }
            out.append("</Story>\n");
        }
        return Reply.xml(out.append("</News>\n").toString());
    }

    /** newsStory.aspx?pnac=: NewsStoryParser's {@code <NewsStory>} of that story. */
    Reply newsStory(Request request) {
        String id = request.get("pnac", "");
        for (Map<String, String> story : news) {
            if (story.get("id").equalsIgnoreCase(id)) {
                return Reply.xml("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<NewsStory id=\"" + xml(story.get("id")) + "\"><Content>"
                        + xml(story.get("story_" + lang(request))) + "</Content></NewsStory>\n");
            }
        }
        return Reply.notFound("no such story: " + id);
    }

    /**
     * fundamentalhandler?ric=&type=&lang=: HeadingsParser's {@code <Headings>}; type 0 the company
     * summary, 5 the ratios of the day, from the quote.
     */
    Reply fundamentals(Request request) {
        Instrument i = instrument(request, "ric");
        if (i == null) {
            return Reply.notFound("no such instrument: " + request.get("ric", ""));
        }
        String updated = LocalDateTime.now(MARKET_ZONE).format(XML_TIME);
        Map<String, String> rows = new java.util.LinkedHashMap<>();
        switch (request.getInt("type", 0)) {
            case 0:
                rows.put("Name", i.name(lang(request)));
                rows.put("Code", i.code);
                rows.put("Market", i.market);
                rows.put("Type", i.type);
                rows.put("Currency", i.currency);
                rows.put("LotSize", String.valueOf(i.lotSize));
                break;
            case 5:
                rows.put("Change", String.format(Locale.ROOT, "%.3f", i.change()));
                rows.put("ChangePct", String.format(Locale.ROOT, "%.2f", i.changePercent()));
                rows.put("DayRangePct", String.format(Locale.ROOT, "%.2f", i.low == 0 ? 0 : (i.high - i.low) * 100 / i.low));
                rows.put("AvgPrice", String.format(Locale.ROOT, "%.3f", i.volume == 0 ? 0 : i.turnover / i.volume));
                rows.put("Turnover", String.format(Locale.ROOT, "%.0f", i.turnover));
                break;
            default:
                break;
        }
        StringBuilder out = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<Headings>\n");
        for (Map.Entry<String, String> row : rows.entrySet()) {
            out.append("<Heading key=\"").append(row.getKey()).append("\" updated=\"").append(updated).append("\">")
                    .append(xml(row.getValue())).append("</Heading>\n");
        }
        return Reply.xml(out.append("</Headings>\n").toString());
    }
}
