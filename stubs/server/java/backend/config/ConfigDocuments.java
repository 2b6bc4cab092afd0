package backend.config;

import backend.BackEnd;
import backend.config.ConfigServer.Reply;
import backend.config.ConfigServer.Request;
import backend.data.Csv;
import backend.data.Instrument;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static backend.config.ConfigServer.xml;

/**
 * Stand-in back end (not part of the app): the config documents the app downloads at its start
 * and before a login, in the formats of the app's parsers (app.config.*, ResponseDispatcher): app
 * and version config, news and ranking config, the trade, futures and stock-options server
 * configs, index groups, performance metrics, RIC mapping, spread table, broker names, broker
 * list and logos, advertisements, disclaimer, announcements, public IP and certificate. The
 * VN lists (index status, index members, futures list; data/config-vn.csv) and symbol lists. The
 * addresses they give name this back end's parts by its settings; the versions come from the
 * settings version.minimum and version.latest, else the app's own version.
 */
public final class ConfigDocuments {
    /** The languages of the data files and how the documents' parsers name them. */
    static final String[] LANGS = {"en", "tc", "sc"};

    private final BackEnd backEnd;
    private final ConfigServer server;
    final Properties texts = new Properties();
    final List<Map<String, String>> brokers;
    private final List<Map<String, String>> vnLists;
    private final String appVersion;

    ConfigDocuments(BackEnd backEnd, ConfigServer server) throws IOException {
        this.backEnd = backEnd;
        this.server = server;
        try (Reader in = Files.newBufferedReader(backEnd.dataDir.resolve("config-texts.properties"), StandardCharsets.UTF_8)) {
            texts.load(in);
        }
        this.brokers = Csv.read(backEnd.dataDir.resolve("config-brokers.csv"));
        this.vnLists = Csv.read(backEnd.dataDir.resolve("config-vn.csv"));
        this.appVersion = readAppVersion();
    }

    /**
     * A VN list, a "symbol,value" line each: indexStatus.aspx (the indices and their exchanges),
     * indexMember.aspx?item=VN30IDX|HNX30IDX (the index's members), futuresList.aspx (the futures,
     * at the SourceURL of the futures server config).
     */
    Reply vnList(Request request) {
        String path = request.path;
        String list = path.endsWith("indexStatus.aspx") ? "STATUS" : path.endsWith("futuresList.aspx") ? "FUTURES" : request.get("item", "");
        StringBuilder out = new StringBuilder();
        for (Map<String, String> row : vnLists) {
            if (row.get("list").equalsIgnoreCase(list)) {
                out.append(row.get("symbol")).append(',').append(row.get("value")).append("\r\n");
            }
        }
        return out.length() == 0 ? Reply.notFound("no such list: " + list) : Reply.text(out.toString());
    }

    /**
     * A VN symbol list, symbolListEN.aspx or symbolListVN.aspx: a header line, then
     * "code,type,exchange,name,short name" for each HOSE, HNX and UPCOM stock and each VN index, in
     * English or Vietnamese (English where the data gives no Vietnamese name); type as the lists number
     * it, exchange the stock's market (ExchangeCode: 1 HOSE, 2 HNX, 3 UPCOM), an index's the one its
     * index status names.
     */
    Reply symbolList(Request request) {
        String lang = request.path.endsWith("VN.aspx") ? "vn" : "en";
        StringBuilder out = new StringBuilder("code,type,exchange,name,short name\r\n");
        for (Instrument i : backEnd.market.all()) {
            if (i.currency.equals("VND")) {
                String name = i.name(lang).replace(',', ' ');
                out.append(i.code).append(',').append(MarketFeeds.typeNumber(i.type)).append(',')
                        .append(i.market.equals("IDX") ? indexExchange(i.code) : i.market.equals("HOSE") ? "1" : i.market.equals("HNX") ? "2" : "3")
                        .append(',').append(name).append(',').append(name).append("\r\n");
            }
        }
        return Reply.text(out.toString());
    }

