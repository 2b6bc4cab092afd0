/*
 * Saves and restores a user's settings in two stores: a per-user UserPref.xml file, written from
 * and read into SessionState, and the "APP_PREF" SharedPreferences. The preferences hold login
 * state, flags, theme and language, and in scale mode 2 also linked-account credentials, biometric
 * IDs and watchlists. Every login ID, password or biometric value written to preferences passes
 * through encryptPassword, which salts, encrypts and encodes it into one string that
 * decryptPassword splits apart again. An ID is encrypted with the carrier as passphrase and its
 * password with the plain ID, so a reader must decrypt the ID before the password, as
 * loadLoginState does. All members are static and share the appConfig and userSession singletons.
 */
package app.config2;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v4.media.LogAndJsonUtils;
import android.support.v4.media.session.g_2;

import app.util.DateUtils;
import app.api.MarketUtils;
import app.cache.DisplaySettings;
import app.cache.SessionState;
import app.config.UserPrefParser;
import app.delegate.AppBaseDelegate;
import app.model3.LoginParams;
import app.quote3.SymbolList;
import c2.ProfileSerializer;
import app.util.NumberUtils;
import app.types.ColumnType;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.security.SecureRandom;
import java.util.Locale;

/**
 * Persistence and encryption for user settings and credentials.
 *
 * Manages SharedPreferences, XML user profiles, and password encryption/decryption.
 */
public final class SettingsStore {

    //--------------------------------------------------------------------------

    public static final AppBaseDelegate appContext = (AppBaseDelegate) AppBaseDelegate.appContext;
    public static final DisplaySettings appConfig = DisplaySettings.getInstance();

    public static final SessionState userSession = SessionState.getInstance();
    /**
     * Only its lastUpdated field is read here, as the broker list date stored by saveLoginState.
     */
    public final static BrokerListManager serverClock = BrokerListManager.getInstance();

    /**
     * These strings are the keys stored on the device. Renaming one leaves values saved under the
     * old name unread.
     */
    static final String PKEY_LAST_LOGIN_ID = "LastLoginID";
    static final String PKEY_LAST_LOGIN_PW = "LastLoginPassword";

    static final String PKEY_LINK_TRADE_ID = "LinkTradeLoginID";
    static final String PKEY_LINK_TRADE_PW = "LinkTradePassword";
    static final String PKEY_LINK_DER_ID = "LinkFuturesLoginID";
    static final String PKEY_LINK_DER_PW = "LinkFuturesPassword";
    static final String PKEY_LINK_SO_ID = "LinkStockOptsLoginID";
    static final String PKEY_LINK_SO_PW = "LinkStockOptsPassword";

    static final String PKEY_BIO_ID = "BioTradeLoginID";
    static final String PKEY_SO_BIO_ID = "BioStockOptsLoginID";
    static final String PKEY_DER_BIO_ID = "BioFuturesLoginID";
    static final String PKEY_BIO_REQ = "IsNeedBioMetric";

    static final String PKEY_REGISTERED_ID = "IsRememberID";
    static final String PKEY_REGISTERED_PW = "IsRememberPW";
    static final String PKEY_ORDERTYPE_ID = "EnabledAutoLogon";

    static final String PKEY_WATCHLIST_STOCK = "Watchlist";
    static final String PKEY_WATCHLIST_DER = "WatchlistDer";
    static final String PKEY_WATCHLIST_SO = "WatchlistSO";
    static final String PKEY_LAST_MODIFY_DATE = "SLModifyDate";
    static final String PKEY_WELCOME_VERSION = "WelcomeVer";

    static final String PKEY_SCR_ON = "IsScreenKeepON";
    static final String PKEY_BASECOLOR = "CurrTheme";
    static final String PKEY_LANGUAGE = "CurrLanguage";
    static final String PKEY_UPDOWN_COLOR = "UpDownColor";
    static final String PKEY_ORDER_CONFIRM = "NeedConfirmOrder";
    static final String PKEY_LOCK_CLR_ID = "IsClearTradePWOnLock";
    static final String PKEY_BLIST_LMDATE = "BListLocalMDate";
    static final String PKEY_DL_CERT_DATE = "DLCertDate";
    static final String PKEY_LAST_BROKER = "LastBrokerID";
    static final String PKEY_SAVED_LAYOUT = "SavedLayout";
    static final String PKEY_TPWD_EXPIRY = "TradePwdExpiry";

