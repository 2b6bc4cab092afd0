package backend;

import backend.config.ConfigServer;
import backend.data.Market;
import backend.data.Users;
import backend.futures.FuturesServer;
import backend.info.InfoServer;
import backend.trade.TradeServer;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/**
 * Stand-in back end (not part of the app): the broker's servers, which can't be had here, as one
 * small program on this machine. It serves the config and data documents and the web pages over
 * HTTP (ConfigServer), the equity trade channel (TradeServer), the info stream (InfoServer) and
 * the futures and stock-options channels (FuturesServer), all from the data files in
 * stubs/server/data and the state they build up while it runs.
 *
 * <p>Run it in the foreground with {@code main} (README: "Stand-in back end"); tests start it
 * in-process with {@link #start()}.
 */
public final class BackEnd {
    /** A part of the back end: a server that listens somewhere. */
    public interface Part {
        void start() throws IOException;

        void stop();

        /** What listens where, one line. */
        String describe();
    }

    public final Path dataDir;
    public final Properties settings = new Properties();
    public final Market market;
    public final Users users;
    public final String host;

    public final ConfigServer config;
    public final TradeServer trade;
    public final InfoServer info;
    public final FuturesServer futures;
    private final List<Part> parts = new ArrayList<>();

    public BackEnd(Path dataDir) throws IOException {
        this.dataDir = dataDir;
        try (InputStream in = Files.newInputStream(dataDir.resolve("settings.properties"))) {
            settings.load(in);
        }
        for (String key : settings.stringPropertyNames()) {
            String override = System.getProperty("backend." + key);
            if (override != null) {
                settings.setProperty(key, override);
            }
        }
        this.host = settings.getProperty("host", "127.0.0.1");
        this.market = Market.load(dataDir);
        this.users = Users.load(dataDir);
        this.config = new ConfigServer(this);
        this.trade = new TradeServer(this);
        this.info = new InfoServer(this);
        this.futures = new FuturesServer(this);
        parts.add(config);
        parts.add(trade);
        parts.add(info);
        parts.add(futures);
    }

    public int port(String name) {
        return Integer.parseInt(settings.getProperty("port." + name).trim());
    }

    public String setting(String key, String fallback) {
        String value = settings.getProperty(key);
        return value == null || value.trim().isEmpty() ? fallback : value.trim();
    }

    /** The data directory of the checkout: stubs/server/data under the working directory. */
    public static Path defaultDataDir() {
        String dir = System.getProperty("backend.data");
        return Paths.get(dir != null ? dir : "stubs/server/data").toAbsolutePath();
    }

    /**
     * Starts every part. Only one back end at a time may hold the ports of a machine's network, so
     * this first waits for a lock that the process holds until it ends.
     */
    public BackEnd start() throws IOException {
        holdPortsLock();
        for (Part part : parts) {
            part.start();
        }
        return this;
    }

    private static java.nio.channels.FileLock portsLock;

    private static synchronized void holdPortsLock() throws IOException {
        if (portsLock != null) {
            return;
        }
        String net = "net";
        try {
            net = Files.readSymbolicLink(Paths.get("/proc/self/ns/net")).toString().replaceAll("\\W", "");
        } catch (IOException | UnsupportedOperationException e) {
            // no network namespaces here: one lock for the machine
        }
        Path file = Paths.get(System.getProperty("java.io.tmpdir"), "stand-in-back-end-" + net + ".lock");
        java.nio.channels.FileChannel channel = java.nio.channels.FileChannel.open(file,
                java.nio.file.StandardOpenOption.CREATE, java.nio.file.StandardOpenOption.WRITE);
        try {
            portsLock = channel.lock();
        } catch (java.nio.channels.OverlappingFileLockException e) {
            // this process already holds it (another class loader's copy of this class)
        }
    }

    public void stop() {
        for (Part part : parts) {
            part.stop();
        }
    }

    public List<String> describe() {
        List<String> lines = new ArrayList<>();
        for (Part part : parts) {
            lines.add(part.describe());
        }
        return lines;
    }

    public static void main(String[] args) throws Exception {
        BackEnd backEnd = new BackEnd(args.length > 0 ? Paths.get(args[0]) : defaultDataDir());
        backEnd.start();
        System.out.println("Stand-in back end, data from " + backEnd.dataDir);
        for (String line : backEnd.describe()) {
            System.out.println("  " + line);
        }
        System.out.println("Ctrl-C stops it.");
        Runtime.getRuntime().addShutdownHook(new Thread(backEnd::stop));
        Thread.currentThread().join();
    }
}
