package android.support.v4.media.session;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.Base64;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import app.chart.base.Hittable;
import app.host.AppHost;
import app.language.Language;
import app.message.AccountEnum;
import app.message.TradeMessage;
import app.request.RequestType;
import app.service.ServiceAware;

import java.util.ArrayList;
import java.util.WeakHashMap;

import org.json.JSONObject;

/**
 * Text, Base64 and view-styling helpers.
 *
 * <p>Shape styling (setStateColor, setFillColor, setBorder, setCornerRadius): a view styled here gets a background of three rounded shapes, one
 * per state: normal (1), pressed or selected (2) and disabled (3). setStateColor sets a state's fill colour
 * (4 sets every state), setFillColor every state, setBorder the border and setCornerRadius the corner radius. Until a pressed or
 * disabled colour is set, that state shows the normal colour.
 */
public final class g_2 {
    /** Market code of the stock-options server: "HK" for server type 2, else null. */
    public static String stockOptionsMarket;
    /** Login parsing flag. */
    public static int b;

    private static final int NORMAL = 1;
    private static final int PRESSED = 2;
    private static final int DISABLED = 3;
    private static final int ALL = 4;

    private static final WeakHashMap<View, Shapes> SHAPES = new WeakHashMap<>();

    private g_2() {
    }

    // ---- text ----

    /** Whether the text is null or empty. */
    public static boolean n(CharSequence text) {
        return text == null || text.length() == 0;
    }

    /**
     * A trade request type named in a config value: the AccountEnum constant of that name, else
     * the type of that 35= code, else Unknown.
     */
    public static AccountEnum parseAccountEnum(String text) {
        String name = text == null ? "" : text.trim();
        for (AccountEnum type : AccountEnum.values()) {
            if (type.name().equals(name)) {
                return type;
            }
        }
        return AccountEnum.fromCode(name);
    }

    // ---- G2FF (futures / stock options) JSON ----

    /** The wire name of a G2FF request type: its constant name, as in "MarketPrice". */
    public static String wireName(RequestType type) {
        return type == null ? "" : type.name();
    }

    /**
     * One reply object of a G2FF reply array, in the form G2ffClient sends requests: "request" (the
     * type's wire name) and "requestID", plus "resultCode" (0 = success), "resultMsg" and "session";
     * the whole object is the body. Null when the object is null.
     */
    public static AppHost parseReply(JSONObject reply) {
        if (reply == null) {
            return null;
        }
        RequestType type = RequestType.None;
        String name = reply.optString("request", "");
        for (RequestType candidate : RequestType.values()) {
            if (candidate.name().equals(name)) {
                type = candidate;
                break;
            }
        }
        AppHost result = new AppHost(reply.optInt("requestID", Integer.MIN_VALUE), type);
        result.errorCode = reply.optInt("resultCode", 0);
        result.session = reply.optString("session", "");
        String message = reply.optString("resultMsg", "");
        if (message.length() > 0) {
            result.errorMessage.put(Language.English, message);
        }
        result.body = reply;
        return result;
    }