    //--------------------------------------------------------------------------

    public static SettingsStore instance = null;

    public SettingsStore() {

    }

    /**
     * Every method in this class is static, so the instance holds no state of its own.
     */
    public static SettingsStore getInstance() {

        if (instance == null)
            instance = new SettingsStore();

        return instance;
    }

    //--------------------------------------------------------------------------

    /**
     * Serialize the current user profile to XML file.
     *
     * @param passPhrase value used to resolve the user directory
     */
    public static void saveUserPrefs(String passPhrase) {

        String directory = MarketUtils.getUserPath(passPhrase);

        if (g_2.n(directory)) {
            return;
        }

        // Construct parameter object populated from session state
        LoginParams params = new LoginParams(userSession.otpCode);
        // The token fields travel in pairs: userSession.dlName goes out as params.token, and
        // loadUserPrefs restores it into dlName, and likewise for the others. A field added on one
        // side needs its counterpart on the other.
        params.language = appConfig.language;
        params.theme = appConfig.theme;

        params.autoLogin = userSession.autoLogin;
        params.rememberLoginId = userSession.rememberLoginId;
        params.rememberPassword = userSession.rememberPassword;

        params.showAgreement = userSession.showAgreement;
        params.showDataUsage = userSession.showDataUsage;
        params.delayUsed = userSession.positionTracker.extraCountB;
        params.brokerId = userSession.currBrokerId;

        params.token = userSession.dlName;
        params.futuresToken = userSession.channelName;
        params.futuresTokenDeviceId = userSession.apiKey;
        params.futuresTokenCreateTime = userSession.retryCount;
        params.stockOptsToken = userSession.secret;

        params.stockOptsTokenDeviceId = userSession.regionCode;
        params.stockOptsTokenCreateTime = userSession.langCode;

        // Only these two carriers put the order type into the file. For any other carrier,
        // params.orderType keeps whatever LoginParams starts with.
        if (appConfig.carrier.equalsIgnoreCase("AFETRADE") || appConfig.carrier.equalsIgnoreCase("AFETRADEPRO")) {
            params.orderType = userSession.currOrderType;
        }

        // The directory and the file name are joined with no separator, so the path from
        // getUserPath must carry its own trailing separator.
        String filePath = directory + "UserPref.xml";

        boolean isHkCef = appContext.marketConfig.isFullSession();
        boolean isHkBcr = appContext.marketConfig.isSnapPackActive();

        ProfileSerializer writer = new ProfileSerializer(params, isHkCef, isHkBcr);

        String xmlDocument = writer.toXmlString();

        // If the serializer reports that it wrote no document, or returns no text, the existing
        // file is left as it was.
        if (writer.wroteDocument && !g_2.n(xmlDocument)) {
            byte[] xmlBytes = NumberUtils.toBytes(xmlDocument);
            NumberUtils.writeFile(filePath, xmlBytes);
        }

    }

