package android.support.v4.media;

import android.graphics.PointF;
import android.util.Log;

import androidx.fragment.app.IntEnums;

import app.logging.LogLevel;
import app.host.AppHost;
import app.request.RequestType;

import display.DimensionConverter;

import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.Locale;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.PBEParameterSpec;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Logging, JSON, session-cipher (encrypt, decrypt) and small numeric helpers.
 */
public final class LogAndJsonUtils {
    private static final String CIPHER = "PBEWithMD5AndDES";

    private LogAndJsonUtils() {
    }

    // ---- logging ----

    /** Debug log line; args, when given, fill the format. */
    public static void logDebug(String tag, String format, Object... args) {
        Log.d(tag, format(format, args));
    }

    /** Info log line; args, when given, fill the format. */
    public static void logInfo(String tag, String format, Object... args) {
        Log.i(tag, format(format, args));
    }

    /** Warning log line; args, when given, fill the format. */
    public static void logWarning(String tag, String format, Object... args) {
        Log.w(tag, format(format, args));
    }

    /** Log line at the given level; args, when given, fill the format. */
    public static void log(LogLevel level, int channel, String tag, String format, Object[] args) {
        String text = format(format, args);
        switch (level) {
            case Error:
                Log.e(tag, text);
                break;
            case Warning:
                Log.w(tag, text);
                break;
            case Info:
            case Lifecycle:
                Log.i(tag, text);
                break;
            case Debug:
                Log.d(tag, text);
                break;
            default:
                Log.v(tag, text);
                break;
        }
        // The line also goes to the app's log file (the first logger registered), when its level is on.
        app.logging.FileLogger logger = (app.logging.FileLogger) app.logging.LogRegistry.loggers.get(app.logging.LogRegistry.defaultTag);
        if (logger != null && logger.levels.contains(level)) {
            logger.queue.add(app.logging.LogWriter.formatLine(text, new java.util.Date(), tag, level, tag));
            logger.executor.execute(logger.buffer);
        }
    }

    private static String format(String format, Object[] args) {
        if (format == null) {
            return "";
        }
        if (args == null || args.length == 0) {
            return format;
        }
        return String.format(Locale.US, format, args);
    }

    // ---- JSON ----

