/*
 * Runs a two-step login against a server and then exchanges encrypted messages with it. sendLogin
 * makes a fresh DESede key, RSA-encrypts the login parameters, including that key, and posts them
 * through loginChannel. Replies come back through onData and onError, which find the request in
 * pendingRequests and route it by its priority to handleLoginResponse, handleVerifyResponse or
 * handleFixResponse. A successful login stores sessionKey and encryptKey and sets connectionState
 * to 4, which sendLoginStream requires before it opens a FramedStreamReader and starts a
 * one-second health timer; onFrame then keeps a ResponseQueueThread running over that reader's
 * frames. sendMessage builds a tag=value header plus records, encrypts it with encodeParam and
 * posts it, and disconnect logs out when logged in and clears all session state, with the stream
 * fields guarded by streamLock.
 */
package app.login2;

import android.annotation.SuppressLint;
import android.support.v4.media.session.g_2;
import android.util.SparseArray;

import androidx.fragment.app.IntEnums;

import app.logging.LogLevel;

import app.trade2.NetworkManager;

import app.message.AccountEnum;
import app.message.EnvelopeType;
import app.message.FieldKey;
import app.message.FieldReader;
import message.FixFormat;
import app.message.TradeMessage;
import app.message.RecordGroup;

import app.util.DateUtils;

import app.util.NumberUtils;

import app.transport.ResponseCallback;
import app.transport.Transmitter;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;

import java.util.Timer;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;

/**
 * Sessione di login: login cifrato (RSA + chiave 3DES temporanea), stream di
 * login con health check e invio dei messaggi cifrati al server.
 */
