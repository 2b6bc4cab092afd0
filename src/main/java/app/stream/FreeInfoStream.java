package app.stream;

import app.dialog.AppCallbackHub;
import app.net.tcp.ReceiveThread;
import app.net.tcp.SocketConnection;
import app.trade2.NetworkManager;
import protocol.InfoResponse;

/**
 * One info stream (the info, FreeInfo or CCOG info stream): a TCP connection that logs in with
 * one text line, then carries quote, news and status frames. Results go to
 * listener.onFreeInfoResult: 3 logged in, 8 refused, else the code a dropped connection ends with.
 */
public final class FreeInfoStream {
    public String host;
    public int port;
    public final int maxRetries;
    public NetworkManager listener;
    /** Set while the owner wants this stream up (ConnectTask sets it before the login). */
    public boolean active;
    public String userAgent;
    public String proxy;
    public SocketConnection client;
    /** The ConnectionManager draining the client's received frames. */
    public Thread worker;
    /** Screen name to (FID to use count) of the subscriptions this stream serves. */
    public final AppCallbackHub callbacks;
    public boolean loggedIn;

    public FreeInfoStream(int port, int maxRetries, String host) {
        this.port = port;
        this.maxRetries = maxRetries;
        this.host = host;
        this.listener = null;
        this.active = false;
        this.userAgent = null;
        this.proxy = null;
        this.client = null;
        this.worker = null;
        this.callbacks = new AppCallbackHub();
        this.loggedIn = false;
    }

    /** The proxy template text stored in the session; kept for the connection's owner. */
    public final void setProxy(String proxy) {
        this.proxy = proxy;
    }

    /** Connects and sends the login line; true when it went out. */
    public final boolean login(int channel, String user, String password, String tag, String serial) {
        return this.open(line("A1", new Object[] {channel, user, password, tag, serial, this.userAgent}));
    }

    /** The HK quote-only login, with the session key of the trade login. */
    public final boolean connectHk(String deviceId, String serverUrl, String osVersion, String tag, String serial,
                                   String sessionKey) {
        return this.open(line("A3", new Object[] {deviceId, serverUrl, osVersion, tag, serial, sessionKey,
                this.userAgent}));
    }

    /** Sends one command line on the open connection. */
    public final boolean send(String text) {
        SocketConnection connection = this.client;
        return connection != null && connection.sendText(text);
    }

    public final void disconnect() {
        this.loggedIn = false;
        SocketConnection connection = this.client;
        this.client = null;
        if (connection != null) {
            connection.task = null;
            connection.disconnect();
        }
        Thread thread = this.worker;
        if (thread != null && thread.isAlive()) {
            thread.interrupt();
        }
        this.worker = null;
    }

    /** A frame of message type 1 answered the login. */
    public final void onLoginReply(InfoResponse reply) {
        this.loggedIn = reply.kind == 1;
        this.report(this.loggedIn ? 3 : 8, this.loggedIn ? "" : "Login refused", reply);
    }

    /** The connection ended with a ReceiveThread status code (see StatusTask). */
    public final void onConnectionStatus(int code) {
        this.loggedIn = false;
        this.report(code, "Connection ended", null);
    }

    private void report(int code, String message, InfoResponse reply) {
        NetworkManager owner = this.listener;
        if (owner != null) {
            owner.onFreeInfoResult(this, code, message, reply, null);
        }
    }

    private boolean open(String loginLine) {
        this.disconnect();
        SocketConnection connection = new SocketConnection();
        connection.host = this.host == null ? "" : this.host;
        connection.port = this.port;
        connection.task = this;
        if (!connection.connect() || !connection.reconnectStreams()) {
            connection.disconnect();
            return false;
        }
        this.client = connection;
        ReceiveThread receiver = new ReceiveThread(connection);
        connection.receiveThread = receiver;
        receiver.start();
        return connection.sendText(loginLine);
    }

    private static String line(String code, Object[] args) {
        StringBuilder builder = new StringBuilder(code).append('=');
        for (Object arg : args) {
            builder.append(arg == null ? "" : arg.toString()).append(',');
        }
        return builder.append("\r\n").toString();
    }
}
