package backend.config;

import backend.BackEnd;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in back end (not part of the app): the broker's web servers, which can't be had here. One
 * HTTP server on the port of the "http" setting (the address flavour.xml's domains name) answers
 * what the app fetches over HTTP: the config documents of its start (ConfigDocuments), the market
 * data and news (MarketFeeds) and the pages its WebViews open (WebPages). Every answer is
 * computed from the request, the shared market and users (backend.data) and this part's data
 * files (data/config-*); the addresses in the documents name the other parts by the settings.
 */
public final class ConfigServer implements BackEnd.Part {

    /** One request: its path and its query values (names ignore case, as the app mixes them). */
    public static final class Request {
        public final String path;
        public final Map<String, String> query = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        public final String remoteAddress;
        /** The app's language (Accept-Language), for the texts of a request that names none. */
        public String language = "en";

        Request(String path, String rawQuery, String remoteAddress) {
            this.path = path;
            this.remoteAddress = remoteAddress;
            if (rawQuery == null) {
                return;
            }
            for (String pair : rawQuery.split("&")) {
                int eq = pair.indexOf('=');
                String name = eq < 0 ? pair : pair.substring(0, eq);
                if (!name.isEmpty()) {
                    query.put(name, decode(eq < 0 ? "" : pair.substring(eq + 1)));
                }
            }
        }

        /** The query value, or fallback when it is absent or blank. */
        public String get(String name, String fallback) {
            String value = query.get(name);
            return value == null || value.trim().isEmpty() ? fallback : value.trim();
        }

        public int getInt(String name, int fallback) {
            try {
                return Integer.parseInt(get(name, "").trim());
            } catch (NumberFormatException e) {
                return fallback;
            }
        }

        /** Some app URLs leave their values unencoded, so a value that does not decode stays as sent. */
        private static String decode(String value) {
            try {
                return URLDecoder.decode(value, StandardCharsets.UTF_8);
            } catch (IllegalArgumentException e) {
                return value;
            }
        }
    }

    /** One answer. */
    public static final class Reply {
        final int status;
        final String type;
        final byte[] body;

        Reply(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }

        public static Reply text(String text) {
            return new Reply(200, "text/plain; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
        }

        public static Reply xml(String xml) {
            return new Reply(200, "text/xml; charset=utf-8", xml.getBytes(StandardCharsets.UTF_8));
        }

        public static Reply html(String html) {
            return new Reply(200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
        }

        public static Reply png(byte[] png) {
            return new Reply(200, "image/png", png);
        }

        public static Reply notFound(String what) {
            return new Reply(404, "text/plain; charset=utf-8", what.getBytes(StandardCharsets.UTF_8));
        }
    }

    /** Answers the requests of one path. */
    interface Route {
        Reply answer(Request request) throws IOException;
    }

    private final BackEnd backEnd;
    public final ConfigDocuments documents;
    public final MarketFeeds feeds;
    public final WebPages pages;
    /** By lower-case path: the app writes "Mobile/" in some URLs and "mobile/" in others. */
    private final Map<String, Route> routes = new LinkedHashMap<>();
    private HttpServer server;
    private ExecutorService workers;

    public ConfigServer(BackEnd backEnd) throws IOException {
        this.backEnd = backEnd;
        this.documents = new ConfigDocuments(backEnd, this);
        this.feeds = new MarketFeeds(backEnd, this);
        this.pages = new WebPages();

        // The config documents of the start (NetworkManager.downloadServerConfig, requestInfoConfig).
        route("/mobile/GetMainConfig.aspx", documents::appConfig);
        route("/mobile/GetVersionConfig.aspx", documents::versionConfig);
        route("/Mobile/GetConfig.aspx", documents::infoConfig);
        route("/G2SFMobile/GetConfig.aspx", documents::serverConfig);
        route("/ProductResource/GetServerConfig.jsp", documents::serverConfig);
        route("/mobile/GetICConfig.aspx", documents::indexConfig);
        route("/mobile/performanceMetric.aspx", documents::performanceMetrics);
        route("/mapping/RICMapping.txt", documents::ricMapping);
        route("/mapping/spdtbl.csv", documents::spreadTable);
        route("/stsproxy/mappingproxy.asp", documents::brokerNames);
        route("/mobile/advertisement.aspx", documents::advertisements);
        route("/mobile/disclaimer.aspx", documents::disclaimer);
        route("/mobile/announcement.aspx", documents::announcements);
        route("/mobile/publicIP.aspx", documents::publicIp);
        route("/Cert/sslCert.crt", documents::certificate);
        route("/mobile/indexStatus.aspx", documents::vnList);
        route("/mobile/indexMember.aspx", documents::vnList);
        route("/mobile/futuresList.aspx", documents::vnList);
        route("/mobile/symbolListEN.aspx", documents::symbolList);
        route("/mobile/symbolListVN.aspx", documents::symbolList);
        for (String product : new String[] {"AFETradePro", "AFEInfoPro", "TCAPP"}) {
            route("/" + product + "/GetBrokerList.aspx", documents::brokerList);
            route("/" + product + "/GetBrokerLogo.aspx", documents::brokerLogo);
        }
        route("/ProductResource/GetBrokerLogo.jsp", documents::brokerLogo);

        // Market data and news (ResponseDispatcher's handlers read these).
        route("/iphone/stockLookup.asp", feeds::stockLookup);
        route("/Mobile/StockLookupHandler.dll", feeds::securityList);
        route("/mobile/ssALLTLProxy.aspx", feeds::tradeLog);
        route("/mobile/ssTS1Proxy.aspx", feeds::priceHistory);
        route("/WebChart/Chart.aspx", feeds::webChart);
        route("/mobile/indexQuote.aspx", feeds::indexQuote);
        route("/mobile/watchlist.aspx", feeds::watchlistProfile);
        route("/mobile/stockInfo.aspx", feeds::stockInfo);
        route("/mobile/quotehandler.dll", feeds::chartImage);
        route("/mobile/chart.aspx", feeds::chartImage);
        route("/mobile/secureNewsHeadline.aspx", feeds::newsHeadlines);
        route("/mobile/newsStory.aspx", feeds::newsStory);
        route("/fundamental/fundamentalhandler", feeds::fundamentals);

        // Pages the WebViews open.
        for (String page : WebPages.PAGES) {
            route("/web/" + page, pages::page);
        }
        route("/web/statement.pdf", pages::statement);
        route("/diagnostic/networkDiagnostic.asp", pages::page);
        route("/finipage/home", pages::page);
    }

    private void route(String path, Route route) {
        routes.put(path.toLowerCase(Locale.ROOT), route);
    }

    /** http://host:port/path on this server. */
    public String url(String path) {
        return "http://" + domain() + path;
    }

    /** host:port of this server, as flavour.xml's domains name it. */
    public String domain() {
        return backEnd.host + ":" + backEnd.port("http");
    }

    @Override
    public synchronized void start() throws IOException {
        if (server != null) {
            return;
        }
        HttpServer http = HttpServer.create(new InetSocketAddress(backEnd.host, backEnd.port("http")), 0);
        workers = Executors.newFixedThreadPool(4, runnable -> {
            Thread thread = new Thread(runnable, "ConfigServer");
            thread.setDaemon(true);
            return thread;
        });
        http.setExecutor(workers);
        http.createContext("/", this::handle);
        http.start();
        server = http;
    }

    @Override
    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            workers.shutdownNow();
            server = null;
        }
    }

    @Override
    public String describe() {
        return "ConfigServer: config documents, market data, news and web pages on http://" + domain() + "/";
    }

    private void handle(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            Request request = new Request(exchange.getRequestURI().getPath(), exchange.getRequestURI().getRawQuery(),
                    exchange.getRemoteAddress().getAddress().getHostAddress());
            String language = exchange.getRequestHeaders().getFirst("Accept-Language");
            if (language != null && !language.isBlank()) {
                request.language = language.split(",")[0].trim();
            }
            Route route = routes.get(request.path.toLowerCase(Locale.ROOT));
            reply = route == null ? Reply.notFound("no such page: " + request.path) : route.answer(request);
        } catch (RuntimeException | IOException e) {
            reply = new Reply(500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
        exchange.getResponseHeaders().set("Content-Type", reply.type);
        exchange.sendResponseHeaders(reply.status, reply.body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply.body);
        }
    }

    /** Text for XML element content and attribute values. */
    public static String xml(String text) {
        if (text == null) {
            return "";
        }
        StringBuilder out = new StringBuilder(text.length());
        for (char c : text.toCharArray()) {
            switch (c) {
                case '&':
                    out.append("&amp;");
                    break;
                case '<':
                    out.append("&lt;");
                    break;
                case '>':
                    out.append("&gt;");
                    break;
                case '"':
                    out.append("&quot;");
                    break;
                default:
                    out.append(c);
            }
        }
        return out.toString();
    }
}