    /**
     * Deserialize user profile from XML file into SessionState.
     *
     * @param passPhrase value used to resolve the user directory
     */
    public static void loadUserPrefs(String passPhrase) {

        String directory = MarketUtils.getUserPath(passPhrase);

        if (g_2.n(directory)) {
            return;
        }

        String filePath = directory + "UserPref.xml";

        byte[] xmlData = null;

        // The file is read only when appConfig.tagline has text. Otherwise xmlData stays null and
        // the session is left unchanged.
        if (appConfig.tagline != null && appConfig.tagline.length() > 0) {
            xmlData = NumberUtils.readFile(filePath);
        }

        boolean loaded = false;

        // Deserialize XML into UserPrefParser and populate SessionState fields
        if (xmlData != null && xmlData.length > 0) {

            UserPrefParser prefs = new UserPrefParser(passPhrase);
            Boolean parsed = prefs.parse(xmlData);
            // Both the parse result and prefs.valid must hold. If either fails, every session
            // field keeps its current value.
            loaded = parsed && prefs.valid;

            if (loaded) {
                // Update session fields from parsed LoginParams
                LoginParams params = prefs.userPref;

                // These three values are assigned and announced through notifyListeners only when
                // they differ, so reloading identical values fires no listener.
                if (userSession.showAgreement != params.showAgreement) {
                    userSession.showAgreement = params.showAgreement;
                    userSession.notifyListeners(ColumnType.IsShowAgreement);
                }
                if (userSession.showDataUsage != params.showDataUsage) {
                    userSession.showDataUsage = params.showDataUsage;
                    userSession.notifyListeners(ColumnType.IsShowDataUsage);
                }
                if (params.delayUsed != userSession.positionTracker.extraCountB) {
                    userSession.positionTracker.extraCountB = params.delayUsed;
                    userSession.positionTracker.notifyListeners(ColumnType.DelayUsed);
                }

                // The token fields are overwritten unconditionally with whatever the file held,
                // with no change check and no notification.
                userSession.dlName = params.token;
                userSession.channelName = params.futuresToken;
                userSession.apiKey = params.futuresTokenDeviceId;
                userSession.retryCount = params.futuresTokenCreateTime;
                userSession.secret = params.stockOptsToken;
                userSession.regionCode = params.stockOptsTokenDeviceId;
                userSession.langCode = params.stockOptsTokenCreateTime;

                // Only AFETRADE variants restore the order type; an empty stored value
                // does not clear a current one.
                if (appConfig.carrier.equalsIgnoreCase("AFETRADE") || appConfig.carrier.equalsIgnoreCase("AFETRADEPRO")) {
                    if (g_2.n(userSession.currOrderType) || !g_2.n(params.orderType))
                        userSession.currOrderType = params.orderType;
                }
            }
        }
    }

    //--------------------------------------------------------------------------

