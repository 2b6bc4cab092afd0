package android.support.v4.media;

import android.graphics.PointF;
import android.util.Log;

import androidx.fragment.app.b2_2;

import app.logging.LogLevel;

import display.DimensionConverter;

import java.security.GeneralSecurityException;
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
 * Logging, JSON, session-cipher and small numeric helpers.
 *
 * <p>The session cipher (m encrypts, i decrypts) is password based: the key comes from the pass
 * phrase, the 8-byte salt and the iteration count (PBEWithMD5AndDES, which both ends must use).
 * The login session uses it with the pass phrase sessionKey + loginId and 1000 iterations; the
 * settings store uses it for saved passwords.
 */
public final class e_2 {
    private static final String CIPHER = "PBEWithMD5AndDES";

    private e_2() {
    }

    // ---- logging ----

    /** Debug log line; args, when given, fill the format. */
    public static void h(String tag, String format, Object... args) {
        Log.d(tag, format(format, args));
    }

    /** Info log line; args, when given, fill the format. */
    public static void M(String tag, String format, Object... args) {
        Log.i(tag, format(format, args));
    }

    /** Warning log line; args, when given, fill the format. */
    public static void L(String tag, String format, Object... args) {
        Log.w(tag, format(format, args));
    }

    /** Log line at the given level; args, when given, fill the format. */
    public static void I(LogLevel level, int channel, String tag, String format, Object[] args) {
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
    public static void a(JSONObject object, String key, JSONArray value) {
        try {
            object.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /** Puts an int under the key. */
    public static void c(JSONObject object, String key, int value) {
        try {
            object.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /** Puts a string under the key. */
    public static void f(JSONObject object, String key, String value) {
        try {
            object.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /** The int under the key, 0 when absent or not a number. */
    public static int D(JSONObject object, String key) {
        return object.optInt(key);
    }

    /** The string under the key, null when absent or null. */
    public static String G(JSONObject object, String key) {
        if (object == null || !object.has(key) || object.isNull(key)) {
            return null;
        }
        return object.optString(key);
    }

    /** Whether the key is present. */
    public static boolean J(JSONObject object, String key) {
        return object.has(key);
    }

    /** Whether the reply carries a status. */
    public static boolean K(JSONObject object) {
        return object.has("status");
    }

    /** The JSON array under the key, null when absent. */
    public static JSONArray v(JSONObject object, String key) {
        return object.optJSONArray(key);
    }

    /** The boolean under the key, false when absent. */
    public static boolean x(JSONObject object, String key) {
        return object != null && object.optBoolean(key);
    }

    // ---- session cipher ----

    /** Encrypts data with the pass phrase, salt and iteration count; null on failure. */
    public static byte[] m(byte[] data, String passPhrase, byte[] salt, int iterations) {
        return run(Cipher.ENCRYPT_MODE, data, passPhrase, salt, iterations);
    }

    /** Decrypts what m produced with the same pass phrase, salt and iteration count; null on failure. */
    public static byte[] i(byte[] data, String passPhrase, byte[] salt, int iterations) {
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
    public static boolean O(double value) {
        return Math.abs(value) < 2.220446049250313E-16;
    }

    /**
     * Moves a touch point away from the finger by distance (in dp, converted to pixels): placement
     * ordinal 1 above, 2 below, 3 to the left, 4 to the right; anything else leaves it.
     */
    public static void P(PointF point, DimensionConverter converter, int placement, float distance) {
        int offset = converter.toPixels(distance);
        switch (b2_2.b(placement)) {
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
    public static String u(String clientId) {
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
}