    /** Puts a JSON array under the key. */
    public static void putArray(JSONObject object, String key, JSONArray value) {
        try {
            object.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /** Puts an int under the key. */
    public static void putInt(JSONObject object, String key, int value) {
        try {
            object.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /** Puts a string under the key. */
    public static void putString(JSONObject object, String key, String value) {
        try {
            object.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /** The int under the key, 0 when absent or not a number. */
    public static int getInt(JSONObject object, String key) {
        return object.optInt(key);
    }

    /** The string under the key, null when absent or null. */
    public static String getString(JSONObject object, String key) {
        if (object == null || !object.has(key) || object.isNull(key)) {
            return null;
        }
        return object.optString(key);
    }

    /** Whether the key is present. */
    public static boolean has(JSONObject object, String key) {
        return object.has(key);
    }

    /** Whether the reply carries a status. */
    public static boolean hasStatus(JSONObject object) {
        return object.has("status");
    }

    /** The JSON array under the key, null when absent. */
    public static JSONArray getArray(JSONObject object, String key) {
        return object.optJSONArray(key);
    }

    /** The boolean under the key, false when absent. */
    public static boolean getBoolean(JSONObject object, String key) {
        return object != null && object.optBoolean(key);
    }

    // ---- session cipher ----

    /** Encrypts data with the pass phrase, salt and iteration count; null on failure. */
    public static byte[] encrypt(byte[] data, String passPhrase, byte[] salt, int iterations) {
        return run(Cipher.ENCRYPT_MODE, data, passPhrase, salt, iterations);
    }

    /** Decrypts what encrypt produced with the same pass phrase, salt and iteration count; null on failure. */
    public static byte[] decrypt(byte[] data, String passPhrase, byte[] salt, int iterations) {
        return run(Cipher.DECRYPT_MODE, data, passPhrase, salt, iterations);
    }

    private static byte[] run(int mode, byte[] data, String passPhrase, byte[] salt, int iterations) {
        if (data == null || passPhrase == null || salt == null) {
            return null;
        }
        try {
            PBEKeySpec keySpec = new PBEKeySpec(passPhrase.toCharArray());
            SecretKey key = SecretKeyFactory.getInstance(CIPHER).generateSecret(keySpec);
            Cipher cipher = Cipher.getInstance(CIPHER);
            cipher.init(mode, key, new PBEParameterSpec(salt, iterations));
            return cipher.doFinal(data);
        } catch (GeneralSecurityException e) {
            return null;
        }
    }

    // ---- other helpers ----

    /** Whether the value is zero within double precision. */
    public static boolean isZero(double value) {
        return Math.abs(value) < 2.220446049250313E-16;
    }

    /**
     * Moves a touch point away from the finger by distance (in dp, converted to pixels): placement
     * ordinal 1 above, 2 below, 3 to the left, 4 to the right; anything else leaves it.
     */
    public static void offsetTouchPoint(PointF point, DimensionConverter converter, int placement, float distance) {
        int offset = converter.toPixels(distance);
        switch (IntEnums.ordinal(placement)) {
            case 1:
                point.y -= offset;
                break;
            case 2:
                point.y += offset;
                break;
            case 3:
                point.x -= offset;
                break;
            case 4:
                point.x += offset;
                break;
            default:
                break;
        }
    }

    /** The account number of a client id: a futures "(F)" or stock-options "(SO)" suffix removed. */
    public static String accountNumber(String clientId) {
        if (clientId == null) {
            return null;
        }
        if (clientId.endsWith("(F)")) {
            return clientId.substring(0, clientId.length() - 3);
        }
        if (clientId.endsWith("(SO)")) {
            return clientId.substring(0, clientId.length() - 4);
        }
        return clientId;
    }

    // ---- G2FF order requests ----

    /**
     * A CancelOrder request for the order whose exchange order id is orn, in the account of the
     * client id; null when either is empty. A non-null session is sent as the body's "session",
     * which G2ffClient then leaves as it is.
     */
    public static app.request.JsonRequest cancelOrderRequest(String clientId, String orn, String session) {
        String accNo = accountNumber(clientId);
        if (accNo == null || accNo.length() == 0 || orn == null || orn.length() == 0) {
            return null;
        }
        app.request.JsonRequest request = new app.request.JsonRequest(RequestType.CancelOrder);
        request.body = new JSONObject();
        putString(request.body, "accNo", accNo);
        putString(request.body, "orderID", orn);
        if (session != null) {
            putString(request.body, "session", session);
        }
        return request;
    }

    /**
     * A MelbeLio (amend) request setting the order orderId of the client's account to price and
     * qty; null when either id is empty. bypassOtp goes out as "OTPbyPass" (1 or 0), the flag the
     * login request uses; a non-null session is sent as "session".
     */
    public static app.request.ActionRequest amendOrderRequest(String clientId, String orderId, double price, long qty, boolean bypassOtp, String session) {
        String accNo = accountNumber(clientId);
        if (accNo == null || accNo.length() == 0 || orderId == null || orderId.length() == 0) {
            return null;
        }
        app.request.ActionRequest request = new app.request.ActionRequest(RequestType.MelbeLio);
        request.body = new JSONObject();
        putString(request.body, "accNo", accNo);
        putString(request.body, "orderID", orderId);
        try {
            request.body.put("price", price);
            request.body.put("qty", qty);
        } catch (JSONException e) {
            return null;
        }
        putInt(request.body, "OTPbyPass", bypassOtp ? 1 : 0);
        if (session != null) {
            putString(request.body, "session", session);
        }
        return request;
    }

    /**
     * A NewOrder request for the derivatives ticket's order record, which carries the product code
     * in market, the quantity in timestamp, the side in enabled (true = buy) and the order type
     * code in account. Null without a client or a product. The body key names follow the ones
     * the other order requests use and are not confirmed against the server.
     */
    public static app.request.ActionRequest newOrderRequest(app.model7.OrderRecord order) {
        if (order == null) {
            return null;
        }
        String accNo = accountNumber(order.clientId);
        if (accNo == null || accNo.length() == 0 || order.market == null || order.market.length() == 0) {
            return null;
        }
        app.request.ActionRequest request = new app.request.ActionRequest(RequestType.NewOrder);
        request.body = new JSONObject();
        putString(request.body, "accNo", accNo);
        putString(request.body, "productID", order.market);
        try {
            request.body.put("price", order.price);
            request.body.put("qty", order.timestamp);
        } catch (JSONException e) {
            return null;
        }
        putString(request.body, "buySell", order.enabled ? "B" : "S");
        if (order.account != null) {
            putString(request.body, "orderType", order.account);
        }
        return request;
    }

    /**
     * A MelbeLio request of the given type (the derivatives ticket sends 1 for a product it has
     * just loaded and 0 to drop it again) for the product codes; null when there are none.
     */
    public static app.request.ActionRequest t(int type, ArrayList codes) {
        if (codes == null || codes.size() == 0) {
            return null;
        }
        JSONArray list = new JSONArray();
        for (Object code : codes) {
            JSONObject product = new JSONObject();
            putString(product, "productID", (String) code);
            list.put(product);
        }
        app.request.ActionRequest request = new app.request.ActionRequest(RequestType.MelbeLio);
        request.body = new JSONObject();
        putInt(request.body, "type", type);
        putArray(request.body, "productList", list);
        return request;
    }

    // ---- G2FF price subscriptions ----

    /** A MarketPrice request subscribing the product codes; null when there are none. */
    public static AppHost subscribePriceRequest(ArrayList codes) {
        return priceRequest(RequestType.MarketPrice, codes);
    }

    /** An UnsubscribePrice request releasing the product codes; null when there are none. */
    public static AppHost unsubscribePriceRequest(ArrayList codes) {
        return priceRequest(RequestType.UnsubscribePrice, codes);
    }

    /** Body {"productList": [{"productID": code}, ...]}, the form G2ffClient.parseProductList reads. */
    private static AppHost priceRequest(RequestType type, ArrayList codes) {
        if (codes == null || codes.size() == 0) {
            return null;
        }
        JSONArray list = new JSONArray();
        for (Object code : codes) {
            JSONObject product = new JSONObject();
            putString(product, "productID", (String) code);
            list.put(product);
        }
        // G2ffClient.sendRequest gives the request its id.
        AppHost request = new AppHost(0, type);
        request.body = new JSONObject();
        putArray(request.body, "productList", list);
        return request;
    }
}