    // Save login state to SharedPreferences
    // Encrypts the stored login IDs and passwords before saving
    // Linked accounts, biometrics and watchlists are saved only in scale mode 2
    public static void saveLoginState() {

        // Without preferences nothing is saved. putStringPref and putBoolPref repeat the same
        // guard.
        if (prefs == null) {
            return;
        }

        // Encrypt login ID and password
        String encId = null;
        String encName = null;

        // With no carrier, both values stay null and are stored as "", which replaces any
        // previously saved login.
        if (!g_2.n(appConfig.carrier)) {

            String encodedId = userSession.getSavedLoginId();
            encId = encryptPassword(encodedId, appConfig.carrier);
            // The plain login ID is the passphrase for the password, so the password can be
            // decrypted only after the ID has been.
            encName = encryptPassword(userSession.getSavedPassword(), encodedId);
        }

        putStringPref(PKEY_LAST_LOGIN_ID, (encId == null) ? "" : encId);
        putStringPref(PKEY_LAST_LOGIN_PW, (encName == null) ? "" : encName);

        if (appConfig.scaleMode == 2) {

            String welcomeVer = userSession.welcomeVersion;
            putStringPref(PKEY_WELCOME_VERSION, welcomeVer == null ? "" : welcomeVer);

            // The cert date is an int, which neither put helper covers, so it is written through
            // its own editor and commit.
            int certDate = userSession.dlCertDate;
            if (!g_2.n(PKEY_DL_CERT_DATE)) {
                SharedPreferences.Editor editor = prefs.edit();
                editor.putInt(PKEY_DL_CERT_DATE, certDate);
                editor.commit();
            }

            // Encrypt and save trading account credentials
            String encId2 = null;
            String encName2 = null;

            // Each linked account uses the same scheme: the ID is encrypted with the carrier, and
            // the password with that account's own plain ID.
            if (!g_2.n(appConfig.carrier)) {

                encId2 = encryptPassword(userSession.loginId, appConfig.carrier);
                encName2 = encryptPassword(userSession.loginToken, userSession.loginId);
            }

            putStringPref(PKEY_LINK_TRADE_ID, (encId2 == null) ? "" : encId2);
            putStringPref(PKEY_LINK_TRADE_PW, (encName2 == null) ? "" : encName2);

            String encId3 = null;
            String encName3 = null;

            if (!g_2.n(appConfig.carrier)) {

                encId3 = encryptPassword(userSession.futuresLoginId, appConfig.carrier);
                encName3 = encryptPassword(userSession.futuresLoginToken, userSession.futuresLoginId);
            }

            putStringPref(PKEY_LINK_DER_ID, (encId3 == null) ? "" : encId3);
            putStringPref(PKEY_LINK_DER_PW, (encName3 == null) ? "" : encName3);

            String encId4 = null;
            String encName4 = null;

            if (!g_2.n(appConfig.carrier)) {

                encId4 = encryptPassword(userSession.stockOptsLoginId, appConfig.carrier);
                encName4 = encryptPassword(userSession.stockOptsLoginToken, userSession.stockOptsLoginId);
            }

            putStringPref(PKEY_LINK_SO_ID, (encId4 == null) ? "" : encId4);
            putStringPref(PKEY_LINK_SO_PW, (encName4 == null) ? "" : encName4);

            // Encrypt and save biometric login IDs
            String bioKey = appConfig.carrier == null ? "UnKn0wN" : appConfig.carrier;
            // A missing carrier becomes "UnKn0wN". For example, a carrier of "ABC" gives the
            // passphrase "BIO_ABC", shared by all three biometric values.
            bioKey = String.format(Locale.US, "BIO_%s", bioKey);

            // These results are stored without a null check. encryptPassword returns "" rather
            // than null when the token or the key is empty.
            String encId5 = encryptPassword(userSession.biometricToken, bioKey);
            String encId6 = encryptPassword(userSession.futuresBiometricToken, bioKey);
            String encId7 = encryptPassword(userSession.stockOptsBiometricToken, bioKey);

            putStringPref(PKEY_BIO_ID, encId5);
            putStringPref(PKEY_DER_BIO_ID, encId6);
            putStringPref(PKEY_SO_BIO_ID, encId7);
            putBoolPref(PKEY_BIO_REQ, userSession.needBiometric);

            // The sync time uses the yyyyMMdd-HHmmss pattern. A null result is stored as "".
            String syncStr = NumberUtils.formatDate(0, "yyyyMMdd-HHmmss", userSession.lastSyncTime);
            putStringPref(PKEY_LAST_MODIFY_DATE, syncStr == null ? "" : syncStr);

            // Save symbol lists to preferences
            SymbolList sList = null;

            // Passing false for createIfNotFound keeps saving from creating empty profiles. When a
            // profile is missing, its watchlist key keeps the value saved earlier.
            sList = appContext.profileManager.getProfile("LocalProfileID", 4, false);
            if (sList != null) {

                putStringPref(PKEY_WATCHLIST_STOCK, g_2.joinSymbols(sList.symbols));
            }

            sList = appContext.profileManager.getProfile("LocalFuturesProfileID", 4, false);
            if (sList != null) {

                putStringPref(PKEY_WATCHLIST_DER, g_2.joinSymbols(sList.symbols));
            }

            sList = appContext.profileManager.getProfile("LocalStockOptsProfileID", 4, false);
            if (sList != null) {

                putStringPref(PKEY_WATCHLIST_SO, g_2.joinSymbols(sList.symbols));
            }

            // appConfig.rotationEnabled is stored under the up/down colour key, and loadLoginState
            // reads that same key back into rotationEnabled.
            putBoolPref(PKEY_UPDOWN_COLOR, appConfig.rotationEnabled);
            putBoolPref(PKEY_ORDER_CONFIRM, userSession.confirmOrder);

        }

        // These values sit outside the scale-mode check, so every save writes them.
        putBoolPref(PKEY_REGISTERED_ID, userSession.rememberLoginId);
        putBoolPref(PKEY_REGISTERED_PW, userSession.rememberPassword);
        // autoLogin is stored under PKEY_ORDERTYPE_ID, and loadLoginState reads that key back into
        // autoLogin.
        putBoolPref(PKEY_ORDERTYPE_ID, userSession.autoLogin);

        putBoolPref(PKEY_LOCK_CLR_ID, userSession.clearTradePinOnLock);

        // Long value
        long ataPwdTime = userSession.tradePinPeriod;
        // The trade PIN period is a long, so like the cert date it gets its own editor and commit.
        if (!g_2.n(PKEY_TPWD_EXPIRY)) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putLong(PKEY_TPWD_EXPIRY, ataPwdTime);
            editor.commit();
        }