    /** The symbols joined with commas (the form a watchlist is stored in). */
    public static String joinSymbols(ArrayList symbols) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < symbols.size(); i++) {
            if (i > 0) {
                builder.append(',');
            }
            builder.append(symbols.get(i));
        }
        return builder.toString();
    }

    /** Path of the cached security list in the given folder. */
    public static String securityListPath(String folder) {
        return folder + "SecurityList.csv";
    }

    /** Path of the cached extra (tail) security list in the given folder. */
    public static String securityListTailPath(String folder) {
        return folder + "SecurityListTail.csv";
    }

    // ---- Base64 ----

    /** Base64 text of the bytes, on one line (8 bytes give exactly 12 characters). */
    public static String toBase64(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    /** Decodes Base64 bytes; null when they are not Base64. */
    public static byte[] decodeBase64(byte[] data) {
        try {
            return Base64.decode(data, Base64.DEFAULT);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /** Decodes Base64 text; null when it is not Base64. */
    public static byte[] decodeBase64(String text) {
        try {
            return Base64.decode(text, Base64.DEFAULT);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /** Reads a trade-channel reply (app.message.TradeMessage.parse); null when it is not one. */
    public static TradeMessage parseMessage(byte[] data) {
        return TradeMessage.parse(data);
    }

    // ---- colours and state lists ----

    /** The colour with its alpha multiplied by opacity (0 to 1). */
    public static int withOpacity(int color, float opacity) {
        int alpha = Math.round(Color.alpha(color) * opacity);
        return Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color));
    }

    /** A state list of drawable resources: normal, pressed and disabled (0 means none). */
    public static StateListDrawable createStateList(Context context, int normalRes, int pressedRes, int disabledRes) {
        StateListDrawable list = new StateListDrawable();
        if (disabledRes != 0) {
            list.addState(new int[] {-android.R.attr.state_enabled}, drawable(context, disabledRes));
        }
        if (pressedRes != 0) {
            Drawable pressed = drawable(context, pressedRes);
            list.addState(new int[] {android.R.attr.state_pressed}, pressed);
            list.addState(new int[] {android.R.attr.state_selected}, pressed);
        }
        if (normalRes != 0) {
            list.addState(new int[0], drawable(context, normalRes));
        }
        return list;
    }

    private static Drawable drawable(Context context, int resId) {
        return context.getResources().getDrawable(resId, context.getTheme());
    }

    /** Sets the button's image to the normal, pressed and disabled drawables (0 means none). */
    public static void setStateImages(ImageButton button, int normalRes, int pressedRes, int disabledRes) {
        button.setImageDrawable(createStateList(button.getContext(), normalRes, pressedRes, disabledRes));
    }

    /** Sets drawables left and right of the text (resource ids, 0 means none), each width by height. */
    public static void setSideDrawables(TextView view, int width, int height, int leftRes, int rightRes) {
        Drawable left = leftRes == 0 ? null : drawable(view.getContext(), leftRes);
        Drawable right = rightRes == 0 ? null : drawable(view.getContext(), rightRes);
        if (left != null) left.setBounds(0, 0, width, height);
        if (right != null) right.setBounds(0, 0, width, height);
        view.setCompoundDrawables(left, null, right, null);
    }

    /** Sets the view's background to the normal and pressed drawables. */
    public static void setStateBackground(View view, int normalRes, int pressedRes) {
        view.setBackground(createStateList(view.getContext(), normalRes, pressedRes, 0));
    }

    /** Sets the text colours for the normal, pressed and disabled states. */
    public static void setStateTextColors(TextView view, int normalColor, int pressedColor, int disabledColor) {
        int[][] states = {
                {-android.R.attr.state_enabled},
                {android.R.attr.state_pressed},
                {android.R.attr.state_selected},
                {}};
        int[] colors = {disabledColor, pressedColor, pressedColor, normalColor};
        view.setTextColor(new ColorStateList(states, colors));
    }

    // ---- shape backgrounds ----

    /** Fill colour for a state: 1 normal, 2 pressed, 3 disabled, 4 all of them. */
    public static void setStateColor(View view, int color, int state) {
        Shapes shapes = shapes(view);
        switch (state) {
            case NORMAL:
                shapes.normal.setColor(color);
                if (!shapes.pressedSet) {
                    shapes.pressed.setColor(color);
                }
                if (!shapes.disabledSet) {
                    shapes.disabled.setColor(color);
                }
                break;
            case PRESSED:
                shapes.pressed.setColor(color);
                shapes.pressedSet = true;
                break;
            case DISABLED:
                shapes.disabled.setColor(color);
                shapes.disabledSet = true;
                break;
            case ALL:
                shapes.normal.setColor(color);
                shapes.pressed.setColor(color);
                shapes.disabled.setColor(color);
                shapes.pressedSet = true;
                shapes.disabledSet = true;
                break;
            default:
                break;
        }
    }

    /** Fill colour for every state. */
    public static void setFillColor(View view, int color) {
        setStateColor(view, color, ALL);
    }

    /** Border of the given width and colour on every state. */
    public static void setBorder(View view, int width, int color) {
        Shapes shapes = shapes(view);
        shapes.normal.setStroke(width, color);
        shapes.pressed.setStroke(width, color);
        shapes.disabled.setStroke(width, color);
    }

    /** Corner radius on every state. */
    public static void setCornerRadius(View view, float radius) {
        Shapes shapes = shapes(view);
        shapes.normal.setCornerRadius(radius);
        shapes.pressed.setCornerRadius(radius);
        shapes.disabled.setCornerRadius(radius);
    }

    private static Shapes shapes(View view) {
        if (view == null) {
            // Callers style views a layout may lack (or a page not yet created) without a check.
            return new Shapes();
        }
        Shapes shapes;
        synchronized (SHAPES) {
            shapes = SHAPES.get(view);
            if (shapes == null) {
                shapes = new Shapes();
                SHAPES.put(view, shapes);
            }
        }
        if (view.getBackground() != shapes.list) {
            view.setBackground(shapes.list);
        }
        return shapes;
    }

    // ---- chart parts ----

    /** Attaches part to the services of owner, unless it is null or already attached. */
    public static void attach(ServiceAware owner, Hittable part) {
        if (part != null && !part.isAttached()) {
            part.onAttach(owner.getServices());
        }
    }

    /** Detaches part, unless it is null or not attached. */
    public static void detach(ServiceAware owner, Hittable part) {
        if (part != null && part.isAttached()) {
            part.onDetach();
        }
    }

    /** The three state shapes of one view and the state list that shows them. */
    private static final class Shapes {
        final GradientDrawable normal = new GradientDrawable();
        final GradientDrawable pressed = new GradientDrawable();
        final GradientDrawable disabled = new GradientDrawable();
        final StateListDrawable list = new StateListDrawable();
        boolean pressedSet;
        boolean disabledSet;

        Shapes() {
            list.addState(new int[] {-android.R.attr.state_enabled}, disabled);
            list.addState(new int[] {android.R.attr.state_pressed}, pressed);
            list.addState(new int[] {android.R.attr.state_selected}, pressed);
            list.addState(new int[0], normal);
        }
    }
}
