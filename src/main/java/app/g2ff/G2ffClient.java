/*
 * Runs one client session with a G2FF server over a ServerConnector. connect caches the
 * credentials and opens the connection. onConnectionEvent sends the login once the connection
 * reports ready, and onLoginResponse and onResponse then move the state field from 2 through 4 to
 * 5, while disconnect returns everything to idle. Every outgoing message passes through
 * serializeRequest, which stamps the identity and session into the body under an id from
 * allocateRequest; ids are tracked in pendingRequests under its lock, and price subscriptions are
 * counted per product in subscriptions. Results flow back to the NetworkManager listener as
 * messages or integer login codes, and code 1 is never passed on.
 */
package app.g2ff;

import android.support.v4.media.LogAndJsonUtils;
import android.support.v4.media.session.g_2;

import androidx.fragment.app.LayoutAndEventHelpers;
import androidx.fragment.app.IntEnums;

import ui.compat.LoginResultCode;

import app.dialog.ViewHelper;

import app.language.Language;

import app.model.ItemKey;

import app.host.AppHost;
import app.request.RequestType;

import server.ServerConnector;

import app.trade2.NetworkManager;

import app.util.DateUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Timer;
import java.util.concurrent.LinkedBlockingQueue;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class G2ffClient {

    /**
     * Built once in the constructor from the class simple name, followed by a dash and unitCode
     * when partExists is true; it is the tag for every log line of this client.
     */
    public final String logTag;

    /**
     * 2 identifies requests by userID instead of custodianID.
     */
    public int loginMode;
    
    /**
     * Listener that receives message from connection.
     */
    public NetworkManager listener;

    /**
     * Internal map that store requesting G2FF
     */
    public final HashMap pendingRequests;

    /**
     * In this class the queue is only emptied, in disconnect.
     */
    public final LinkedBlockingQueue sendQueue;

    /**
     * In this class the queue is only emptied, in disconnect.
     */
    public final LinkedBlockingQueue replyQueue;

    /**
     * Application Name
     */
    public String appName;
    /**
     * Application Version
     */
    public String appVersion;
    /**
     * Android OS Version
     */
    public String osVersion;
    /**
     * Device Brand
     */
    public String deviceBrand;

    /**
     * Custodian ID
     */
    public String custodianId;

    /**
     * Password Info
     */
    public String password;

    /**
     * Session Info
     */
    public String session;

    /**
     * Used in 2FA Login
     */
    public String token;

    /**
     * Created time of Token
     */
    public int tokenCreateTime;

    /**
     * Used in 2FA Login
     */
    public String deviceId;

    /**
     * Defined the Login channel type
     */
    public int channelType;

    /**
     * list of All subscriptions
     */
    public final ViewHelper subscriptions;

    /**
     * Set from the forceChgPsw flag of a successful login reply when loginMode is 2, and reset to
     * false by disconnect.
     */
    public boolean forceChangePassword;

    /**
     * Connection Manager
     */
    public ServerConnector connection;

    /**
     * Client internal Finite state machine data:
     * 1 idle, 2 connecting, 3 OTP verification, 4 logged in, 5 rebuilt.
     */
    public int state;

    /**
     * base Sequence number that indicate request id.
     */
    public int baseRequestId;

    /**
     * Request Id Counter
     * Only for using to increase request Id.
     */
    public int requestCounter;

    /**
     * Date of latest accession to server
     */
    public Date lastActivityTime;

    /**
     * WebSocket address of server
     */
    public String serverConfig;

    /**
     * WebSocket port number
     */
    public int port;

    /**
     * Certificate signature and the path of the downloaded server certificate, set before a
     * connect (ConnectionTask); kept with the connection they were given for.
     */
    public String signature;
    public String certPath;

    /**
     * Market code and server type of the stock-options server (SofLoginTask): type 2 is the HK
     * server, 3 any other.
     */
    public int marketCode;
    public int serverType;

    /**
     * Timer for scheduling G2FF Task
     */
    public Timer timer;

    /**
     * All fields start in the idle shape that disconnect also restores: state 1, baseRequestId and
     * port at Integer.MIN_VALUE, empty identity strings and the epoch as last activity.
     */
    public G2ffClient(String unitCode){
        pendingRequests = new HashMap();
        sendQueue = new LinkedBlockingQueue();
        replyQueue = new LinkedBlockingQueue();
        subscriptions = new ViewHelper(9);

        listener = null;

        appName = null;
        appVersion = null;
        osVersion = null;
        deviceBrand = null;

        custodianId = "";
        password = "";
        session = "";
        token = "";
        tokenCreateTime = 0;
        deviceId = null;
        channelType = 1;
        forceChangePassword = false;

        connection = null;

        state = 1;
        baseRequestId = Integer.MIN_VALUE;
        requestCounter = 0;

        lastActivityTime = DateUtils.epoch();

        serverConfig = "";
        port = Integer.MIN_VALUE;

        timer = null;

        this.timer = new Timer();
        {
            // PeriodicTask runs every 1000 ms from the start, on the timer's own thread; finalize
            // is where this timer is cancelled.
            PeriodicTask task = new PeriodicTask(0, this);
            this.timer.scheduleAtFixedRate(task, 0, 1000);
        }

        {
            TaskRunnable task = new TaskRunnable(0, this);
            // A separate named thread runs TaskRunnable for this client; it is started here and
            // not kept in a field.
            Thread t = new Thread(task, "G2FF-RecvThread");
            t.start();
        }

        // The g_2.n result on unitCode decides whether the tag gets a dash and the unit code
        // appended.
        Boolean partExists = !g_2.n(unitCode);
        logTag = String.format(Locale.US, "%s%s%s", G2ffClient.class.getSimpleName()
                , partExists ? "-" : "", partExists ? unitCode : "");
    }

    /**
     * The state decides what a call does. In state 1, with a non-empty custodianId and password,
     * it caches the credentials and token data, opens the connection to serverConfig and port,
     * moves to state 2 and resets baseRequestId to 0; the login itself is sent later from
     * onConnectionEvent. In state 3 it sends a RetriveOTP or VerifyOTP request built from
     * accountId.
     */
    public final void connect(int tokenCreateTime, String custodianId, String password, String accountId, String opaqueNonce, String token, String deviceId) {
        // Outside the idle state only calls carrying an OTP value are handled
        if (this.state == 1 || accountId != null) {
            // err starts at 4 and becomes 1 once something was sent or a connect began; only a
            // value other than 1, with sent still false, reaches the listener at the end.
            int err = 4;
            boolean sent = false;
            if (this.state == 3) {
                int sn = baseRequestId;
                AppHost request;
                {
                    // The id is registered under the VerifyOTP type even when the retrieve branch
                    // follows; sn falls back to 0 when no id is free.
                    ItemKey key = this.allocateRequest(sn, RequestType.VerifyOTP);
                    sn = key != null ? key.id : 0;
                }
                String data = null;
                // An empty OTP value asks the server for a new OTP
                boolean retrive = accountId != null && accountId.length() == 0;

                // The retrieve body starts empty; serializeRequest fills in the identity key and
                // session.
                if (retrive) {
                    JSONObject body = new JSONObject();
                    {
                        request = new AppHost(sn, RequestType.RetriveOTP);
                        request.body = body;
                        data = this.serializeRequest(request);
                    }
                }
                else if (!g_2.n(accountId)) { // Send OTP pin

                    // needBypassCode always goes out as 1 together with the OTP value.
                    JSONObject body = new JSONObject();
                    LogAndJsonUtils.putString(body, "OTPPassword", accountId);
                    LogAndJsonUtils.putInt(body, "needBypassCode", 1);

                    {
                        request = new AppHost(sn, RequestType.VerifyOTP);
                        request.body = body;
                        data = this.serializeRequest(request);
                    }
                }

                // data is left null when neither branch built a request, and the g_2.n check on it
                // picks between disconnecting and sending.
                if (g_2.n(data)) {
                    // disconnect puts the client back to state 1, and err 4 is then reported below
                    // because sent stays false.
                    this.disconnect();

                    err = 4;
                }
                else {
                    LogAndJsonUtils.logInfo(this.logTag, retrive ? "RetriveOTP:  " : "SendLogin VerifyOTP: ");
                    this.lastActivityTime = DateUtils.now();

                    // err is set to 1 whatever send returns, so this path reports nothing to the
                    // listener.
                    sent = this.connection.send(data);

                    err = 1;
                }
            }
            else {
                if (this.state == 1) {
                    if (this.state == 1) {
                        boolean connected = false;

                        // Both custodianId and password must be non-empty; otherwise connected
                        // stays false and the listener is told 4 at once.
                        if (custodianId != null && custodianId.length() > 0 && password != null && password.length() > 0) {
                            {
                                // Cache user credential
                                this.custodianId = custodianId;
                                this.password = password;

                                this.token = token;
                                this.deviceId = deviceId;
                                this.tokenCreateTime = tokenCreateTime;
                            }
                            LogAndJsonUtils.logInfo(this.logTag, "Connect Server: ");
                            // The connector is made on first use and reused afterwards; disconnect
                            // sets it to null, so the next connect builds a new one.
                            if (this.connection == null) {
                                this.connection = new ServerConnector();
                                this.connection.client = this;
                            }
                            if (this.connection != null) {
                                this.connection.socket = null;
                                this.connection.connect(this.serverConfig, this.port);
                                // State 2 marks the connect as in progress; baseRequestId 0
                                // becomes the position stored with each id allocated from here on.
                                this.state = 2;

                                connected = true;
                                this.baseRequestId = 0;
                                this.lastActivityTime = DateUtils.now();
                            }
                        }
                        
                        if (!connected) {
                            if (listener != null) {
                                this.listener.onFuturesLoginResult(this, 4, null);
                            }
                        }
                    }
                }
                // err 1 keeps the final check silent; the state-1 path already reported its own
                // failure above.
                err = 1;
            }

            if (!sent && err != 1 && listener != null) {
                this.listener.onFuturesLoginResult(this, err, null);
            }
        }
    }

    /**
     * Only a client in state 5 answers pending requests and sends Logout. From any state it then
     * drops pending ids, both queues, the connection and the subscription counts, and restores the
     * idle field values.
     */
    public final void disconnect() {
        if (state == 5)
        {
            LogAndJsonUtils.logInfo(logTag, "disconnectG2FF");

            synchronized (pendingRequests)
            {
                for (Object key : pendingRequests.keySet())
                {
                    int requestId = (int)key;
                    ItemKey ik = (ItemKey) pendingRequests.get(requestId);
                    RequestType kind = ik.kind;

                    // None and Login entries are skipped; each other pending request gets a built
                    // reply with errorCode -99, the current session and its stored position,
                    // passed to onFuturesMessage.
                    if (kind != RequestType.None && kind != RequestType.Login)
                    {
                        // Answer each pending request with a "Disconnected" error
                        AppHost request = new AppHost(requestId, kind);
                        request.session = session;
                        request.errorCode = -99;
                        request.position = ik.position;

                        request.errorMessage.put(Language.English, "Disconnected");

                        if (listener != null)
                        {
                            this.listener.onFuturesMessage(this, request);
                        }
                    }
                }
            }

            JSONObject body = new JSONObject();
            LogAndJsonUtils.putString(body, "custodianID", custodianId);
            LogAndJsonUtils.putString(body, "session", session);

            // Logout uses the fixed id 999, outside the 1..255 range that allocateRequest gives
            // out, so it is never entered in pendingRequests.
            AppHost request = new AppHost(999, RequestType.Logout);
            request.body = body;

            String data = serializeRequest(request);

            if (!g_2.n(data))
            {
                LogAndJsonUtils.logInfo(logTag, "SendLogout: %s", "");

                if (connection != null)
                {
                    // Logout goes out while connection is still set; the close follows below.
                    connection.send(data);
                }
            }
        }

        {
            // Dispose all blocking request
            this.clearRequests();

            {
                int count = sendQueue.size();
                if (count > 0)
                {
                    sendQueue.clear();
                }

                count = replyQueue.size();
                if (count > 0)
                {
                    replyQueue.clear();
                }
            }

            if (connection != null)
            {
                // client is cleared before close and connection set to null after it, so any later
                // event from this connector fails the sender check in onConnectionEvent.
                connection.client = null;

                this.connection.close();
                connection = null;
            }

            // Clearing the map makes subscription counts start from zero after the next login.
            subscriptions.clearMap();
        }

        // reset G2F info
        this.custodianId = "";
        this.session = "";
        this.token = "";
        this.deviceId = null;
        this.tokenCreateTime = 0;
        this.state = 1;
        this.baseRequestId = Integer.MIN_VALUE;
        this.requestCounter = 0;
        this.lastActivityTime = DateUtils.epoch();
        this.forceChangePassword = false;
    }

    /**
     * Returns null for a None request type or a null body; otherwise a JSON array holding one
     * object. Example with loginMode 0, custodianId "C1", session "S" and body {}: the body
     * becomes {"custodianID":"C1","session":"S"}, and the output holds that object plus the
     * "request" and "requestID" keys.
     */
    public final String serializeRequest(AppHost request) {
        String result = null;
        if (request.requestType != RequestType.None
                && request.body != null)
        {
            {
                JSONObject body = request.body;
                if (body == null) {
                    request.body = new JSONObject();
                }
                body = request.body;

                String name;
                // loginMode 2 fills userID, any other mode fills custodianID, both from
                // custodianId; a key the caller already set is left as it is.
                if (this.loginMode == 2)
                {
                    name = "userID";
                    if (!LogAndJsonUtils.has(body, name)) {
                        LogAndJsonUtils.putString(body, name, custodianId);
                    }
                }
                else
                {
                    name = "custodianID";
                    if (!LogAndJsonUtils.has(body, name)) {
                        LogAndJsonUtils.putString(body, name, custodianId);
                    }
                }

                // session is added only when one is held, so a login before any session carries no
                // session key.
                if (!LogAndJsonUtils.has(body, "session"))
                {
                    String ssid = session;
                    if (ssid != null && ssid.length() > 0) {
                        LogAndJsonUtils.putString(body, "session", session);
                    }
                }
            }

            JSONArray array = request.body == null ? null : new JSONArray();
            if (array != null) {
                try {
                    // Only the copy made through toString gets request and requestID, so
                    // request.body keeps the identity fields added above but not these two.
                    JSONObject clone = new JSONObject(request.body.toString());
                    clone.put("request", g_2.wireName(request.requestType));
                    clone.put("requestID", request.requestId);
                    array.put(clone);
                }
                catch (JSONException exc)
                {
                    // On a JSON error the array stays empty and "[]" is returned.
                    exc.printStackTrace();
                }
            }

            result = array == null ? null : array.toString();
        }

        return result;
    }

    @Override
    public final void finalize() throws Throwable {
        // Cancelling and purging the timer stops PeriodicTask; nulling the field keeps a second
        // run from cancelling again.
        super.finalize();

        if (this.timer != null)
        {
            {
                this.timer.cancel();
                this.timer.purge();
            }
            this.timer = null;
        }
    }

    /**
     * Every response is logged and then passed to onFuturesMessage; a completed Rebuild first
     * moves the client from state 4 to 5.
     */
    public final void onResponse(AppHost response) {
        {
            RequestType kind = response.requestType;
            // These seven types carry bulk payloads, so only their type name is logged, not the
            // body.
            boolean resultIsBigData = kind != RequestType.None
                    && (kind == RequestType.PriceDepthUpdate || kind == RequestType.InstrumentList || kind == RequestType.ProductDef || kind == RequestType.BasePriceUpdate || kind == RequestType.FutTrdProdList || kind == RequestType.OptTrdProdList || kind == RequestType.TickerUpdate);
            if (!resultIsBigData) {
                Object loggable = response.body;
                if (loggable == null) {
                    loggable = "Extract Fail";
                }
                LogAndJsonUtils.logInfo(this.logTag, "Response: %s", loggable);
            }
            else {
                LogAndJsonUtils.logInfo(this.logTag, "Response: %s", response.body != null
                        ? String.format("%s (Big Data)", kind.toString())
                        : "Extract Fail"
                );
            }
        }

        {
            // In state 4 a successful Rebuild reply with status 2 sets state 5 and reports code 3
            // with the reply, before the reply itself goes to the listener below. Any other status
            // leaves state 4 as it is.
            if (this.state == 4 && response.requestType == RequestType.Rebuild)
            {
                JSONObject body = response.body;
                if (body != null && LogAndJsonUtils.hasStatus(body))
                {
                    int rbCompleteState = 2;
                    int buildState = LogAndJsonUtils.getInt(body, "status");
                    if (response.isSuccess() && buildState == rbCompleteState)
                    {
                        this.state = 5;
                        if (listener != null) {
                            this.listener.onFuturesLoginResult(this, 3, response);
                        }
                    }
                }
            }
        }

        {
            if (listener != null) {
                this.listener.onFuturesMessage(this, response);
            }
        }
    }

    /**
     * Sends only while connection is present with state 3 and a free id exists; on either failure
     * the listener gets code 11 and false is returned. sn is stored as the id's position, and the
     * allocated id replaces request.requestId.
     */
    public final boolean sendRequest(AppHost request, int sn) {
        boolean result = false;
        {
            boolean connected = connection != null && connection.state == 3;
            if (connected) {
                ItemKey key = allocateRequest(sn, request.requestType);
                if (key != null) {
                    request.requestId = key.id;

                    {
                        boolean isSubscribe = request.requestType == RequestType.MarketPrice;
                        if (isSubscribe)
                        {
                            // Each distinct productID in productList gets its count for this
                            // request type raised by one under the lock of subscriptions.target;
                            // two MarketPrice requests for product P leave P mapped to
                            // {MarketPrice: 2}.
                            ArrayList<String> productIds = parseProductList(request);
                            for (String productID: productIds)
                            {
                                // Count one more subscription of this product for the request type
                                RequestType kind = request.requestType;
                                // Null or empty product ids are not counted.
                                if (productID != null && productID.length() != 0 && kind != RequestType.None)
                                {
                                    synchronized ((HashMap) subscriptions.target)
                                    {
                                        HashMap counts = (HashMap) ((HashMap) subscriptions.target).get(productID);
                                        if (counts == null)
                                        {
                                            counts = new HashMap<>();
                                            ((HashMap) subscriptions.target).put(productID, counts);
                                        }
                                        Integer count = (Integer) counts.get(kind);
                                        if (count == null)
                                        {
                                            count = 0;
                                        }
                                        counts.put(kind, count.intValue() + 1);
                                    }
                                }
                            }
                        }
                    }

                    {
                        boolean isUnsubscribe = request.requestType == RequestType.UnsubscribePrice;
                        if (isUnsubscribe)
                        {
                            ArrayList<String> productIds = parseProductList(request);
                            ArrayList<String> unsubscribedProducts = new ArrayList<>();

                            for (String productID: productIds)
                            {
                                // releaseRef decides for each product; only products for which it
                                // returns true are kept and sent.
                                if (subscriptions.releaseRef(productID, request.requestType))
                                {
                                    unsubscribedProducts.add(productID);
                                }
                            }

                            // When no product was released the id is freed again and nothing is
                            // sent, yet result still ends true, so no error is reported.
                            if (unsubscribedProducts.size() <= 0)
                            {
                                connected = false;
                                synchronized (pendingRequests)
                                {
                                    pendingRequests.remove(key.id);
                                }
                            }
                            else
                            {
                                JSONArray array = unsubscribedProducts.size() == 0 
                                        ? null : new JSONArray();
                                if (array != null) {
                                    for (String item : unsubscribedProducts) {
                                        JSONObject newObj = new JSONObject();
                                        LogAndJsonUtils.putString(newObj, "productID", item);
                                        array.put(newObj);
                                    }
                                }
                                if (request.body == null)
                                {
                                    request.body = new JSONObject();
                                }
                                JSONObject params = request.body;
                                if (params != null) {
                                    // productList in the body is replaced by the released products
                                    // only, each wrapped as a {"productID": ...} object.
                                    LogAndJsonUtils.putArray(params, "productList", array);
                                }
                            }
                        }
                    }

                    if (connected) {
                        {
                            // encode request & send data
                            String data = serializeRequest(request);

                            String fmt = "SendMessage: %s, %s";
                            String str1 = request.requestType.toString();
                            LogAndJsonUtils.logInfo(this.logTag, fmt, str1, "");

                            // The send result is not checked; result is true once an id was
                            // allocated.
                            connection.send(data);
                        }
                    }

                    result = true;
                }
            }
        }


        if (!result && listener != null) {
            this.listener.onFuturesLoginResult(this, 11, null);
        }

        return result;
    }

    /**
     * The switch works on evt - 1. evt 3 sends the login; evt 4 and 7, evt 5 and evt 6 disconnect,
     * each with its own reason, and report code 8; evt 8 only sets a reason; other values do
     * nothing. Example: evt 5 gives case 4, reason "Cannot connect to Server!!!", a disconnect and
     * err 8 reported.
     */
    public final void onConnectionEvent(Object sender, int evt) {
        if (sender != this.connection)
        {
            // Ignore events of a connection this client no longer owns
            return;
        }

        int err = 8;
        String reason = "";

        switch (evt - 1) {
            case 2: // connection opened: send the login request
                {
                    // baseRequestId is 0 after connect, so the login id is stored with position 0.
                    int sn = baseRequestId;
                    AppHost request = null;
                    String data = "";

                    String token = this.token;
                    int opaqueNonce = this.tokenCreateTime;
                    String deviceId = this.deviceId;

                    RequestType kind = RequestType.Login;
                    {
                        ItemKey item;
                        item = allocateRequest(sn, kind);
                        sn = item != null ? item.id : 0;
                    }

                    {
                        JSONObject body = new JSONObject();
                        // With a password the login sends userID and password; without one it
                        // sends custodianID and the held session.
                        if (this.password != null && this.password.length() > 0)
                        {
                            String key, value;
                            key = "userID"; value = this.custodianId;
                            LogAndJsonUtils.putString(body, key, value);
                            key = "password"; value = this.password;
                            LogAndJsonUtils.putString(body, key, value);
                        }
                        else
                        {
                            String key, value;
                            key = "custodianID"; value = this.custodianId;
                            LogAndJsonUtils.putString(body, key, value);
                            key = "session"; value = this.session;
                            LogAndJsonUtils.putString(body, key, value);
                        }

                        // An ordinal of 1 maps to VP, 2 to VT, 4 to IA, and any other value, 3
                        // included, to IH.
                        String id; int channel = IntEnums.ordinal(this.channelType);
                        switch (channel)
                        {
                            case 1:
                                id = "VP"; break;
                            case 2:
                                id = "VT"; break;
                            case 4:
                                id = "IA"; break;
                            default:
                                id = "IH"; break;
                        }
                        LogAndJsonUtils.putString(body, "channelID", g_2.n(id) ? "" : id);

                        // 2FA OTP
                        if (IntEnums.same(this.loginMode, 2))
                        {
                            // twoFA decides OTPbyPass: it is 1 only when both token and deviceId
                            // pass the g_2.n check, and only then are tokenCreateTime, token and
                            // deviceID added.
                            boolean twoFA = !g_2.n(token) && !g_2.n(deviceId);

                            {
                                {
                                    String key, value;
                                    key = "osName"; value = "Android";
                                    LogAndJsonUtils.putString(body, key, value);
                                }
                                {
                                    String key, value;
                                    key = "osVersion"; value = this.osVersion;
                                    LogAndJsonUtils.putString(body, key, value);
                                    key = "appName"; value = this.appName;
                                    LogAndJsonUtils.putString(body, key, value);
                                    key = "appVersion"; value = this.appVersion;
                                    LogAndJsonUtils.putString(body, key, value);
                                    key = "devBrand"; value = this.deviceBrand;
                                    LogAndJsonUtils.putString(body, key, value);
                                }

                                {
                                    String key; int value;
                                    // rebuildMethod is fixed at 1 in this mode.
                                    key = "rebuildMethod"; value = 1;
                                    LogAndJsonUtils.putInt(body, key, value);
                                }

                                {
                                    {
                                        String key; int value;
                                        key = "OTPbyPass"; value = twoFA ? 1 : 0;
                                        LogAndJsonUtils.putInt(body, key, value);
                                    }
                                    if (twoFA)
                                    {
                                        LogAndJsonUtils.putInt(body, "tokenCreateTime", opaqueNonce);
                                        String key, value;
                                        key = "token"; value = token;
                                        LogAndJsonUtils.putString(body, key, value);
                                        key = "deviceID"; value = deviceId;
                                        LogAndJsonUtils.putString(body, key, value);
                                    }
                                }
                            }
                        }

                        {
                            request = new AppHost(sn, kind);
                            request.body = body;

                            // serializeRequest adds the identity key as well, so outside loginMode
                            // 2 a password login carries custodianID next to userID, both holding
                            // custodianId.
                            data = serializeRequest(request);
                        }
                    }

                    if (!g_2.n(data))
                    {
                        LogAndJsonUtils.logInfo(this.logTag, "SendLogin: %s", "");

                        this.lastActivityTime = DateUtils.now();

                        this.connection.send(data);
                        err = 1;
                    }
                    else
                    {
                        err = 4;
                        reason = "";

                        // A failed build disconnects and reports code 4 below.
                        disconnect();
                    }
                }
                break;

            case 3:
            case 6:
                reason = "Websocket Disconnected";

                disconnect();
                break;

            case 4:
                reason = "Cannot connect to Server!!!";

                disconnect();
                break;
            case 5:
                reason = "Invalid Server Config!!!";

                disconnect();
                break;
            case 7: {
                // err 1 keeps a send failure from reaching the listener; only the reason is set.
                err = 1;
                reason = "Cannot send msg to server";
            }
            break;

            default:
                err = 1;
                break;
        }

        // Reported codes are logged with the event name and reason before the listener is called;
        // the starting 8 covers the disconnect cases.
        if (err != 1)
        {
            LogAndJsonUtils.logInfo(this.logTag, "RespMessage:  >>> [%s]%s - %s", LayoutAndEventHelpers.connectionEventName(evt), LoginResultCode.describeLoginCode(err), reason);
            if (listener != null)
            {
                this.listener.onFuturesLoginResult(this, err, null);
            }
        }
    }

    /**
     * Generate request id for request that sent with G2F Client.
     * Ids cycle through 1..255; returns null when all of them are pending.
     */
    public final ItemKey allocateRequest(int position, RequestType requestType) {
        ItemKey result = null;

        synchronized (this.pendingRequests)
        {
            boolean found;
            do {
                
                // The counter carries over between calls, so ids rotate rather than reuse the
                // lowest free one. Example: counter 255 with id 1 pending becomes 256, is reset to
                // 1, finds it taken, and returns 2 on the next pass.
                requestCounter += 1;
                if (requestCounter < 1 || requestCounter > 0xFF)
                {
                    requestCounter = 1;
                }
                
                boolean full = pendingRequests.containsKey(requestCounter);
                found = !full;

                if (found)
                {
                    // position is kept with the id so disconnect can put it into the built error
                    // reply.
                    result = new ItemKey(requestCounter, position, requestType);
                    pendingRequests.put(requestCounter, result);
                }
            }while (!(found || pendingRequests.size() >= 0xFF));
        }

        return result;
    }
    /**
     * Clears all sent requests that not received reply.
     */
    public final void clearRequests() {
        // Entries are dropped without any reply to the listener; disconnect calls this after its
        // state-5 replies.
        synchronized (this.pendingRequests)
        {
            int count = this.pendingRequests.size();
            if (count > 0)
            {
                this.pendingRequests.clear();
            }
        }
    }

    /**
     * A successful reply moves the client to state 4 and reports nothing; code 3 comes later from
     * onResponse once Rebuild completes. A failed reply reports code 6 with the reply and leaves
     * state unchanged.
     */
    public final void onLoginResponse(AppHost response) {
        int err = 1;
        boolean success = response.isSuccess();
        {
            if (success)
            {
                {
                    if (this.loginMode == 2)
                    {
                        // Only loginMode 2 takes the session from the reply; in other modes
                        // session keeps its earlier value.
                        this.session = response.session;
                        this.forceChangePassword = LogAndJsonUtils.getBoolean(response.body, "forceChgPsw");
                    }
                }
        
                {
                    this.state = 4;
                }


                err = 1;
            }
            else
            {
                err = 6;
            }
        }
        
        {
            // The body is logged when present; otherwise the description of err is logged.
            Object loggable = response.body != null ? response.body.toString() : LoginResultCode.describeLoginCode(err);
            LogAndJsonUtils.logInfo(this.logTag, "RespLogin:  >>> %s", loggable);
        }

        {
            if (err != 1)
            {
                if (listener != null)
                {
                    this.listener.onFuturesLoginResult(this
                            , err, response);
                }
            }
        }
    }

    /**
     * Collects productID values from body.productList in order, dropping repeats, so
     * [{P1},{P2},{P1}] gives [P1, P2]. A missing body is replaced on the request by an empty
     * JSONObject, and a missing productList gives an empty list.
     */
    public static ArrayList<String> parseProductList(AppHost response) {
        ArrayList<String> result = new ArrayList<>();

        {
            if (response.body == null)
            {
                response.body = new JSONObject();
            }

            JSONObject userData = response.body;
            if (LogAndJsonUtils.has(userData, "productList"))
            {
                JSONArray m = LogAndJsonUtils.getArray(userData, "productList");

                for (int i = 0; i < m.length(); ++i) {
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = m.getJSONObject(i);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    String productId = LogAndJsonUtils.getString(jsonObject
                            , "productID");
                    if (!result.contains(productId))
                    {
                        result.add(productId);
                    }
                }
            }
        }

        return result;
    }
}