        putBoolPref(PKEY_SCR_ON, appConfig.fullscreen);
        // Theme and language are stored by toString and rebuilt with valueOf in loadLoginState.
        // Renaming an enum constant therefore makes an older stored value throw
        // IllegalArgumentException on load.
        putStringPref(PKEY_BASECOLOR, appConfig.theme.toString());
        putStringPref(PKEY_LANGUAGE, appConfig.language.toString());
        putStringPref(PKEY_SAVED_LAYOUT, appConfig.savedLayout);

        // Save broker list metadata if the market config enables it
        if (appContext.marketConfig.isHKEligible()) {

            String bListDate = null;

            // An empty server date leaves bListDate null, which is stored as "".
            if (!DateUtils.isEmpty(serverClock.lastUpdated))
                bListDate = NumberUtils.formatDate(0, "yyyy/MM/dd HH:mm:ss", serverClock.lastUpdated);

            putStringPref(PKEY_BLIST_LMDATE, (bListDate == null) ? "" : bListDate);
            // If currBrokerId is null, SharedPreferences treats the null string as removing the
            // key.
            putStringPref(PKEY_LAST_BROKER, userSession.currBrokerId);

        }

    }

    /**
     * Reads back the settings saveLoginState wrote, at the start: theme, language, up/down
     * colours, order confirmation, biometric login, the trade PIN's period and clearing on lock,
     * keeping the screen on and the chosen workspace layout. A key never saved leaves its default.
     */
    public static void loadLoginState() {
        // With no preferences, every setting keeps its in-memory value.
        if (prefs == null) {
            return;
        }
        // The contains checks matter for language, whose default "" would make valueOf throw. For
        // theme, the default is the current theme's own name.
        if (prefs.contains(PKEY_BASECOLOR)) {
            appConfig.theme = app.types.Theme.valueOf(prefs.getString(PKEY_BASECOLOR, appConfig.theme.toString()));
        }
        if (prefs.contains(PKEY_LANGUAGE)) {
            MarketUtils.setLanguage(app.language.Language.valueOf(prefs.getString(PKEY_LANGUAGE, "")), true);
        }
        // Each read passes the current value as its default, so a key never saved keeps the
        // current value.
        appConfig.rotationEnabled = prefs.getBoolean(PKEY_UPDOWN_COLOR, appConfig.rotationEnabled);
        appConfig.fullscreen = prefs.getBoolean(PKEY_SCR_ON, appConfig.fullscreen);
        appConfig.savedLayout = prefs.getString(PKEY_SAVED_LAYOUT, appConfig.savedLayout);
        userSession.confirmOrder = prefs.getBoolean(PKEY_ORDER_CONFIRM, userSession.confirmOrder);
        userSession.needBiometric = prefs.getBoolean(PKEY_BIO_REQ, userSession.needBiometric);
        userSession.clearTradePinOnLock = prefs.getBoolean(PKEY_LOCK_CLR_ID, userSession.clearTradePinOnLock);
        userSession.tradePinPeriod = prefs.getLong(PKEY_TPWD_EXPIRY, userSession.tradePinPeriod);
        // The remembered login (saveLoginState keeps the id and password only while remembered).
        userSession.rememberLoginId = prefs.getBoolean(PKEY_REGISTERED_ID, userSession.rememberLoginId);
        userSession.rememberPassword = prefs.getBoolean(PKEY_REGISTERED_PW, userSession.rememberPassword);
        userSession.autoLogin = prefs.getBoolean(PKEY_ORDERTYPE_ID, userSession.autoLogin);
        // The broker of the last login, which the broker list then selects.
        userSession.currBrokerId = prefs.getString(PKEY_LAST_BROKER, userSession.currBrokerId);
        // This reverses saveLoginState: the ID is decrypted with the carrier, then the ID serves
        // as passphrase for the password. When the ID comes back empty, otpCode and loginPassword
        // keep their values.
        String loginId = decryptPassword(prefs.getString(PKEY_LAST_LOGIN_ID, ""), appConfig.carrier);
        if (!g_2.n(loginId)) {
            userSession.otpCode = loginId;
            userSession.loginPassword = decryptPassword(prefs.getString(PKEY_LAST_LOGIN_PW, ""), loginId);
        }
    }

    //--------------------------------------------------------------------------

    public static void putStringPref(String key, String value) {

        // Each call uses its own editor and a synchronous commit, so every key reaches storage
        // separately before the next call.
        if (prefs == null) {
            return;
        }

        if (g_2.n(key))
            return;

        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, value);
        editor.commit();
    }

    public static void putBoolPref(String key, boolean value) {

        // Same pattern as putStringPref: one editor and one commit per boolean.
        if (prefs == null) {
            return;
        }

        if (g_2.n(key))
            return;

        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }


    /**
     * Built from appContext, which is declared above it. Static fields initialise top to bottom,
     * so moving this line above appContext would call getSharedPreferences on a null reference.
     */
    public static final SharedPreferences prefs = appContext.getSharedPreferences("APP_PREF", Context.MODE_PRIVATE);

    /**
     * Returns "" when either argument is empty. Otherwise it returns the Base64 salt followed by
     * the Base64 encrypted bytes, URL-encoded as one string.
     */
    public static String encryptPassword(String pass, String passPhrase) {

        String result = "";

        if (!g_2.n(pass) && !g_2.n(passPhrase)) {

            // A new random 8-byte salt is drawn on every call, so encrypting the same text twice
            // gives different strings that both decrypt.
            byte[] sRands = new byte[8];
            SecureRandom rnd = new SecureRandom();
            rnd.nextBytes(sRands);

            // encrypt with the random salt, 1000 iterations
            byte[] dKey = LogAndJsonUtils.encrypt(NumberUtils.toBytes(pass), passPhrase, sRands, 1000);

            // only two parameter need to saved
            result = g_2.toBase64(sRands);
            // The salt comes first. Eight bytes in padded Base64 are exactly 12 characters, which
            // is the length decryptPassword splits off.
            result += g_2.toBase64(dKey);

            // Base64 output can contain '+', '/' and '='. URL encoding carries them intact, and
            // decryptPassword reverses it with URLDecoder.
            result = NumberUtils.urlEncode(result);

        }

        return result;
    }

    /**
     * Returns "" rather than null on every failure path, including when the LogAndJsonUtils.decrypt call yields null
     * or no bytes.
     */
    public static String decryptPassword(String data, String passPhrase) {

        String result = null;

        if (!g_2.n(data)) {

            byte[] dKey = null;
            byte[] sRands = null;
            String base64RandText = null;
            String base64KeyText = null;

            // URL-decode the stored text
            if (!g_2.n(data)) {

                try {
                    // Java always supports UTF-8, so the catch only satisfies the checked
                    // exception.
                    base64RandText = URLDecoder.decode(data, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    base64RandText = null;
                }
            }

            if (base64RandText == null)
                base64RandText = "";

            // Text of 12 characters or fewer has no encrypted part and ends as "".
            if (base64RandText.length() > 12) {

                // The key text must be taken before base64RandText is cut to 12 characters.
                // Swapping these two lines would leave the key text empty.
                base64KeyText = base64RandText.substring(12);
                base64RandText = base64RandText.substring(0, 12);

                // decode the salt and the encrypted bytes
                sRands = g_2.decodeBase64(base64RandText);
                dKey = g_2.decodeBase64(base64KeyText);

                // decrypt with 1000 iterations
                byte pass[] = LogAndJsonUtils.decrypt(dKey, passPhrase, sRands, 1000);


                if (pass != null && pass.length > 0)
                    result = NumberUtils.toText(pass, 0, 0);

            }
        }

        if (result == null)
            result = "";

        return result;
    }

}