    /** A VN index's exchange: the first its index status (config-vn.csv STATUS) names, other than 99 (all). */
    private String indexExchange(String code) {
        for (Map<String, String> row : vnLists) {
            if (row.get("list").equals("STATUS") && row.get("symbol").equals(code) && !row.get("value").equals("99")) {
                return row.get("value");
            }
        }
        return "99";
    }

    String text(String key, String lang) {
        String value = texts.getProperty(key + "." + lang);
        return value != null ? value : texts.getProperty(key + ".en", "");
    }

    /** One element per language: {@code <tag id="code">text</tag>}, ids as the parser names them. */
    private String localized(String tag, String attr, String key, String... ids) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < LANGS.length; i++) {
            out.append('<').append(tag).append(' ').append(attr).append("=\"").append(ids[i]).append("\">")
                    .append(xml(text(key, LANGS[i]))).append("</").append(tag).append(">\n");
        }
        return out.toString();
    }

    private static String param(String name, Object value) {
        return "<Param name=\"" + name + "\" value=\"" + xml(String.valueOf(value)) + "\"/>\n";
    }

    private static String element(String name, Object value) {
        return "<" + name + ">" + xml(String.valueOf(value)) + "</" + name + ">\n";
    }

    // ------------------------------------------------------------------ versions

    /** The app's own version as its version check writes it (read at the start). */
    public String appVersion() {
        return appVersion;
    }

    /**
     * versionName(versionCode) of the app's manifest, "1.0(1)" read as 1.0.0.1; the start fails
     * when the manifest can't be read or names no version.
     */
    private String readAppVersion() throws IOException {
        Path manifest = backEnd.dataDir.getParent().getParent().getParent().resolve("src/main/AndroidManifest.xml");
        String text = Files.readString(manifest, StandardCharsets.UTF_8);
        Matcher name = Pattern.compile("android:versionName=\"([^\"]*)\"").matcher(text);
        Matcher code = Pattern.compile("android:versionCode=\"([^\"]*)\"").matcher(text);
        if (!name.find()) {
            throw new IOException(manifest + " names no android:versionName");
        }
        String tag = name.group(1) + "(" + (code.find() ? code.group(1) : "0") + ")";
        String separator = tag.split("\\.").length == 2 ? ".0." : ".";
        return tag.substring(0, tag.length() - 1).replace("(", separator);
    }

    /** The oldest version the app may run: setting version.minimum, else the app's own. */
    public String minimumVersion() {
        return backEnd.setting("version.minimum", appVersion());
    }

    /** The newest version there is: setting version.latest, else the app's own. */
    public String latestVersion() {
        return backEnd.setting("version.latest", appVersion());
    }

    private String updateUrl() {
        return server.url("/web/update?version=" + latestVersion());
    }

    // ------------------------------------------------------------------ start documents

    /** GetMainConfig.aspx: AppConfigParser's {@code <AppConfig>}. */
    Reply appConfig(Request request) {
        StringBuilder out = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<AppConfig>\n");
        out.append(param("AppBaseVersion", minimumVersion()));
        out.append(param("AppLatestVersion", latestVersion()));
        out.append(param("AppWelcomeVersion", appVersion()));
        out.append(param("AppUpdateURL", updateUrl()));
        // The name downloads are described with (the e-Services statement).
        out.append(param("AppDLCertName", "MobileCore"));
        out.append(param("OMDEnabled", "Y"));
        out.append(param("WebChartEnable", "Y"));
        out.append(param("TradeHours", texts.getProperty("tradehours", "")));
        out.append(element("WebChartURL", server.url("/WebChart/Chart.aspx")));
        out.append("<Item name=\"FuturesList\">\n");
        for (Instrument future : backEnd.market.ofType("FUTURE")) {
            Instrument underlying = backEnd.market.find(future.underlying);
            out.append("<Page ric=\"").append(xml(future.ric)).append("\" underlyingRic=\"")
                    .append(xml(underlying == null ? "" : underlying.ric)).append("\" decimalPlace=\"0\">")
                    .append(element("Name_EN", future.name("en"))).append(element("Name_TW", future.name("tc")))
                    .append(element("Name_CN", future.name("sc"))).append("</Page>\n");
        }
        out.append("</Item>\n<Item name=\"FundamentalList\">\n");
        for (String id : fundamentalSections()) {
            out.append("<Selection id=\"").append(id).append("\">")
                    .append(element("Name_EN", text("fundamental." + id, "en")))
                    .append(element("Name_TW", text("fundamental." + id, "tc")))
                    .append(element("Name_CN", text("fundamental." + id, "sc"))).append("</Selection>\n");
        }
        out.append("</Item>\n");
        out.append(localized("Copyright", "id", "copyright", "en", "zh-HK", "zh-CN"));
        return Reply.xml(out.append("</AppConfig>\n").toString());
    }

    /** The fundamental section ids the texts name. */
    List<String> fundamentalSections() {
        List<String> ids = new ArrayList<>();
        for (String key : texts.stringPropertyNames()) {
            Matcher m = Pattern.compile("fundamental\\.(\\d+)\\.en").matcher(key);
            if (m.matches()) {
                ids.add(m.group(1));
            }
        }
        ids.sort((a, b) -> Integer.parseInt(a) - Integer.parseInt(b));
        return ids;
    }

    /**
     * The version config (VersionParser's {@code <Version>}): the info stream's host and port, the
     * versions, the watchlist and detail addresses.
     */
    Reply versionConfig(Request request) {
        StringBuilder out = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<Version>\n");
        // The app reads this value as the market's hour offset from UTC.
        out.append(param("HeartbeatSeconds", 8));
        out.append(param("WebHost", backEnd.host));
        out.append(param("WebPort", backEnd.port("info")));
        out.append(param("SessionID", minimumVersion()));
        out.append(param("Token", latestVersion()));
        out.append(param("WatchURL", updateUrl()));
        out.append(param("DetailBaseURL", server.url("/web/detail")));
        out.append(param("WatchBaseURL", server.url("/mobile/watchlist.aspx")));
        out.append(param("ChartBaseURL", server.url("/mobile/chart.aspx")));
        out.append(param("AlertHost", server.domain()));
        return Reply.xml(out.append("</Version>\n").toString());
    }

    /** GetConfig.aspx?cmd=NEWS (NewsConfigParser) or cmd=TR (RankFeedHandler). */
    Reply infoConfig(Request request) {
        String cmd = request.get("cmd", "");
        if (cmd.equalsIgnoreCase("NEWS")) {
            return Reply.xml(newsConfig());
        }
        if (cmd.equalsIgnoreCase("TR")) {
            return Reply.xml(rankConfig());
        }
        return Reply.notFound("unknown config: " + cmd);
    }

    private String newsConfig() {
        StringBuilder out = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<NewsCfg>\n");
        for (int channel : server.feeds.newsChannels()) {
            out.append("<Group id=\"").append(channel).append("\" bbid=\"N").append(channel)
                    .append("\" category=\"").append(channel).append("\" snapshot=\"").append(channel == 2 ? 1 : 0).append("\">\n")
                    .append(localized("Name", "id", "news." + channel, "EN", "TW", "CN")).append("</Group>\n");
        }
        out.append("<Setting name=\"NewsServer\">").append(xml(server.domain())).append("</Setting>\n");
        return out.append("</NewsCfg>\n").toString();
    }

    /**
     * The list types of the ranking config (the app's RankListType, each board its pickers offer:
     * 1 HK stocks, 8 southbound, 4 northbound, 5 SSE A shares, 9 Shenzhen northbound, 10 SZSE A
     * shares, 2 warrants, 3 GEM; 201 Nasdaq, 202 NYSE, 203 AMEX; the VN app's 0 all, 1 HOSE, 2 HNX,
     * 3 UPCOM) and the list type of each one's delayed lists where the app has one (0: none), whose
     * codes carry the delayed mark "/".
     */
    private static final int[] RANK_EXCHANGES = {1, 8, 4, 5, 9, 10, 2, 3, 201, 202, 203, 0};
    private static final int[] RANK_DELAYED = {0, 0, 6, 7, 11, 12, 0, 0, 211, 212, 213, 0};
    private static final String[][] RANK_KINDS = {{"PGST", "PCHG", "D"}, {"PLST", "PCHG", "A"}, {"VOST", "VOLUME", "D"},
            {"TOST", "VALUE", "D"}};

    /**
     * The top rankings: one Rank a list type and kind, whose Ric ".KIND.TYPE" names the list the
     * info stream computes (KIND: PGST % gainers, PLST % losers, VOST volume, TOST turnover; TYPE
     * the list type, whose board is the stream user's market's).
     */
    private String rankConfig() {
        StringBuilder out = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<Config>\n");
        int page = 1;
        for (int m = 0; m < RANK_EXCHANGES.length * 2; m++) {
            boolean delayed = m >= RANK_EXCHANGES.length;
            int type = delayed ? RANK_DELAYED[m % RANK_EXCHANGES.length] : RANK_EXCHANGES[m];
            if (delayed && type == 0) {
                continue;
            }
            for (String[] kind : RANK_KINDS) {
                out.append("<Rank>\n").append(element("Ric", (delayed ? "/." : ".") + kind[0] + "." + type))
                        .append(element("Page", page++)).append(element("ExchangeID", type))
                        .append(element("SortBy", kind[1])).append(element("SortDir", kind[2]))
                        .append(element("IsDelay", "N"))
                        .append(localized("Lang", "ID", "rank." + kind[0], "EN", "ZH-HK", "ZH-CN")).append("</Rank>\n");
            }
        }
        return out.append("</Config>\n").toString();
    }

    /**
     * The server configs (ServerConfig, DomainConfigParser): cmd G2MAIN the equity trade server,
     * G2FF the futures server, G2SOF the stock-options server; cmd TradeFuncEx the trade functions
     * (FunctionListParser).
     */
    Reply serverConfig(Request request) {
        String cmd = request.get("cmd", "G2MAIN").toUpperCase(Locale.ROOT);
        switch (cmd) {
            case "G2MAIN":
                return Reply.xml(tradeConfig());
            case "G2FF":
                return Reply.xml(domainConfig("futures"));
            case "G2SOF":
                return Reply.xml(domainConfig("stockopts"));
            case "TRADEFUNCEX":
                return Reply.xml(tradeFunctions());
            default:
                return Reply.notFound("unknown server config: " + cmd);
        }
    }

    /** The trade functions of the texts (tradefunc.N: its page's address and its names). */
    private String tradeFunctions() {
        StringBuilder out = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<TradeFuncEx>\n");
        for (int n = 1; texts.getProperty("tradefunc." + n + ".url") != null; n++) {
            out.append("<Function>").append(element("Url", texts.getProperty("tradefunc." + n + ".url")))
                    .append(localized("Lang", "ID", "tradefunc." + n, "EN", "TW", "CN")).append("</Function>\n");
        }
        return out.append("</TradeFuncEx>\n").toString();
    }

    private String tradeConfig() {
        String trade = "http://" + backEnd.host + ":" + backEnd.port("trade") + "/trade/";
        StringBuilder out = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<Config>\n");
        out.append(element("Login", trade + "login"));
        out.append(element("LoginG2Stream", trade + "stream"));
        out.append(element("ReqG2", trade + "request"));
        out.append(element("ResetPassword", trade + "resetpassword"));
        out.append(element("AdvertisementURL", server.url("/mobile/advertisement.aspx")));
        out.append(element("EnableCCOGInfo", "Y"));
        out.append(element("CCOGInfoDomain", backEnd.host));
        out.append(element("CCOGInfoPort", backEnd.port("info")));
        out.append(element("G2FFDomain", backEnd.host));
        out.append(element("G2FFPort", backEnd.port("futures")));
        out.append(element("TimeZone", "GMT+8"));
        out.append(element("EServiceURL", server.url("/web/eservice")));
        out.append(element("OpenAccURL", server.url("/web/openaccount")));
        out.append(element("RegSoftTokenURL", server.url("/web/softtoken")));
        out.append(element("ReportAProblem", texts.getProperty("supportemail", "")));
        out.append(element("SyncOrderBookWaitTime", 60));
        List<String> grey = new ArrayList<>();
        for (Instrument i : backEnd.market.ofType("GREY")) {
            grey.add(i.code);
        }
        out.append(element("InfoPriraLorDemoCode", String.join(",", grey)));
        for (String id : new String[] {"EN", "TW", "CN"}) {
            // The login page's disclaimer and contact pages: addresses, which the app stamps with ?key=.
            out.append("<Disclaimer id=\"" + id + "\">").append(xml(server.url("/web/disclaimer"))).append("</Disclaimer>\n");
            out.append("<Contact id=\"" + id + "\">").append(xml(server.url("/web/contact"))).append("</Contact>\n");
            // The OTP page's Terms (of skipping the OTP on this device): an address its web view opens.
            out.append("<OTPByPassTC id=\"" + id + "\">").append(xml(server.url("/web/otpterms"))).append("</OTPByPassTC>\n");
        }
        out.append(localized("PeriodInfo", "id", "periodinfo", "EN", "TW", "CN"));
        return out.append("</Config>\n").toString();
    }

    /** The futures or stock-options server: the WebSocket port of that setting, on this host. */
    private String domainConfig(String port) {
        StringBuilder out = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<Config>\n");
        out.append(element("Domain", backEnd.host)).append(element("Port", backEnd.port(port)));
        out.append(element("AltDomain", backEnd.host)).append(element("AltPort", backEnd.port(port)));
        if (port.equals("futures")) {
            out.append(element("SourceURL", server.url("/mobile/futuresList.aspx")));
        }
        out.append(localized("Disclaimer", "id", "disclaimer", "EN", "TW", "CN"));
        out.append(localized("Contact", "id", "contact", "EN", "TW", "CN"));
        return out.append("</Config>\n").toString();
    }

    /** The index groups (GroupIndexParser): each index with its futures and constituents' market. */
    Reply indexConfig(Request request) {
        StringBuilder out = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<Config>\n");
        List<Instrument> indices = backEnd.market.ofType("INDEX");
        out.append("<Group>").append(element("GroupID", 1)).append(element("DefaultRic", indices.isEmpty() ? "" : indices.get(0).ric))
                .append(localized("Lang", "ID", "ic.1", "EN", "ZH-HK", "ZH-CN")).append("</Group>\n");
        int page = 1;
        for (Instrument index : indices) {
            String future = "";
            for (Instrument f : backEnd.market.ofType("FUTURE")) {
                if (f.underlying.equalsIgnoreCase(index.code) && future.isEmpty()) {
                    future = f.ric;
                }
            }
            out.append("<Index>").append(element("Ric", index.ric)).append(element("GroupID", 1))
                    .append(element("Page", page++)).append(element("Udrly", future))
                    .append(element("ShowBSBar", "Y")).append(element("ShowWarrant", "Y"));
            for (int l = 0; l < LANGS.length; l++) {
                out.append("<Lang ID=\"").append(new String[] {"EN", "ZH-HK", "ZH-CN"}[l]).append("\">")
                        .append(xml(index.name(LANGS[l]))).append("</Lang>");
            }
            out.append("</Index>\n");
        }
        return Reply.xml(out.append("</Config>\n").toString());
    }

    /** The performance metric categories and rankings (PMetricsParser). */
    Reply performanceMetrics(Request request) {
        StringBuilder out = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<PMetrics>\n");
        for (String key : new String[] {"PRICE", "VOLUME"}) {
            out.append("<Category code=\"").append(key).append("\">")
                    .append(localized("Name", "id", "pmetrics." + key, "en", "zh-hk", "zh-cn")).append("</Category>\n");
        }
        for (String[] kind : RANK_KINDS) {
            out.append("<Rank code=\"").append(kind[0]).append("\">")
                    .append(localized("Name", "id", "rank." + kind[0], "en", "zh-hk", "zh-cn")).append("</Rank>\n");
        }
        return Reply.xml(out.append("</PMetrics>\n").toString());
    }

    /**
     * RICMapping.txt: "code,ric" for every instrument but the derivatives contracts, whose own
     * codes are what the app shows and trades (their info-stream codes, HSIc1, roll month by month).
     */
    Reply ricMapping(Request request) {
        StringBuilder out = new StringBuilder();
        for (Instrument i : backEnd.market.all()) {
            if (i.market.equals("HKF") || i.market.equals("HKO")) {
                continue;
            }
            out.append(i.code).append(',').append(i.ric).append("\r\n");
        }
        return Reply.text(out.toString());
    }

    /**
     * spdtbl.csv: "symbol,low,high,step" price bands, one table a currency the stocks of the
     * traded markets (trade-markets.csv) are in, from those markets' steps: where they differ (VND:
     * HOSE and HNX) a band takes the step every one of them accepts (the largest). A table's symbol
     * is its spread code, which the quotes of those markets carry (spreadCode).
     */
    Reply spreadTable(Request request) throws IOException {
        List<String> traded = new ArrayList<>();
        for (Map<String, String> row : Csv.read(backEnd.dataDir.resolve("trade-markets.csv"))) {
            traded.add(row.get("market"));
        }
        Map<String, List<String>> markets = new LinkedHashMap<>();
        for (Instrument i : backEnd.market.all()) {
            List<String> of = markets.computeIfAbsent(i.currency, c -> new ArrayList<>());
            if (traded.contains(i.market) && !of.contains(i.market)) {
                of.add(i.market);
            }
        }
        StringBuilder out = new StringBuilder();
        for (Map.Entry<String, List<String>> currency : markets.entrySet()) {
            if (currency.getValue().isEmpty()) {
                continue;
            }
            TreeSet<Double> bounds = new TreeSet<>();
            for (String market : currency.getValue()) {
                for (double[] band : Instrument.steps(market)) {
                    bounds.add(band[0]);
                }
            }
            List<double[]> table = new ArrayList<>();
            double low = 0;
            for (double high : bounds) {
                double step = 0;
                for (String market : currency.getValue()) {
                    step = Math.max(step, Instrument.step(market, low));
                }
                double[] last = table.isEmpty() ? null : table.get(table.size() - 1);
                if (last != null && last[2] == step) {
                    last[1] = high;
                } else {
                    table.add(new double[] {low, high, step});
                }
                low = high;
            }
            for (double[] band : table) {
                out.append(String.format(Locale.ROOT, "%s,%s,%s,%s\r\n", spreadCode(currency.getKey()), plain(band[0]), plain(band[1]), plain(band[2])));
            }
        }
        return Reply.text(out.toString());
    }

    /** The spread code of a currency's table: the currency's ISO 4217 number (HKD 344). */
    public static int spreadCode(String currency) {
        return java.util.Currency.getInstance(currency).getNumericCode();
    }

    private static String plain(double value) {
        return java.math.BigDecimal.valueOf(value).stripTrailingZeros().toPlainString();
    }

    /** mappingproxy.asp?code=broker: "english,traditional,simplified,number,number,...". */
    Reply brokerNames(Request request) {
        if (!request.get("code", "").equalsIgnoreCase("broker")) {
            return Reply.notFound("unknown mapping: " + request.get("code", ""));
        }
        StringBuilder out = new StringBuilder();
        for (Map<String, String> broker : brokers) {
            out.append(broker.get("name_en")).append(',').append(broker.get("name_tc")).append(',').append(broker.get("name_sc"));
            for (String number : broker.get("queue").trim().split("\\s+")) {
                out.append(',').append(number);
            }
            out.append("\r\n");
        }
        return Reply.text(out.toString());
    }

    /** GetBrokerList.aspx (BrokerListParser): each broker with its names, logo and banner. */
    Reply brokerList(Request request) {
        StringBuilder out = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<BrokerList>\n");
        for (Map<String, String> broker : brokers) {
            String id = broker.get("id");
            out.append("<Broker id=\"").append(xml(id)).append("\">\n");
            String[] ids = {"en", "tw", "cn"};
            for (int l = 0; l < LANGS.length; l++) {
                out.append("<CompanyName id=\"").append(ids[l]).append("\">").append(xml(broker.get("name_" + LANGS[l])))
                        .append("</CompanyName>\n");
            }
            out.append(element("Icon", server.url("/ProductResource/GetBrokerLogo.jsp?logo=" + id + "&hd=0")));
            out.append(element("G2SFURL", "http://" + server.domain()));
            for (int l = 0; l < LANGS.length; l++) {
                out.append("<Banner id=\"").append(ids[l]).append("\">")
                        .append(xml(server.url("/web/openaccount?broker=" + id + "&lang=" + LANGS[l]))).append("</Banner>\n");
            }
            out.append("</Broker>\n");
        }
        return Reply.xml(out.append("</BrokerList>\n").toString());
    }

    /** GetBrokerLogo (logo=broker id, hd=1 for the large one): the broker's colour with its initials. */
    Reply brokerLogo(Request request) throws IOException {
        String id = request.get("logo", request.get("id", ""));
        for (Map<String, String> broker : brokers) {
            if (broker.get("id").equalsIgnoreCase(id)) {
                int size = request.getInt("hd", 0) == 1 ? 128 : 64;
                return Reply.png(Images.badge(size, size, Integer.parseInt(broker.get("color"), 16)));
            }
        }
        return Reply.notFound("no such broker: " + id);
    }

    /** The banners (AdvertisementParser): one a broker, opening its account page in the app. */
    Reply advertisements(Request request) {
        StringBuilder out = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<Advertisement>\n");
        for (Map<String, String> broker : brokers) {
            String id = broker.get("id");
            out.append("<Image id=\"").append(xml(id)).append("\" embedded=\"")
                    .append("browser".equals(broker.get("banner")) ? "0" : "1").append("\">")
                    .append(element("Name", broker.get("name_en")))
                    .append(element("ImageURL", server.url("/ProductResource/GetBrokerLogo.jsp?logo=" + id + "&hd=1")))
                    .append(element("URL", server.url("/web/openaccount?broker=" + id))).append("</Image>\n");
        }
        return Reply.xml(out.append("</Advertisement>\n").toString());
    }

    /** DisclaimerParser's {@code <disclaimer>}. */
    Reply disclaimer(Request request) {
        return Reply.xml("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<disclaimer>\n"
                + localized("language", "id", "disclaimer", "en", "tw", "cn") + "</disclaimer>\n");
    }

    /** Announcements: a line "#ANNOUNCEMENT=|"english"}|"traditional"}|"simplified"}". */
    Reply announcements(Request request) {
        StringBuilder out = new StringBuilder("#ANNOUNCEMENT=");
        for (String lang : LANGS) {
            out.append("|\"").append(text("announcement", lang).replace("\"", "\"\"")).append("\"}");
        }
        return Reply.text(out.append("\r\n").toString());
    }

    /** The address the request came from, as the app's public IP check reads it. */
    Reply publicIp(Request request) {
        return Reply.text(request.remoteAddress);
    }

    private String certificate;

    /**
     * The server's certificate in PEM: a self-signed RSA certificate for this host, made on the
     * first request with the JDK's keytool.
     */
    synchronized Reply certificate(Request request) throws IOException {
        if (certificate == null) {
            Path dir = Files.createTempDirectory("config-cert");
            Path store = dir.resolve("server.p12");
            String keytool = Path.of(System.getProperty("java.home"), "bin", "keytool").toString();
            try {
                keytool(keytool, "-genkeypair", "-keystore", store.toString(), "-storetype", "PKCS12", "-storepass", "standin",
                        "-alias", "server", "-keyalg", "RSA", "-keysize", "2048", "-validity", "365", "-dname", "CN=" + backEnd.host);
                certificate = keytool(keytool, "-exportcert", "-rfc", "-keystore", store.toString(), "-storepass", "standin",
                        "-alias", "server");
            } finally {
                Files.deleteIfExists(store);
                Files.deleteIfExists(dir);
            }
        }
        return Reply.text(certificate);
    }

    private static String keytool(String... command) throws IOException {
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        String output = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        try {
            if (process.waitFor() != 0) {
                throw new IOException("keytool failed: " + output);
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new IOException(e);
        }
        return output;
    }
}