public final class LoginSession
        implements ResponseCallback {

    // region Costanti / Campi

    //===========================>> INFO APP
    public String appName = null;
    /**
     * These fields, together with appName, are read only when sendLogin builds the remark
     * parameter; a value for which g_2.n holds is replaced there by a placeholder such as
     * "x.x.x(x)".
     */
    public String appVersion = null;
    public String appBuild = null;
    public String deviceBrand = null;
    /**
     * Integer.MIN_VALUE and NaN mean unset; the remark contains a real size only when width,
     * height and inches are all set and positive, otherwise it contains "UnknownSize".
     */
    public int screenWidth = Integer.MIN_VALUE;
    public int screenHeight = Integer.MIN_VALUE;
    public double screenInches = Double.NaN;

    //===========================>> CHANNEL
    public Transmitter loginChannel = null;
    /**
     * Replaced by sendLoginStream and set to null by disconnectStream, both under streamLock;
     * onFrame returns at once while it is null.
     */
    public FramedStreamReader streamChannel = null;


    //===========================>> LISTENER
    public NetworkManager listener;

    //===========================>> PARAM LOGIN
    public int countryId = 1;
    /**
     * Turned into wire codes by toChannelCode and toLanguageCode on every request; the defaults 1
     * and 2 match no case in those switches and take their fallback branches.
     */
    public int channelId = 1;
    public int languageId = 2;
    /**
     * Set by sendLogin, which uses NumberUtils.defaultIp() when the given ip is null or empty;
     * sendLoginStream refuses to run without it and sends it encrypted as the msg parameter.
     */
    public String clientIp = null;

    //===========================>> USER
    public String loginId = null;
    /**
     * sendLogin makes this equal to loginId; disconnect blanks loginId but leaves this value as it
     * is.
     */
    public String userId = null;


    //===========================>> SESSION
    public String sessionKey = null;
    /**
     * Set to sessionKey + loginId after a successful login; encodeParam and unpackResponse use it
     * as the key for LogAndJsonUtils.encrypt and decrypt.
     */
    public String encryptKey = null;

    //===========================>> KEY
    public String rsaPublicKey = null;

    //===== DES KEY
    public SecretKey desKey = null;


    //===========================>> REQUEST
    public final ConcurrentHashMap<Long, RequestEntry> pendingRequests = new ConcurrentHashMap<>();
    /**
     * Holds the id passed to sendLogin and is used as the sessionId of the tracked login request;
     * disconnect puts it back to Integer.MIN_VALUE.
     */
    public int loginTranId = Integer.MIN_VALUE;
    /**
     * onData keeps the pending entry whose id equals this value, so data that keeps arriving on
     * the open stream request still finds its entry; onError compares against it to tell stream
     * errors from other errors.
     */
    public long streamRequestId = Long.MIN_VALUE;

    //===========================>> STATUS
    public int connectionState = 1;
    /**
     * connectionState is 1 when idle, 3 once the login POST is queued and 4 once a session key has
     * been received; streamState is 3 while a stream is open and 1 otherwise.
     */
    public int streamState = 1;
    /**
     * Both timeouts are in seconds: sendLogin resets loginTimeout to 30, and sendLoginStream uses
     * the caller's value when it is positive and 30 otherwise.
     */
    public int loginTimeout = 30;
    public int streamTimeout = 30;
    /**
     * Becomes 60 on a successful login and Integer.MIN_VALUE again on disconnect.
     */
    public int sessionTimeout = Integer.MIN_VALUE;
    //===========================>> MOBILE PARAM
    public final int rebuildSeq = Integer.MIN_VALUE;
    public final int streamTimeoutSec = Integer.MIN_VALUE;
    //===========================>> HEARTBEAT
    public Timer healthTimer;
    /**
     * Set at construction and cleared each time a stream is opened or closed.
     */
    public Date lastActivity;
    /**
     * Created and restarted by onFrame and told to stop through its stopped flag by
     * disconnectStream and onFrame.
     */
    public ResponseQueueThread heartbeatThread = null;
    /**
     * Guards streamChannel, heartbeatThread, healthTimer, streamRequestId and streamState in
     * sendLoginStream, disconnectStream and onFrame, so that opening, closing and restarting the
     * reader never interleave.
     */
    public final Object streamLock = new Object();

    //===========================>> CONSTANTS
    public final int bufferSize = 1000;      //===== DES ENCRYPT BUFFER SIZE

    //===========================>> API URL
    public String loginUrl = null;  //===== LOGIN
    /**
     * loginUrl, streamUrl and messageUrl must be assigned from outside before the matching send;
     * sendMessage returns false when g_2.n holds for messageUrl.
     */
    public String streamUrl = null;  //===== LOGIN STREAM
    public String messageUrl = null;  //===== REQUEST MESSAGE
    // endregion Costanti / Campi

    // region Metodi Pubblici

    public LoginSession() {
        DateUtils.now();
        // lastActivity starts at the construction time.
        this.lastActivity = DateUtils.now();
    }

    /**
     * Besides the country, this fixes channel 4 (sent as "IH" by toChannelCode) and language 2,
     * and configure also picks the RSA public key for the country.
     */
    public LoginSession(final int countryId) {
        DateUtils.now();
        this.lastActivity = DateUtils.now();
        this.configure(countryId, 4, 2);
    }

    //=================================================== TX LOGIN / STREAM

    /**
     * STEP 1 - "Login"
     * <p>
     * Costruisce i parametri (channel, country, lang, lid, pwd, fsec, otp,
     * key temporanea, ip, remark), li cifra con la chiave RSA pubblica e li
     * invia in POST.
     *
     * @return true se la richiesta e' stata inviata
     */
    public boolean sendLogin(final int id, final String lid, final String password,
                             final String otp, final String fsec, final String keepOtpFlag, final String ip) {

        //===== CONTROLLO PASSWORD
        if (g_2.n(lid)
                || g_2.n(password)) {
            // When g_2.n holds for the login id or the password, nothing is sent and no field
            // changes.
            return false;
        }

        android.support.v4.media.LogAndJsonUtils.logInfo("c",
                "sendLogin");

        // The timeout is reset before the Transmitter below is built, because its constructor
        // takes it.
        this.loginTimeout = 30;

        //===== CHIUDO CANALE ESISTENTE
        if (g_2.n(sessionKey) || g_2.n(encryptKey) || connectionState != 1) {
            // An old or half-built session is torn down first; disconnect sends a logout only in
            // state 4, and it also resets loginTranId, so the new id must be assigned after this
            // call.
            this.disconnect();
        }

        // The login reply is tracked under this id, and handleLoginResponse copies it into the
        // message's senderId.
        this.loginTranId = id;

        //==== RICREO CHANNEL LOGIN
        if (loginChannel != null) {
            // Any previous transmitter is dropped without detaching its callback, unlike in
            // disconnect.
            loginChannel = null;
        }

        //===== ASSEGNO LISTENER
        loginChannel = new Transmitter(this.loginTimeout, true);
        // This session is set as the new transmitter's callback, so its replies are delivered to
        // this object's onData and onError.
        loginChannel.callback = this;

        //===== ASSEGNO USER DATA
        this.loginId = lid;
        // Both ids take the login id here; sendMessage later writes both into every request
        // record.
        this.userId = lid;
        //===== ASSEGNO IP
        this.clientIp = (ip == null || ip.length() <= 0)
                ? NumberUtils.defaultIp()
                : ip;

        //===== GENERA KEY DES NUOVO AD OGNI LOGIN
        SecretKey key = null;
        // A new DESede key is made for every login; it travels inside the RSA-encrypted
        // parameters, and handleLoginResponse decrypts the step-1 reply with this same desKey, so
        // it must not be replaced until that reply has arrived.
        try {
            final KeyGenerator keygen = KeyGenerator.getInstance("DESede");
            key = keygen.generateKey();
        } catch (final NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        // From here on desKey belongs to this login attempt, and sendMessage also needs it to be
        // non-null.
        this.desKey = key;

        //===== PREPARO URL PARAMS --- PHASE 1 LOGIN
        final ArrayList<String> params = new ArrayList<>();
        //--- aggiunge parametri
        params.add(String.format(Locale.US, "channel=%s",
                toChannelCode(this.channelId)));
        // The parameters are joined with '&' into one string that is encrypted as a whole, so
        // their order here is the order inside the encrypted body.
        params.add(String.format(Locale.US, "country=%s",
                toCountryCode(this.countryId)));
        params.add(String.format(Locale.US, "lang=%s",
                toLanguageCode(this.languageId)));
        params.add(String.format(Locale.US, "lid=%s",
                this.loginId));
        //--- aggiunge password
        params.add(String.format(Locale.US, "pwd=%s", password));

        //--- se fsec è disponibile
        if (!g_2.n(fsec)) {
            //--- aggiunge fsec
            params.add(String.format(Locale.US, "fsec=%s", NumberUtils.urlEncode(fsec)));
        }

        // The otp is sent only when it is present, and keep_otp_flg is added only for country 3
        // ("VN" in toCountryCode), and only next to an otp.
        if (!g_2.n(otp)) {
            //--- aggiunge otp
            params.add(String.format(Locale.US, "otp=%s", otp));
            // For any other country the keepOtpFlag argument is ignored.
            if (countryId == 3) {
                //--- aggiunge flag mantenimento otp
                params.add(String.format(Locale.US, "keep_otp_flg=%s", keepOtpFlag));
            }
        }

        //--- chiave temporanea
        final String b64Key = android.support.v4.media.MiscUtils.toBase64(desKey.getEncoded());
        //--- aggiunge chiave temporanea
        params.add(String.format(Locale.US, "key=%s", b64Key));
        //--- aggiunge info IP
        params.add(String.format(Locale.US, "ip=%s", clientIp));
        //--- costruisce stringa remark - AppVersionString
        String appInfo = null;
        {
            // Each part falls back to a fixed placeholder; with nothing set the remark becomes
            // "AppXXX_x.x.x(x)|Ax.x|UnknownSize|UnknownBrand".
            String vApp = g_2.n(this.appName) ? "AppXXX" : this.appName;
            String vVer = g_2.n(this.appVersion) ? "x.x.x(x)" : this.appVersion;
            String vBrd = g_2.n(this.appBuild) ? "x.x" : this.appBuild;
            String vDev = g_2.n(this.deviceBrand) ? "UnknownBrand" : this.deviceBrand;
            String vSiz = "UnknownSize";
            // Integer.MIN_VALUE and NaN are the unset markers for these fields, and non-positive
            // values are rejected as well.
            if (this.screenWidth != Integer.MIN_VALUE
                    && this.screenWidth > 0
                    && this.screenHeight != Integer.MIN_VALUE
                    && this.screenHeight > 0
                    && !Double.isNaN(this.screenInches)
                    && this.screenInches > 0) {
                // For example, width 1080, height 2340 and 6.44 inches give "1080x2340_6.4in",
                // with Locale.US keeping the decimal point.
                vSiz = String.format(Locale.US, "%dx%d_%.1fin", this.screenWidth, this.screenHeight, this.screenInches);
            }
            // The fields are joined as name_version|A<build>|<size>|<brand>, with the build
            // prefixed by "A".
            final StringBuilder vTmp = new StringBuilder();
            vTmp.append(String.format(Locale.US, "%s_%s", vApp, vVer));
            vTmp.append(String.format(Locale.US, "|A%s", vBrd));
            vTmp.append(String.format(Locale.US, "|%s", vSiz));
            vTmp.append(String.format(Locale.US, "|%s", vDev));
            appInfo = vTmp.toString();
        }
        android.support.v4.media.LogAndJsonUtils.logDebug("c", "AppVersionString[" + appInfo + "]");
        params.add(String.format(Locale.US, "remark=%s", appInfo));

        //--- singolo parametro URL
        final String urlParams = NumberUtils.join("&", params);

        //===== CIFRATURA RSA DEI PARAMETRI
        final byte[] pubKeyBytes = g_2.decodeBase64(this.rsaPublicKey);
        PublicKey publicKey = null;
        if (pubKeyBytes != null) {
            try {
                final X509EncodedKeySpec keySpec = new X509EncodedKeySpec(pubKeyBytes);
                final KeyFactory keyFactory = KeyFactory.getInstance("RSA");
                publicKey = keyFactory.generatePublic(keySpec);
            } catch (NoSuchAlgorithmException | InvalidKeySpecException e) {
                e.printStackTrace();
            }
        }
        // RSA/ECB/PKCS1Padding encrypts a single block, so the whole joined parameter string must
        // fit in the modulus length minus 11 bytes, for example 245 bytes for a 2048-bit key;
        // longer input makes doFinal throw, which is caught below and leaves cipherData null.
        byte[] cipherData = null;
        if (urlParams != null
                && urlParams.length() > 0
                && publicKey != null) {
            final byte[] bData = NumberUtils.toBytes(urlParams);
            if (bData != null) {
                try {
                    final Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
                    cipher.init(Cipher.ENCRYPT_MODE, publicKey);
                    cipherData = cipher.doFinal(bData);
                } catch (final Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // The ciphertext is base64-encoded and then URL-encoded, because it is sent as a form
        // value.
        final String b64ParamsEnc = NumberUtils.urlEncode(g_2.toBase64(cipherData));

        // The body sent to the server carries only re=1 and the encrypted clm value; all plain
        // parameters are inside clm.
        final String newUrlParams = String.format(Locale.US, "re=1&clm=%s", b64ParamsEnc);

        //--- messaggio
        android.support.v4.media.LogAndJsonUtils.logDebug("c", "LoginG2 - %s [%s]", this.loginUrl, newUrlParams);

        //---- cifratura fallita
        if (g_2.n(b64ParamsEnc)) {
            // When this check fails, the old session has already been torn down and loginChannel,
            // desKey and the user fields already hold the new values; none of them is rolled back.
            android.support.v4.media.LogAndJsonUtils.logInfo("c", "SecKeyRef AddPublicKey Fail");
            return false;
        }

        //===== INVOCO HTTP POST STEP 1 LOGIN
        boolean submitted = false;
        // Long.MIN_VALUE from send means no request was made; the state then stays as it is and
        // the method returns false.
        final long reqId = this.loginChannel.send(1, 0, this.loginUrl, newUrlParams);
        if (reqId != Long.MIN_VALUE) {
            // The entry records priority 2 and state Login, which onData and onError use through
            // IntEnums.ordinal to route the reply.
            this.trackRequest(reqId, this.loginTranId, 2, AccountEnum.Login);
            submitted = true;
            // State 3 means the step-1 request is in flight; handleLoginResponse moves it to 4
            // only when a session key comes back.
            this.connectionState = 3;
        }

        return submitted;
    }

    /**
     * STEP 2 - "LoginStream"
     * <p>
     * Costruisce i parametri (param=login, channel, lid, rebuildSeq, msg cifrato),
     * apre lo stream e avvia il timer di health check.
     */
    public boolean sendLoginStream(final int id, final int rebuildSeq, final int streamTimeoutSec) {

        //===== CONTROLLO CONNESSIONE
        if (connectionState != 4
                || g_2.n(loginId)
                || g_2.n(clientIp)
                || g_2.n(encryptKey)) {
            // The stream can start only after a successful step 1 (state 4) with loginId, clientIp
            // and encryptKey all present.
            return false;
        }

        //===== BLOCCO STATI
        synchronized (this.streamLock) {
            android.support.v4.media.LogAndJsonUtils.logInfo("c",
                    "sendLoginStream");

            // For example, 45 keeps 45 seconds, while 0 or Integer.MIN_VALUE gives 30.
            this.streamTimeout
                    = (streamTimeoutSec > 0 ? streamTimeoutSec : 30);
            this.lastActivity
                    = null;

            //===== CHIUDO CANALE ESISTENTE
            if (streamChannel != null) {
                // The old reader is flagged aborted and its callback cleared before it is
                // replaced, so a reader that is still running no longer reports into this session.
                streamChannel.aborted = true;
                streamChannel.callback = null;
                streamChannel = null;
            }

            //===== ASSEGNO LISTENER
            streamChannel = new FramedStreamReader(this.streamTimeout);
            streamChannel.callback = this;

            //===== PREPARO URL PARAMS --- PHASE 2 LOGIN
            final ArrayList<String> params = new ArrayList<>();
            //--- aggiunge param
            params.add(String.format(Locale.US, "param=login"));
            //--- aggiunge parametri
            params.add(String.format(Locale.US, "channel=%s",
                    toChannelCode(this.channelId)));
            params.add(String.format(Locale.US, "lid=%s", this.loginId));
            // Only a positive sequence is sent; the Integer.MIN_VALUE passed from
            // handleVerifyResponse leaves the parameter out.
            if (rebuildSeq > 0) {
                params.add(String.format("rebuildSeq=%d", rebuildSeq));
            }

            //--- aggiunge msg
            params.add(String.format(Locale.US, "msg=%s", encodeParam(this.clientIp)));
            final String urlParams = NumberUtils.join("&", params);

            //--- messaggio
            android.support.v4.media.LogAndJsonUtils.logDebug("c", "LoginG2Stream - %s [%s] from seq: %d",
                    this.streamUrl, urlParams, rebuildSeq);

            //===== APRO LO STREAM
            final long reqId = this.streamChannel.open(this.streamUrl, urlParams);

            //---- controllo id richiesta
            if (reqId == Long.MIN_VALUE
                    || reqId <= 0) {
                // On failure the new reader stays assigned, but no request is tracked and no
                // health timer is started.
                return false;
            }

            //---- assegna id richiesta
            this.streamRequestId = reqId;

            //---- tracking local request
            this.trackRequest(reqId, id, 3, AccountEnum.None);

            //==== PREPARE HEALTH CHECK
            this.streamState = 3;
            // Any earlier timer is cancelled, so at most one health timer runs per session.
            if (this.healthTimer != null) {
                this.healthTimer.cancel();
                this.healthTimer = null;
            }
            this.healthTimer = new Timer("StreamHealthCheck");
            final PeriodicTask task = new PeriodicTask(this);
            // The PeriodicTask runs at once (delay 0) and then every 1000 ms until
            // disconnectStream or a later sendLoginStream cancels the timer.
            this.healthTimer.schedule(task, 0L, 1000L);

            return true;
        } //-- synchronized (streamLock)
    }

    /**
     * Disconnette: invia il logout se loggato, chiude lo stream e il canale di login
     * e azzera i dati di sessione.
     */
    public void disconnect() {
        // The logout must be sent before the keys are blanked, because sendMessage refuses to send
        // without sessionKey and desKey; its reply, if any, finds no entry once the map is cleared
        // below.
        if (connectionState == 4) {
            TradeMessage msgObj = new TradeMessage(AccountEnum.Logout);
            this.sendMessage(0, msgObj);
        }

        //===== CLOSE STREAM
        this.disconnectStream();

        //===== ASSEGNO VALORI VUOTI
        this.loginId = "";
        // Strings are set to "" rather than null, and desKey to null; sendLoginStream and
        // sendMessage check these values before sending.
        this.clientIp = "";
        this.desKey = null;
        this.encryptKey = "";
        this.sessionKey = "";

        //==== CHIUDO CHANNEL
        if (loginChannel != null) {
            android.support.v4.media.LogAndJsonUtils.logInfo("c", "disconnectG2");
            loginChannel.callback = null;
            // The callback is detached before the channel is dropped, so late replies on the old
            // transmitter are not delivered here.
            loginChannel = null;
        }

        //====> SET STATE
        this.loginTranId = Integer.MIN_VALUE;
        this.connectionState = 1;
        // After this the pending map is cleared, so onData and onError find no entry for replies
        // still in flight and handle none of them.
        this.sessionTimeout = Integer.MIN_VALUE;

        //===== RESET TRACKING
        this.pendingRequests.clear();
    }

    /**
     * Each step checks for already-cleared fields, so a second call finds nothing left to close
     * and just resets the stream fields again.
     */
    public void disconnectStream() {
        //===== CHIUDO CANALE STREAM
        synchronized (this.streamLock) {
            if (streamChannel != null) {
                android.support.v4.media.LogAndJsonUtils.logInfo("c", "disconnectG2Stream");
                android.support.v4.media.LogAndJsonUtils.logWarning("e", "abortStream");
                streamChannel.aborted = true;
                streamChannel.callback = null;
                streamChannel = null;
            }
            //===== CHIUDO HEARTBEAT THREAD
            if (heartbeatThread != null) {
                // The heartbeat thread is only flagged through stopped; it is neither interrupted
                // nor joined.
                heartbeatThread.stopped = true;
            }
            heartbeatThread = null;
            //===== CHIUDO HEALTH CHECK
            if (this.healthTimer != null) {
                this.healthTimer.cancel();
                this.healthTimer = null;
            }
            //===== SET STATE
            this.streamRequestId = Long.MIN_VALUE;
            this.streamState = 1;
            this.lastActivity = null;
        }
    }

    //============================================> RX LOGIN / STREAM

    /**
     * Risposta dello STEP 1
     * <p>
     * decifro i dati con la chiave 3DES (per VN segue un'ulteriore decodifica),
     * mappo i dati e notifico l'esito al listener.
     *
     * @param entry
     * @param success
     * @param payload
     */
    public void handleLoginResponse(final RequestEntry entry, final boolean success, final byte[] payload) {

        //==== LOCAL VAR
        int esitoLoggedIn = 3;
        // dataDE stays null when the request failed, the payload is empty or decryption throws,
        // and the rest of the method then works with no login data.
        byte[] dataDE = null;

        //===============================>> DATI CIFRATI
        if (success && payload != null && payload.length != 0) {
            // The reply is base64 text that is encrypted with the DESede key made in sendLogin, in
            // ECB mode with PKCS5 padding.
            byte[] plainData = g_2.decodeBase64(payload);
            final SecretKey sessionKey3DES = this.desKey;
            try {
                final Cipher decryptor = Cipher.getInstance("DESede/ECB/PKCS5Padding");
                decryptor.init(Cipher.DECRYPT_MODE, sessionKey3DES);
                dataDE = decryptor.doFinal(plainData);
            } catch (final Exception e) {
                e.printStackTrace();
                dataDE = null;
            }
            // For country 3 the decrypted bytes are base64-decoded once more before parsing.
            if (this.countryId == 3) {
                dataDE = g_2.decodeBase64(dataDE);
            }
        }

        //===== LOG
        {
            // The log line shows the entry state, the payload length, the decrypted length and the
            // success flag, with "-" for an absent value.
            String msg = NumberUtils.toText(dataDE, 0, 0);
            String dt = androidx.emoji2.text.MessageTextHelper.toLogText(msg);
            android.support.v4.media.LogAndJsonUtils.logInfo("c", "respLogin: %s >>> [%s|%s|%s] %s",
                    entry.state,
                    payload != null ? String.valueOf(payload.length) : "-",
                    dataDE != null ? String.valueOf(dataDE.length) : "-",
                    success ? "T" : "F",
                    (g_2.n(dt) ? "-" : dt)
            );
            android.support.v4.media.LogAndJsonUtils.logDebug("c", "respLogin: %s",
                    dataDE != null ? "/"
                            : success ? "Empty Login Content" : "Login Fail");
        }

        //===== PARSE LOGIN DATA
        TradeMessage mObj;
        if (this.countryId == 2) {

            //===== FORMATO A COPPIE tag^valore SEPARATE DA '|'
            int flag = g_2.b;

            // For country 2 the data is tag^value pairs split on '|'; for example "10^Y|20^abc"
            // gives tags 10 and 20 with values "Y" and "abc", and a tag not found in
            // FieldKey.byTag maps to FieldKey.None and is dropped.
            if (dataDE != null && dataDE.length != 0) {
                FieldReader tempFTX = new FieldReader();
                int idxStart = 0;
                do {
                    int idxTok = NumberUtils.indexOf(dataDE, (byte) '|', idxStart);
                    // The last pair has no trailing '|', so the end of the buffer closes it.
                    if (idxTok == -1) idxTok = dataDE.length;
                    // An empty segment such as "||" has idxTok == idxStart and is skipped.
                    if (idxTok > idxStart && idxTok <= dataDE.length) {
                        byte[] pair = NumberUtils.slice(dataDE, idxStart, (idxTok - idxStart));
                        int zero = 0;
                        int cut = NumberUtils.indexOf(pair, (byte) '^', zero);
                        if (cut != -1) {
                            String realTag = NumberUtils.toText(pair, zero, cut);
                            byte[] realValue = NumberUtils.slice(pair, cut + 1, pair.length - cut - 1);
                            int tagId = NumberUtils.parseInt(0, realTag, false);
                            SparseArray byTag = FieldKey.byTag;
                            FieldKey fieldKey = (FieldKey) byTag.get(tagId, FieldKey.None);
                            if (fieldKey != null && !fieldKey.equals(FieldKey.None)) {
                                tempFTX.putBytes(fieldKey, realValue);
                            }
                        } else {
                            android.support.v4.media.LogAndJsonUtils.log(LogLevel.Warning, 1, "g",
                                    "LoginData Pair Problem: %s",
                                    new Object[]{NumberUtils.toText(pair, 0, 0)}
                            );
                        }
                    }
                    // The loop stops once idxStart reaches the end, for example right after a
                    // trailing '|'.
                    idxStart = idxTok + 1;
                } while (idxStart > 0 && idxStart < dataDE.length);

                // All pairs go into one record under EnvelopeType.DEFAULT, so the code below reads
                // them with getRecord(EnvelopeType.DEFAULT), as it does for the other formats.
                RecordGroup newREC = new RecordGroup(EnvelopeType.DEFAULT);
                newREC.addRecord(tempFTX, false);
                mObj = new TradeMessage();
                mObj.rawData = dataDE.clone();
                mObj.addGroup(newREC);

                {
                    String msg = NumberUtils.toText(mObj.rawData, 0, 0);
                    String dt = msg != null ? androidx.emoji2.text.MessageTextHelper.toLogText(msg) : "ExtractFAIL";
                    android.support.v4.media.LogAndJsonUtils.logDebug("g", dt);
                }

                // success, statusCode and statusText come from the return fields only when they
                // are present; resolveResultCode later reads statusCode.
                if (tempFTX.hasReturnFields()) {
                    mObj.success = NumberUtils.parseBoolean(tempFTX.getString(FieldKey.RETURN_STATUS));
                    mObj.statusCode = tempFTX.getString(FieldKey.RETURN_ERROR_CODE);
                    mObj.statusText = tempFTX.getText(FieldKey.RETURN_ERROR_MSG);
                }
                // A message with no type from the data is marked Login.
                if (mObj.type == AccountEnum.None) {
                    mObj.type = AccountEnum.Login;
                }
            } else {
                mObj = null;
            }

        } else {
            // Every country other than 2 goes through g_2.parseMessage, which also receives a null
            // dataDE.
            mObj = g_2.parseMessage(dataDE);
        }

        //===== SE DATI LOGIN VALIDI
        FieldReader fldTx = null;
        if (mObj != null) {
            fldTx = mObj.getRecord(EnvelopeType.DEFAULT);
        }

        //===== GET ESITO
        int esito = resolveResultCode(mObj);

        if (mObj != null
                && fldTx != null) {

            // Country 3 reads the OTP flag from a different field key.
            FieldKey key = FieldKey.OTP_LOGIN_FLAG;
            if (this.countryId == 3) {
                key = FieldKey.OTP_LOGIN_FLAG_VN;
            }
            final String otpType = (fldTx.has(key))
                    ? fldTx.getString(key)
                    : null;

            // A login counts as successful only when the message succeeded and carries
            // SESSION_KEY; for example, session key "S1" with login id "U7" gives encryptKey
            // "S1U7", and the outcome becomes 3.
            if (mObj.success
                    && fldTx.has(FieldKey.SESSION_KEY)) {
                //--- sessione utente
                this.sessionKey = fldTx.getString(FieldKey.SESSION_KEY);
                this.encryptKey = this.sessionKey + this.loginId;
                this.connectionState = 4;
                this.sessionTimeout = 60;
                esito = esitoLoggedIn;

            } else if (!g_2.n(otpType)
                    && !otpType.equals("0")) {
                //===== RICHIESTO INSERIMENTO OTP
                mObj.type = AccountEnum.LoginOTP;
                esito = (mObj.success)
                        ? 2
                        : 12;
            }
            // senderId carries the transaction id the request was tracked with.
            mObj.senderId = entry.sessionId;
        }

        //==== MAPPO ESITO
        final int streamEsito = (esito == 1
                || esito == 9
                || esito == 8
                || esito == 13
                || esito == 18
        ) ? 5 : esito;

        //===== NOTIFY TO LISTENER
        if (this.listener != null) {
            this.listener.onTradeLoginResult(streamEsito, mObj);
        }
    }

    /**
     * Risposta di verifica della sessione
     * <p>
     * se positiva avvio lo stream di login, altrimenti notifico l'errore.
     *
     * @param entry
     * @param success
     * @param payload
     */
    public void handleVerifyResponse(final RequestEntry entry, boolean success, byte[] payload) {

        //===== UNPACK CONTENT
        final byte[] dataDE = (success) ? this.unpackResponse(payload) : null;

        //===== LOG
        String content = (success)
                ? "EMPTY CONTENT"
                : "FAIL";
        // The log shows "EMPTY CONTENT" on a successful request with no usable payload and "FAIL"
        // on a failed one.
        if (dataDE != null) {
            content = androidx.emoji2.text.MessageTextHelper.toLogText(NumberUtils.toText(dataDE, 0, 0));
        }
        android.support.v4.media.LogAndJsonUtils.logInfo("c", "respVerify: %s >>> %s",
                entry.state,
                (g_2.n(content) ? "-" : content)
        );

        //---- INITIALIZE STATE
        this.streamState = 1;

        //===== PARSE LOGIN DATA
        final TradeMessage mObj = g_2.parseMessage(dataDE);
        // This stays true unless the reply parses as successful and sendLoginStream opens the
        // stream; any other path sends outcome 8 with no message.
        boolean exit_fail = true;
        if (mObj != null
                && mObj.success) {
            exit_fail = false;
            // sendLoginStream still needs connectionState 4, so a successful verify reply in any
            // other state also ends with outcome 8.
            exit_fail = !this.sendLoginStream(entry.sessionId, this.rebuildSeq, this.streamTimeoutSec);
        }

        //===== ESCO CON ERRORE
        if (exit_fail
                && this.listener != null) {
            this.listener.onTradeLoginResult(8, null);
        }
    }

    /**
     * Risposta a un messaggio inviato al server
     * <p>
     * decodifico il contenuto, calcolo l'esito e, se loggato, notifico
     * l'eventuale errore e il messaggio al listener.
     *
     * @param entry
     * @param success
     * @param payload
     */
    public void handleFixResponse(final RequestEntry entry, final boolean success, final byte[] payload, final boolean alreadyAlerted) {
        //===== UNPACK CONTENT
        final byte[] bContent = (success) ? this.unpackResponse(payload) : null;

        //===== LOG
        final String content = (success)
                ? "EMPTY CONTENT"
                : "FAIL";
        // The payload is unpacked only on success; the text is logged only below 200000 bytes and
        // otherwise replaced by "<Huge Content>".
        String msgStr = content;
        if (bContent != null) {
            if (bContent.length < 200000) {
                msgStr = androidx.emoji2.text.MessageTextHelper.toLogText(NumberUtils.toText(bContent, 0, 0));
            } else {
                msgStr = "<Huge Content>";
            }
        }
        android.support.v4.media.LogAndJsonUtils.logInfo("c", "respFix: %s >>> %s",
                entry.state,
                (g_2.n(msgStr) ? "-" : msgStr)
        );

        //=====================>
        final TradeMessage mObj = g_2.parseMessage(bContent);
        // A null or raw-less message gives 9, and any outcome other than 1 marks the delivered
        // message as failed.
        final int esito = resolveResultCode(mObj);

        //@formatter:off
        TradeMessage newObj = mObj;
        // With no parsed message, an empty one of the request's state is built, so the listener
        // always receives an object.
        if (newObj == null) {
            newObj = new TradeMessage(entry.state);
        }
        newObj.senderId = entry.sessionId;
        if(!IntEnums.same(esito, 1)) {
            newObj.success = false;
        }
        // Nothing is delivered unless the session is logged in (state 4); replies that arrive
        // after disconnect are dropped here.
        if (this.connectionState == 4){
            //=======================> NOTIFICO L'ERRORE SE NON GIA' SEGNALATO
            if (!IntEnums.same(esito, 1)
                    && !alreadyAlerted
                    && this.listener != null) {
                // An error outcome is sent only when onError has not already alerted for this
                // request, as it does for error -1001.
                this.listener.onTradeLoginResult(esito, newObj);
            }
            new Date();
            //=============>
            if (this.listener != null) {
                // The message reaches onTradeMessage even when it failed, with success set to
                // false.
                this.listener.onTradeMessage(newObj.senderId, newObj);
            }
        }
        //@formatter:on
    }

    // endregion Metodi Pubblici

    //================================================> HEARTBEAT
    @Override
    public void onFrame(final long ticks) {
        // Under streamLock a ResponseQueueThread is started over the current reader's frames when
        // none exists or the previous one has terminated, so at most one runs per reader.
        synchronized (this.streamLock) {
            if (this.streamChannel == null) {
                return;
            }
            Thread thread = this.heartbeatThread;
            if (thread == null
                    || thread.getState() == Thread.State.TERMINATED) {
                // The old reference is flagged stopped before it is replaced.
                if (this.heartbeatThread != null) {
                    this.heartbeatThread.stopped = true;
                }
                this.heartbeatThread = null;
                this.heartbeatThread
                        = new ResponseQueueThread(this, this.streamRequestId,
                        this.streamChannel.frames);
                this.heartbeatThread.start();
            }
        }
    }

    /**
     * Configura paese, chiave RSA, canale e lingua
     */
    public void configure(final int countryId, final int channelId, final int languageId) {
        // Sets the RSA key for the country: 2 and 3 have built-in keys, and every other country
        // gets null, which makes sendLogin fail at the encryption step unless a resource key is
        // set.
        this.countryId = countryId;
        switch (countryId) {
            case 2:
                this.rsaPublicKey = "MIICIjANBgkqhkiG9w0BAQEFAAOCAg8AMIICCgKCAgEAsm75z7s852l6mToY8zv8B9DpOrhjD8FT1ganI3ppD1ZM6RF1JcHr5pFtD2L5BZLztOy1aUy9bwHGBDk5KZW7ZvWevjKqXVdOkpU/8RHG0QxBTWvyV/8zEVsADV9eKlEWdHM4uHKh8RH/G9BTPU5D67P/b/zVUYbVxfcmXAVrUt7gkBWSFxROqUiIq0fr3Xi+KY2BK3iARlWoEfLZk+0jpZsl0OsZsZRI8ZBoBPUx9d3orSNDhqPnNZTL3y9tGJ9j0ZHkayIW0vxTTbq8dwxCPdf+VOeA8C5s0qbdnYL2DRizf4KkJ50JjRxk5vEqy54PyT2Vw3296UyTWFClvIhtQNfLiLCGRyqk1vBrHKiAZgcpm0Cfyipa7hbM4taDQvEhwBiEd8hHd/oX/8kHvq+AZyY8BYX7aOI7G5P91wlb01jo7v4iFmi51jELEECmuvwANUo7Zhaf8cd7yVNm3eqLHzaE2H/6VesPcl93nBB6b4AgJJx9QgRgJ7qe4AnVeA4UlaBm+tRUhW1QVBIFg+glHKubaU6b7xPgHZqYdM/2pat8HpIIscK7LesegSoi13NSsfdR0oWm5x69th9HZWHR+lcfBqKTUqna+nFiQZXe4BsthUUFwBe0zG92GEAIwl1GMvlAErXFgu9kkcSm8mKasC8J8VpMB0QKniY3NUtBfI0CAwEAAQ==";
                break;
            case 3:
                this.rsaPublicKey = "MIICIjANBgkqhkiG9w0BAQEFAAOCAg8AMIICCgKCAgEAkndhXj8eKp0NY56bY7+sBkcnsyOUtICz/dsnURB1ZVJfwnoIZ8WN4ZzwaUDiLmeV7WjmYx5jYAMwx1LMfCRScIqSRELJJuOHEmRnpoEiFjatN6zHLhXdTktPzo1B2CXmO1dInytNyxjUUlAK5x2yWh89cKy2sxgT6bOpTQSjbcS3v9N3nyevgcnjlfXkXFhjQgICzOsbmBVRdKH3zSfYeaHQgC/MEKkFNwgp+wqY8kIkds45nG8Z7YjaPy+gVbqRU7i1WmNAzfrkVbuVR3Gp/XhMYzEBKwMTgwptZ1L4QOYcYgMmCPITs2S2cV/jx2zre0k/oWja23aF5QahlzTU/neC9v0v6j/xc1WtnQJyfvAWIUBUyt0NC37X5BhDokXBqV/zvLcf9ax906b4jIdk6v8YmMP4njGi7rv9OJr+ddwOmqrqG4CFFwlGm3KJ9bxVcQwTItx75GbOVhbpRHaSNZw8yKJ8FUoS2GcCzboaby5D3bf3tjdcRZUKZ/2EcTUvVgLdmRu06oD3yvc5xvIYNqOhO2rG1utAnXzO6CFH7NmCmhLJBFL2yuPlOiH1AfoMJSMtwpvWHKO3dLIT/k6TEWg/K99huP2PdzITBX9jK1XEFhqNaNWXJVGLTRYiMnobMdr5CSLrIyKM5wzVQqSkCMu9Mi5c0VPpm2njSUInHfkCAwEAAQ==";
                break;
            default:
                this.rsaPublicKey = null;
                break;
        }
        // A key set in the flavour resources replaces the market's key.
        android.content.Context context = app.delegate.AppBaseDelegate.appContext;
        // When appContext is null, only the key chosen by country applies.
        String key = context == null ? null : context.getString(com.taltelin.mobilecore.R.string.tradeLoginKey);
        // After this, channel and language are stored and the static MessageTextHelper.countryCode
        // is set; sendMessage reads that shared value (for example "VN" for country 3) to choose
        // its message types, so the last configure call applies to every session.
        if (!g_2.n(key)) {
            this.rsaPublicKey = key;
        }


        //==== CHANNEL
        this.channelId = channelId;

        //==== COUNTRY
        androidx.emoji2.text.MessageTextHelper.countryCode = toCountryCode(countryId);

        //==== LINGUA
        this.languageId = languageId;

    }

    //========================================> TRACKING REQUEST

    public void trackRequest(final long reqId, final int sessionId,
                             final int requestPriority, final AccountEnum state) {
        // Calls with a request id of Long.MIN_VALUE or a session id of Integer.MIN_VALUE are
        // ignored, so sendMessage with id Integer.MIN_VALUE leaves no entry to route its reply.
        if (reqId == Long.MIN_VALUE || sessionId == Integer.MIN_VALUE) {
            return;
        }

        //===== DEFINISCO OGGETTO REQUEST ID
        final RequestEntry entry = new RequestEntry(reqId, sessionId, requestPriority, state);

        //===== REGISTRO O AGGIORNO
        synchronized (this.pendingRequests) {
            final Long key = reqId;
            if (this.pendingRequests.containsKey(key)) {
                final RequestEntry newEntry = this.pendingRequests.get(key);
                newEntry.sessionId = entry.sessionId;
                newEntry.priority = entry.priority;
                newEntry.state = entry.state;
                // createdAt is copied only when the new entry has one.
                if (!DateUtils.isEmpty(entry.createdAt)) {
                    newEntry.createdAt.setTime(entry.createdAt.getTime());
                }
            } else {
                this.pendingRequests.put(key, entry);
            }
        }
    }

    public RequestEntry findPendingRequest(final long requestId) {
        // Long.MIN_VALUE is the "no request" value and never has an entry.
        if (requestId == Long.MIN_VALUE) {
            return null;
        }
        return this.pendingRequests.get((Long) requestId);
    }

    /* HELPER: codice canale */
    public String toChannelCode(final int channelId) {
        String code = null;
        switch (channelId) {
            case 2:
                code = "VP";
                break;
            case 3:
                code = "VT";
                break;
            case 4:
                code = "IH";
                break;
            case 5:
                if (this.countryId != 2) {
                    code = "IA";
                } else {
                    code = "IH";
                }
                break;
        }
        return g_2.n(code) ? "" : code;
    }

    /**
     * Only countries 2, 3 and 4 have codes; configure also copies this code into
     * MessageTextHelper.countryCode.
     */
    public static String toCountryCode(final int countryId) {
        String country = null;
        switch (countryId) {
            case 2:
                country = "HK";
                break;
            case 3:
                country = "VN";
                break;
            case 4:
                country = "ID";
                break;
        }
        return g_2.n(country) ? "" : country;
    }

    /**
     * Languages 3, 4 and 5 have their own codes, and every other id, including the default 2,
     * becomes "en".
     */
    public static String toLanguageCode(final int languageId) {
        String lang;
        switch (languageId) {
            case 3:
                lang = "tw";
                break;
            case 4:
                lang = "cn";
                break;
            case 5:
                lang = "vn";
                break;
            default:
                lang = "en";
                break;
        }
        return g_2.n(lang) ? "" : lang;
    }

    /* cifra il messaggio con la chiave di sessione; il risultato e' iv casuale + dati cifrati */
    public String encodeParam(String msg) {
        // A new random 8-byte IV is made for each call and sent ahead of the ciphertext,
        // base64-encoded on its own; with standard base64, 8 bytes always give 12 characters, so
        // the receiver can split at that point.
        byte[] initial = new byte[8];
        new SecureRandom().nextBytes(initial);

        // Encryption uses encryptKey, so this is meaningful only after a successful login has set
        // it.
        final byte[] source = NumberUtils.toBytes(msg);
        byte[] param = android.support.v4.media.LogAndJsonUtils.encrypt(source, encryptKey, initial, bufferSize);
        return NumberUtils.urlEncode(g_2.toBase64(initial) + g_2.toBase64(param));
    }

    /**
     * Expected layout: a 1-byte encrypted flag, a 4-byte big-endian total length, an 8-byte IV
     * only when encrypted, then packets made of a 4-byte length and their bytes; for example,
     * unencrypted "abc" is 00, 00000003, 00000003, 61 62 63 and returns those 3 bytes.
     */
    public byte[] unpackResponse(byte[] payload) {
        //==== CHECK PAYLOAD VALIDO
        if (payload == null
                || payload.length <= 5) {
            // Anything up to 5 bytes (flag plus length) has no content and is rejected.
            return null;
        }

        //==== INIT IN E OUT
        byte[] desKey = new byte[8];
        byte[] bBuffer = null;
        boolean stopRequest = false;
        try {

            final ByteArrayInputStream in = new ByteArrayInputStream(payload);
            final DataInputStream din = new DataInputStream(in);

            //===== BOOL DECRYPT | INT LEN CONTENT - BIG ENDIAN
            final boolean bEncrypted = din.readBoolean();
            final int dataLen = din.readInt();

            //===== DES KEY
            if (bEncrypted
                    && payload.length > 13) {
                // 13 bytes is flag, length and IV together; a shorter encrypted payload keeps an
                // all-zero IV.
                din.read(desKey, 0, 8);
            }

            // With dataLen 0 or less, no packets are read and the size check below returns null.
            if (dataLen > 0) {

                final ByteArrayOutputStream out = new ByteArrayOutputStream();
                stopRequest = true;
                //===== PROCESS RESPONSE, FINO A FINE BUFFER
                while (din.available() > 4) { //== NECESSARIO 4 BYTE
                    //===== LEGGO LUNGHEZZA PACKET
                    final int packetLen_t = din.readInt();
                    //===== PACKET
                    byte[] packBuff = null;
                    int tempBytes = 0;
                    if (packetLen_t > 0
                            && din.available() >= packetLen_t) { //----> controllo che sono arrivati tutti i byte
                        packBuff = new byte[packetLen_t];
                        tempBytes = din.read(packBuff, 0, packetLen_t);
                    } else {
                        // A packet whose bytes have not all arrived, or whose length is not
                        // positive, discards everything read so far.
                        stopRequest = false;
                        break; //----> interrompe ciclo
                    }

                    //===== DATA PACKET
                    if (tempBytes <= 0) {
                        continue;
                    }

                    //===== DECRYPT DATA
                    final byte[] clearBuff = (bEncrypted)
                            ? android.support.v4.media.LogAndJsonUtils.decrypt(packBuff, encryptKey, desKey, bufferSize)
                            : packBuff;

                    // A packet that fails to decrypt also discards the whole result.
                    if (clearBuff == null) {
                        stopRequest = false;
                        break;
                    }

                    //===== APPENDO BLOCCO AD ARRAY FINALE
                    out.write(clearBuff, 0, clearBuff.length);

                }

                //===== CHECK FINE
                bBuffer = (stopRequest) ? out.toByteArray() : null;
                //--- clear memory
                out.reset();
            }
            //===== CHECK DIMENSIONE FINALE
            if (bBuffer == null
                    || bBuffer.length != dataLen) {
                // The joined packets must add up to exactly the declared length; for example,
                // declaring 5 but carrying 3 bytes returns null.
                bBuffer = null; //--- RESET BUFFER
            }

        } catch (final IOException e) {
            e.printStackTrace();
        }

        return bBuffer;
    }

    /**
     * The codes returned here feed the listener directly or after handleLoginResponse's mapping: 9
     * means no message, and 1 means no error code was found.
     */
    public static int resolveResultCode(final TradeMessage mObj) {
        if (mObj == null || mObj.rawData == null) {
            return 9;
        }

        // For a Disconnect message, SM_SYSTEM_CODE "KO1" gives 17, and a missing or different code
        // gives 8.
        if (mObj.type == AccountEnum.Disconnect) {
            FieldReader fldTx = mObj.getRecord(EnvelopeType.DEFAULT);
            if (fldTx == null
                    || !fldTx.has(FieldKey.SM_SYSTEM_CODE)) {
                return 8;
            }
            final String code = fldTx.getString(FieldKey.SM_SYSTEM_CODE);
            if (g_2.n(code)
                    || !code.equals("KO1")) {
                return 8;
            }
            return 17;
        }

        // A null or empty status code matches no case and falls to the default branch.
        final String code = (g_2.n(mObj.statusCode)) ? "" : mObj.statusCode;
        switch (code) {
            case "SEE502":
                return 10;
            case "SEE505":
            case "SEE506":
            case "SEE517":
                return 8;
            case "SEE509":
                return 18;
            case "SEE520":
                return 17;
            case "SEW002":
                return 11;
            case "CMM501":
            case "CMM507":
                return 1;
            default:
                // With no known status code, a non-empty SYS_CODE decides the result: "KO1" gives
                // 17 and any other value gives 13.
                FieldReader fldTx = mObj.getRecord(EnvelopeType.DEFAULT);
                if (fldTx != null
                        && fldTx.has(FieldKey.SYS_CODE)) {
                    final String ssCode = fldTx.getString(FieldKey.SYS_CODE);
                    if (!g_2.n(ssCode)) {
                        return ssCode.equals("KO1") ? 17 : 13;
                    }
                }
                return 1;
        }
    }

    //========================================> REQUEST CALLBACKS

    @Override
    @SuppressLint("DefaultLocale")
    public void onError(final long requestId, final int errorCode, final String message) {
        //==== VARIABLES INIT
        int esitoAlert = 1;
        // The listener is alerted only for codes that set notify: -1001 (15 for the stream, 16
        // otherwise), 600 (8), 601 (stream closed, 14) and 602 (9); 700 sets 6 for the stream but
        // leaves notify false, so it sends no alert.
        boolean notify = false;
        boolean alreadyAlerted = false;

        //---- codice esito in base all'errore
        switch (errorCode) {
            case -1001:
                esitoAlert = (requestId == this.streamRequestId) ? 15 : 16;
                notify = true;
                alreadyAlerted = true;
                break;
            case 700:
                if (requestId == this.streamRequestId) {
                    esitoAlert = 6;
                }
                break;
            case 600:
                esitoAlert = 8;
                notify = true;
                break;
            case 601:
                // The stream is closed before the pending entry is handled, so the state below
                // already shows it as closed.
                this.disconnectStream();
                esitoAlert = 14;
                notify = true;
                break;
            case 602:
                esitoAlert = 9;
                notify = true;
                break;
        }

        //----> INVIO ALERT AL LISTENER
        if (notify
                && esitoAlert != 1
                && this.listener != null) {
            this.listener.onTradeLoginResult(esitoAlert, null);

        }

        // After any alert, the failed request is still passed to its handler so the listener sees
        // the per-request result too.
        RequestEntry entry = this.findPendingRequest(requestId);
        //----> SISTEMO REQUEST LOCALE
        if (entry != null) {
            android.support.v4.media.LogAndJsonUtils.logInfo("c", "respReq: %s >>> [FAIL] %s", entry.state, message);
            // Priority values are routed through IntEnums.ordinal: 1 fails the login, 2, 4, 5 and
            // 6 are ignored, and any other value fails a verify or a message request.
            switch (IntEnums.ordinal(entry.priority)) {
                case 1:
                    this.handleLoginResponse(entry, false, null);
                    break;
                case 2:
                case 4:
                case 5:
                case 6:
                    break;
                default:
                    if (entry.state == AccountEnum.VerifySession) {
                        this.handleVerifyResponse(entry, false, null);
                    } else {
                        // alreadyAlerted stops handleFixResponse from reporting the error a second
                        // time when -1001 has already alerted.
                        this.handleFixResponse(entry, false, null, alreadyAlerted);
                    }
                    break;
            }
        }

        //----> CANCELLA REQUEST ID
        if (requestId != Long.MIN_VALUE) {
            // A failed request is always removed, the stream request included.
            final Long key = requestId;
            if (this.pendingRequests.containsKey(key)) {
                this.pendingRequests.remove(key);
            }
        }
    }

    /**
     * Successful replies are routed by the entry's priority like errors; replies whose id is not
     * tracked are ignored.
     */
    @Override
    public void onData(final long requestId, final byte[] payload) {
        final RequestEntry entry = this.findPendingRequest(requestId);
        if (entry != null) {
            android.support.v4.media.LogAndJsonUtils.logInfo("c", "respReq: %s >>> [OK]", entry.state);
            switch (IntEnums.ordinal(entry.priority)) {
                case 1:
                    this.handleLoginResponse(entry, true, payload);
                    break;
                case 2:
                    break;
                case 4:
                case 5:
                case 6:
                    // For these priorities the payload is unpacked and the result discarded.
                    this.unpackResponse(payload);
                    break;
                default:
                    if (entry.state == AccountEnum.VerifySession) {
                        this.handleVerifyResponse(entry, true, payload);
                    } else {
                        this.handleFixResponse(entry, true, payload, false);
                    }
                    break;
            }
            //----> CANCELLA REQUEST ID
            if (requestId != this.streamRequestId) {
                // The stream request stays tracked so that later data on it still finds its entry;
                // every other request is removed after one reply.
                this.pendingRequests.remove(requestId);
            }

        }
    }

    /**
     * Compone il messaggio (header + record), lo cifra con la chiave di sessione
     * e lo invia in POST.
     *
     * @return true se la richiesta e' stata inviata
     */
    public boolean sendMessage(final int id, final TradeMessage obj) {

        //===== CONTROLLO CANALE
        if (this.loginChannel == null) {
            // With no login channel, nothing is built, tracked or reported.
            return false;
        }

        //===== CREO STRINGA DI INVIO
        String msgString = null;
        if (obj != null) {

            //===== SETTAGGI BASE OGGETTO MESSAGGIO
            obj.channel = this.toChannelCode(this.channelId);
            obj.language = toLanguageCode(this.languageId);
            obj.seqNum = 0;
            obj.lastSeqNum = 0;

            //===== VERIFICO SE IL REC ESISTE
            boolean fldExist = false;
            // A DEFAULT record is added when the message has none, so getRecord below finds one to
            // write the session fields into.
            EnvelopeType recInfo = EnvelopeType.DEFAULT;
            if (!recInfo.equals(EnvelopeType.None)) {
                synchronized (obj.records) {
                    Iterator iterator = obj.records.iterator();
                    while (iterator.hasNext()) {
                        if (((RecordGroup) iterator.next()).envelope.equals(recInfo)) {
                            fldExist = true;
                            break;
                        }
                    }
                }
            }

            //===== se record non esiste
            if (!fldExist) {
                final RecordGroup newREC = new RecordGroup(EnvelopeType.DEFAULT);
                final FieldReader newFTX = new FieldReader();
                newREC.addRecord(newFTX, true);
                obj.addGroup(newREC);
            }
            //===== AGGIUNGO CAMPI SENZA CONTROLLARE SE ESISTONO
            FieldReader fldTx = obj.getRecord(EnvelopeType.DEFAULT);
            // These fields are written over any existing values; the session key and IP go into
            // the message body, while the body itself is encrypted with encryptKey.
            fldTx.putString(FieldKey.LOGIN_ID, this.loginId);
            fldTx.putString(FieldKey.USER_ID, this.userId);
            fldTx.putString(FieldKey.SESSION_KEY, this.sessionKey);
            fldTx.putString(FieldKey.IP_ADDR, this.clientIp);
            fldTx.putString(FieldKey.PRODUCT_ID, "SE");
            fldTx.putString(FieldKey.ENCRYPT_METHOD, "");
            fldTx.putString(FieldKey.MSG_VERSION, "0.99");
            // REQ_TRAN_ID is sent only for a positive id, so the logout from disconnect, sent with
            // id 0, carries none.
            if (id != Integer.MIN_VALUE && id > 0) {
                fldTx.putInt(FieldKey.REQ_TRAN_ID, id);
            }

            //===== COMPONGO LA STRINGA FINALE
            final String separator = FixFormat.separator;
            final StringBuilder smessage = new StringBuilder("");
            // The header is tag=value pairs, each ended by FixFormat.separator; for example it
            // starts 8=<beginString>, then 35=UO1 and 142=IH, with 8, 35, 34 and 369 used as in
            // FIX for begin string, message type and sequence numbers.
            smessage.append(String.format(Locale.US, "%d%s%s%s", 8, "=", obj.beginString, separator));

            //===== MESSAGE TYPE
            String messageType;
            AccountEnum message_type = obj.type;
            String msgCountry = obj.country;
            // Vietnam is decided by the static country code from configure, while Japan, the USA
            // and China come from the message's own country field.
            boolean isVIETNAM = (!g_2.n(androidx.emoji2.text.MessageTextHelper.countryCode)) && (androidx.emoji2.text.MessageTextHelper.countryCode.equals("VN"));

            boolean isJAPAN = false;
            boolean isUSA = false;
            boolean isCHINA = false;

            if (!g_2.n(msgCountry)) {
                isUSA = msgCountry.equals("US");
                isCHINA = msgCountry.equals("CN");
                isJAPAN = msgCountry.equals("JP");
            }

            // The type is chosen by the enum ordinal, so reordering AccountEnum changes what is
            // sent; an ordinal with no case leaves 35 empty.
            switch (message_type.ordinal()) {
                case 2:
                    if (isJAPAN) {
                        messageType = "UO401";
                    } else if (isUSA) {
                        messageType = "UO201";
                    } else if (isCHINA) {
                        messageType = "UO301";
                    } else {
                        messageType = "UO1";
                    }
                    break;
                case 3:
                    messageType = "UO45";
                    break;
                case 4:
                    messageType = "UO2";
                    break;
                case 5:
                    if (isJAPAN) {
                        messageType = "UO403";
                    } else if (isUSA) {
                        messageType = "UO203";
                    } else if (isCHINA) {
                        messageType = "UO303";
                    } else {
                        messageType = "UO3";
                    }
                    break;
                case 6:
                    messageType = "UO53";
                    break;
                case 7:
                    messageType = "UO4";
                    break;
                case 8:
                    if (isJAPAN) {
                        messageType = "UO408";
                    } else if (isUSA) {
                        messageType = "UO208";
                    } else if (isCHINA) {
                        messageType = "UO308";
                    } else {
                        messageType = "UO8";
                    }
                    break;
                case 9:
                    messageType = "UQ109";
                    break;
                case 10:
                    messageType = "UO10";
                    break;
                case 11:
                case 12:
                    messageType = "A";
                    break;
                case 13:
                    messageType = "5";
                    break;
                case 14:
                    messageType = "US1";
                    break;
                case 15:
                    messageType = "UQ185";
                    break;
                case 16:
                    messageType = "US2";
                    break;
                case 17:
                    messageType = isVIETNAM ? "US3" : "UQ189";
                    break;
                case 18:
                    messageType = "UQ09";
                    break;
                case 19:
                    messageType = "UQ236";
                    break;
                case 20:
                    messageType = isVIETNAM ? "UQ267" : "UQ184";
                    break;
                case 21:
                    messageType = isVIETNAM ? "UQ235" : "UQ188";
                    break;
                case 22:
                    messageType = "UQ243";
                    break;
                case 23:
                    messageType = "UQ06";
                    break;
                case 24:
                    messageType = "UQ186";
                    break;
                case 29:
                    messageType = "UQ105";
                    break;
                case 30:
                    messageType = "UO5";
                    break;
                case 31:
                    messageType = "UO30";
                    break;
                case 32:
                    messageType = "UO16";
                    break;
                case 33:
                    messageType = "UQ187";
                    break;
                case 34:
                    messageType = "UQ182";
                    break;
                case 35:
                    messageType = "UQ01";
                    break;
                case 36:
                    messageType = "UQ08";
                    break;
                case 37:
                    messageType = "UQ02";
                    break;
                case 38:
                    messageType = "UQ34";
                    break;
                case 40:
                    messageType = "UQ191";
                    break;
                case 41:
                    messageType = "UQ190";
                    break;
                case 42:
                    messageType = "UQ206";
                    break;
                case 43:
                    messageType = "UQ253";
                    break;
                case 44:
                    messageType = "UQ254";
                    break;
                case 45:
                    messageType = "UQ255";
                    break;
                case 46:
                    messageType = "UQ256";
                    break;
                case 47:
                    messageType = "UQ257";
                    break;
                case 48:
                    messageType = "UQ258";
                    break;
                case 49:
                    messageType = "UQ259";
                    break;
                case 50:
                    messageType = "UQ260";
                    break;
                case 51:
                    messageType = "UQ261";
                    break;
                case 52:
                    messageType = "UQ262";
                    break;
                case 53:
                    messageType = "UQ263";
                    break;
                case 54:
                    messageType = "UQ264";
                    break;
                case 55:
                    messageType = "UQ265";
                    break;
                case 56:
                    messageType = "UQ280";
                    break;
                case 57:
                    messageType = "UQ268";
                    break;
                case 58:
                    messageType = "UQ269";
                    break;
                case 59:
                    messageType = "UQ270";
                    break;
                case 60:
                    messageType = "UQ276";
                    break;
                case 61:
                    messageType = "UQ277";
                    break;
                case 62:
                    messageType = "UQ278";
                    break;
                case 63:
                    messageType = "UQ279";
                    break;
                case 64:
                    messageType = "UQ115";
                    break;
                case 65:
                    messageType = "UQ274";
                    break;
                case 66:
                    messageType = "UQ07";
                    break;
                case 70:
                    messageType = "UO26";
                    break;
                default:
                    messageType = null;
                    break;
            }

            //@formatter:off
            smessage.append(String.format(Locale.US, "%d%s%s%s", 35, "=", (!g_2.n(messageType) ? messageType : ""), separator));
            smessage.append(String.format(Locale.US, "%d%s%s%s", 142, "=", obj.channel, separator));
            smessage.append(String.format(Locale.US, "%d%s%s%s", 347, "=", obj.language, separator));
            smessage.append(String.format(Locale.US, "%d%s%s%s", 7800, "=", obj.capsuleId, separator));
            smessage.append(String.format(Locale.US, "%d%s%d%s", 34, "=", obj.seqNum, separator));
            smessage.append(String.format(Locale.US, "%d%s%d%s", 369, "=", obj.lastSeqNum, separator));
            // The header end and record start markers come from FixFormat, and each record group
            // is then encoded in order.
            smessage.append(FixFormat.headerEnd);
            smessage.append(FixFormat.recordStart);
            //@formatter:on

            //===== AGGIUNGO IL CONTENUTO DEI RECORD
            for (final RecordGroup rec : obj.records) {
                smessage.append(androidx.emoji2.text.MessageTextHelper.encodeGroup(rec, 0));
            }

            msgString = smessage.toString();
        }

        if (g_2.n(msgString)) {
            msgString = "";
        }
        android.support.v4.media.LogAndJsonUtils.logInfo("c", "sendMessage: %s, %s", obj.type, androidx.emoji2.text.MessageTextHelper.toLogText(msgString));


        //===== INVIO RICHIESTA
        boolean submitted = false;
        {
            //==== VALIDAZIONE
            if (g_2.n(this.messageUrl)
                    || this.desKey == null
                    || g_2.n(this.sessionKey)
                    || g_2.n(msgString)) {
                // Before a login, or after disconnect has cleared the keys, this returns false
                // without notifying the listener.
                return false;
            }

            final ArrayList<String> params = new ArrayList<>();
            //--- aggiunge param
            params.add(String.format(Locale.US, "encrypt=1"));
            params.add(String.format(Locale.US, "channel=%s", this.toChannelCode(this.channelId)));
            params.add(String.format(Locale.US, "lang=%s", toLanguageCode(this.languageId)));
            //--- aggiunge il messaggio cifrato
            params.add(String.format(Locale.US, "param=%s", this.encodeParam(msgString)));
            final String urlParams = NumberUtils.join("&", params);

            //===== INVIO RICHIESTA
            long reqId = Long.MIN_VALUE;
            // The channel is read once into a local, so a concurrent disconnect cannot set it to
            // null between the check and the send.
            final Transmitter channel = this.loginChannel;
            if (channel != null) {
                reqId = channel.send(1, 0, this.messageUrl, urlParams);
            }

            if (reqId != Long.MIN_VALUE) {
                // Tracked with priority 4 and the message's type as its state, which is how onData
                // sends the reply to handleFixResponse.
                this.trackRequest(reqId, id, 4, obj.type);
                submitted = true;
            }

            if (!submitted
                    && this.listener != null) {
                // A send that was not queued is reported as outcome 7 with no message.
                this.listener.onTradeLoginResult(7, null);
            }
        }
        return submitted;
    }
}
