/*
 * Styles Android views for market data by turning a value and a ViewStyle into theme colours,
 * backgrounds or image resources. applyStyleToView is the entry point: text views get foreground
 * and background colours and an optional flash animation, image views get a drawable, and other
 * views go to applyBackgroundStyle. Sign and number helpers turn a boxed value into a short sign
 * or a double. Short.MIN_VALUE, Integer.MIN_VALUE and NaN mark a missing value or a colour not to
 * apply. Every colour key goes through MarketUtils.getThemeColor. The static flags and the shared
 * DisplaySettings rotationEnabled switch change many of the choices, so they should be set before
 * views are styled.
 */
package app.api;

import android.animation.AnimatorSet;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.taltelin.mobilecore.customctrl.CustEditText;

import java.util.HashMap;

import app.delegate.ColorKey;
import app.delegate.ColorRes;
import app.delegate.DrawableIds;

import app.cache.DisplaySettings;
import app.cache.SessionState;

import app.types.ConnectionState;
import app.types.Market2;
import app.model.OrderSide;
import app.model.OrderStatus;
import app.types.TradeDirection;

public final class ColorStyler {

    /**
     * Global switch read when a text colour is applied; when false, a flash colour is ignored and
     * the final colour is set directly.
     */
    public static boolean animationEnabled = true;

    /**
     * One evaluator shared by all colour animators, so the int colour values are blended as ARGB
     * channels.
     */
    public static final ArgbEvaluator argbEvaluator = new ArgbEvaluator();
    // Running text colour animations per view; cancelled when the same view is styled again
    public static final HashMap<TextView, AnimatorSet> runningAnimators = new HashMap<>();
    /**
     * Its rotationEnabled flag swaps positive and negative colours in the sign and price helpers
     * and in the trade-direction style.
     */
    public static final DisplaySettings settings = DisplaySettings.getInstance();
    public static final SessionState prefs = SessionState.getInstance();
    /**
     * When true, the merge path is enabled for several sign styles, and order status colours
     * switch to the alternate scheme.
     */
    public static boolean useAltColors = false;
    /**
     * Chooses the compact exchange badge (coloured text with a border) over the coloured
     * background badge.
     */
    public static boolean compactMode = false;

    /**
     * Text views return early for ViewStyle.None, but image and other views still reach their own
     * switch. Integer.MIN_VALUE in bgColor or fgColor means that colour is left unchanged. fgAnim
     * only picks the default flash colour; some styles set their own flash colour whatever fgAnim
     * is.
     */
    public static void applyStyleToView(View itemView, final ViewStyle style, final Object value, boolean fgAnim) {

        if (itemView == null) return;

        if (itemView instanceof TextView) {
            TextView view = (TextView) itemView;

            if (style == ViewStyle.None) return;

            int bgColor = Integer.MIN_VALUE;
            int fgColor = Integer.MIN_VALUE;
            // The flash colour shown first when fgColor is applied; Integer.MIN_VALUE means no
            // flash.
            int fgAnimColor = (fgAnim) ? MarketUtils.getThemeColor(ColorKey.FGCOLOR_TEXT_UPDATE) : Integer.MIN_VALUE;

            int padding = 0;
            boolean drawText = false;
            boolean drawBg = false;

            // Any earlier flash on this view is cancelled first, so an old animation cannot later
            // write its colour over the one set here.
            if (runningAnimators.containsKey(view))
                runningAnimators.get(view).cancel();

            // Cases are ordinals of ViewStyle
            switch (style.ordinal()) {
                case 1:
                case 4:
                    fgColor = MarketUtils.getThemeColor(ColorKey.FGCOLOR_TEXT_VAL);
                    break;
                case 2:
                    fgColor = MarketUtils.getThemeColor(ColorKey.FGCOLOR_TEXT_VAL_SUB);
                    break;
                case 3:
                    fgColor = MarketUtils.getThemeColor(ColorKey.FGCOLOR_TEXT_DEF);
                    break;
                case 5:
                    fgColor = MarketUtils.getThemeColor(ColorKey.FGCOLOR_TEXT_CAP);
                    break;
                case 6:
                    fgColor = MarketUtils.getThemeColor(ColorKey.FGCOLOR_TEXT_DEF_BLACK);
                    break;
                case 7:
                    fgColor = MarketUtils.getThemeColor(ColorKey.FGCOLOR_TEXT_DEF_WHITE);
                    break;
                case 8:
                    // A flash in the sign colour of the value that then settles to the plain value
                    // colour; e.g. value 2.5 gives sign 1 and the positive or negative key,
                    // depending on rotationEnabled.
                    fgAnimColor = getSignTextColor(getSign(value), false, false);
                    fgColor = MarketUtils.getThemeColor(ColorKey.FGCOLOR_TEXT_VAL);
                    break;
                case 9: {
                    long number;
                    // Long.MIN_VALUE is treated like a missing value; the assignment inside the
                    // condition only runs once value is known to be a Number.
                    if (value == null || !(value instanceof Number) || (number = ((Number) value).longValue()) == Long.MIN_VALUE) {
                        number = Long.MIN_VALUE;
                    }
                    // Any valid number is passed as sign -1, so with rotationEnabled true the
                    // flash is the negative colour. A missing value passes Short.MIN_VALUE, which
                    // gives the plain value colour.
                    fgAnimColor = getSignTextColor(number == Long.MIN_VALUE ? Short.MIN_VALUE : (short) -1, false, false);
                    fgColor = MarketUtils.getThemeColor(ColorKey.FGCOLOR_TEXT_VAL);
                    break;
                }
                case 10:
                case 14:
                case 46:
                    // The black variant is chosen by comparing with StyleUpDownBlack. Merge, which
                    // turns a zero sign into FGCOLOR_TEXT_ZERO, is on only with useAltColors and
                    // only for styles other than StyleUpDown.
                    fgColor = getSignTextColor(getSign(value), style == ViewStyle.StyleUpDownBlack, useAltColors && style != ViewStyle.StyleUpDown);
                    break;
                case 11:
                    fgColor = getSignTextColorWithDefault(getSign(value), false, false, ColorKey.FGCOLOR_TEXT_VAL_SUB);
                    break;
                case 12:
                    fgColor = getSignTextColorWithDefault(getSign(value), false, false, ColorKey.FGCOLOR_TEXT_VAL);
                    break;
                case 17:
                case 18:
                case 19:
                case 21:
                    // With ignoringRotation true, a positive sign keeps the given default key and
                    // only a negative sign takes a rotation colour; see
                    // getSignTextColorWithDefault.
                    fgColor = getSignTextColorWithDefault(getSign(value), true, false, ColorKey.FGCOLOR_TEXT_DEF_BLACK);
                    break;
                case 20:
                    fgColor = getSignTextColor(getSign(value), true, false);
                    break;
                case 29:
                case 32: {
                    // getIntSign truncates first, so 0.4 counts as zero here and takes the plain
                    // value colour, not bid.
                    short vClass = getIntSign(value);
                    // Positive values take the bid key and negative values the ask key.
                    // StyleBidAskLight uses the light variants, and zero or a missing value keeps
                    // FGCOLOR_TEXT_VAL.
                    boolean isLight = style == ViewStyle.StyleBidAskLight;
                    int colorKey = vClass == Short.MIN_VALUE ? ColorKey.FGCOLOR_TEXT_VAL :
                            (vClass > 0 ? (isLight ? ColorKey.FGCOLOR_TEXT_BID_LIGHT : ColorKey.FGCOLOR_TEXT_BID) :
                            (vClass < 0 ? (isLight ? ColorKey.FGCOLOR_TEXT_ASK_LIGHT : ColorKey.FGCOLOR_TEXT_ASK) :
                            ColorKey.FGCOLOR_TEXT_VAL));

                    fgColor = MarketUtils.getThemeColor(colorKey);
                    break;
                }
                case 30:
                    // Flashes the bid colour, then settles to the plain value colour.
                    fgAnimColor = MarketUtils.getThemeColor(ColorKey.FGCOLOR_TEXT_BID);
                    fgColor = MarketUtils.getThemeColor(ColorKey.FGCOLOR_TEXT_VAL);
                    break;
                case 31:
                    // Flashes the ask colour, then settles to the plain value colour.
                    fgAnimColor = MarketUtils.getThemeColor(ColorKey.FGCOLOR_TEXT_ASK);
                    fgColor = MarketUtils.getThemeColor(ColorKey.FGCOLOR_TEXT_VAL);
                    break;
                case 33: {
                    // Same integer sign rule as the bid/ask case, but with the trade log buy and
                    // sell keys.
                    short cSign = getIntSign(value);
                    int colorKey = cSign == Short.MIN_VALUE ? ColorKey.FGCOLOR_TEXT_VAL :
                            (cSign > 0 ? ColorKey.FGCOLOR_TEXT_TLOG_BUY :
                            (cSign < 0 ? ColorKey.FGCOLOR_TEXT_TLOG_SELL :
                            ColorKey.FGCOLOR_TEXT_VAL));
                    fgColor = MarketUtils.getThemeColor(colorKey);
                    break;
                }
                case 36:
                    // Exchange badge: coloured text in compact mode, coloured background otherwise
                    if (compactMode) {
                        // getExchangeColor casts value to Market2, so value must be a Market2 for
                        // this style.
                        fgColor = getExchangeColor(value);
                        // The setting is used as the padding, which is later passed to
                        // setCornerRadius; a value above zero also routes the background through
                        // setStateColor.
                        padding = MarketUtils.getSettingIndex(3);
                        drawText = true;
                    } else {
                        padding = MarketUtils.getSettingIndex(100);
                        bgColor = getExchangeColor(value);
                        fgColor = MarketUtils.getThemeColor(ColorKey.FGCOLOR_TEXT_WHITE);
                    }
                    // drawBg makes the background get written even when no colour was chosen, so
                    // an earlier badge colour does not remain.
                    drawBg = true;
                    break;
                case 37:
                case 38:
                    fgColor = getSignTextColorWithDefault(getSign(value), true, false, ColorKey.FGCOLOR_TEXT_VAL);
                    break;
                case 39:
                case 40:
                case 42:
                case 43:
                case 44: {
                    short fSign = Short.MIN_VALUE;
                    if (value != null && value instanceof Number) {
                        // Only the short part of the number is kept, so the sign comes from that
                        // short value, not from the full number.
                        short fVal = ((Number) value).shortValue();
                        if (fVal != Short.MIN_VALUE) fSign = fVal;
                    }
                    // Merge turns a zero flag into FGCOLOR_TEXT_ZERO; it applies with
                    // useAltColors, except for FlagUpDown.
                    boolean forceMerge = useAltColors && style != ViewStyle.FlagUpDown;
                    fgColor = getSignTextColor(fSign, false, forceMerge);
                    break;
                }
                case 41: {
                    short flag;
                    // Null, non-numbers and Short.MIN_VALUE all count as flag 0, i.e. not
                    // highlighted.
                    if (value == null || !(value instanceof Number) || (flag = ((Number) value).shortValue()) == Short.MIN_VALUE) {
                        flag = 0;
                    }
                    boolean highlighted = flag != 0;
                    fgColor = MarketUtils.getThemeColor(highlighted ? ColorKey.FGCOLOR_TEXT_DEF_BLACK : ColorKey.FGCOLOR_TEXT_VAL);
                    bgColor = MarketUtils.getThemeColor(highlighted ? ColorKey.BGCOLOR_AVG_PRICE_HIGHLIGHT : ColorKey.TRANSPARANT);
                    break;
                }
                case 49: {
                    OrderSide oStyle = OrderSide.None;
                    // A value that is not an OrderSide is styled as OrderSide.None.
                    bgColor = getBtnHighlightColor(value instanceof OrderSide ? (OrderSide) value : oStyle);
                    fgColor = MarketUtils.getThemeColor(ColorKey.FGCOLOR_TEXT_DEF_WHITE);
                    break;
                }
                case 50: {
                    // asDouble returns NaN for null or non-numbers; NaN fails both comparisons
                    // below and takes the zero branch, the same as 0.0.
                    double change = asDouble(value);
                    int zeroKey = ColorKey.FGCOLOR_TEXT_CAP;
                    int colorKey = ColorKey.FGCOLOR_TEXT_BID;
                    if (change < 0.0) {
                        colorKey = ColorKey.FGCOLOR_TEXT_ASK;
                    } else if (!(change > 0.0)) {
                        // Unless the key equals Short.MIN_VALUE, zero and missing values use
                        // FGCOLOR_TEXT_CAP.
                        colorKey = zeroKey == Short.MIN_VALUE ? ColorKey.FGCOLOR_TEXT_DEF : zeroKey;
                    }
                    fgColor = MarketUtils.getThemeColor(colorKey);
                    break;
                }
                case 54: {
                    short sign = getSign(value);
                    // With useAltColors, a missing value is styled as zero, so merge gives it the
                    // zero colour instead of the default.
                    fgColor = getSignTextColor(useAltColors && sign == Short.MIN_VALUE ? (short) 0 : sign, false, useAltColors);
                    break;
                }
                case 55: {
                    double price = asDouble(value);
                    padding = MarketUtils.getSettingIndex(100);
                    // BGCOLOR_ZERO is passed as the zero key, so 0 and NaN both get that
                    // background.
                    bgColor = getPriceBgColor(price, ColorKey.BGCOLOR_ZERO);
                    fgColor = MarketUtils.getThemeColor(ColorKey.FGCOLOR_TEXT_WHITE);
                    drawBg = true;
                    break;
                }
                case 56:
                    padding = MarketUtils.getSettingIndex(100);
                    bgColor = MarketUtils.getThemeColor(ColorKey.BGCOLOR_WHITE);
                    fgColor = MarketUtils.getThemeColor(ColorKey.FGCOLOR_TEXT_BALANCE);
                    drawBg = true;
                    break;
                case 57: {
                    int colorKey = ColorKey.FGCOLOR_WNT_GAIN;
                    int lossKey = ColorKey.FGCOLOR_WNT_LOSS;
                    // value is cast without a check, so it must be a non-null TradeDirection.
                    int direction = ((TradeDirection) value).ordinal();
                    // Ordinal 1 uses the gain key while rotationEnabled is true and the loss key
                    // otherwise. Ordinal 2 is the reverse. Other ordinals set the key to 0, which
                    // falls back to FGCOLOR_TEXT_VAL.
                    if (direction == 1) {
                        if (!settings.rotationEnabled) colorKey = lossKey;
                    } else if (direction == 2) {
                        if (settings.rotationEnabled) colorKey = lossKey;
                    } else {
                        colorKey = 0;
                    }
                    fgColor = MarketUtils.getThemeColor(colorKey == 0 ? ColorKey.FGCOLOR_TEXT_VAL : colorKey);
                    break;
                }
                default:
                    break;
            }

            // Views with padding or drawText get their background through g_2.setStateColor; the others take a
            // plain setBackgroundColor.
            boolean needShowBg = drawText || padding > 0;

            // Called on every styled text view, including with padding 0, so a value left by an
            // earlier style is reset.
            android.support.v4.media.session.g_2.setCornerRadius(view, padding);

            // In compact badge mode, the border takes the same colour as the text.
            if (drawText) android.support.v4.media.session.g_2.setBorder(view, MarketUtils.getSettingIndex(2), fgColor);

            if (bgColor != Integer.MIN_VALUE) {
                // Colour Integer.MIN_VALUE is never written. drawBg alone writes colour 0 to clear
                // the background.
                if (needShowBg) android.support.v4.media.session.g_2.setStateColor(view, bgColor, 4);
                else view.setBackgroundColor(bgColor);
            } else if (drawBg) {
                if (needShowBg) android.support.v4.media.session.g_2.setStateColor(view, 0, 4);
                else view.setBackgroundColor(0);
            }

            if (fgColor != Integer.MIN_VALUE) {
                // Both animators go from a colour to the same colour, so the text does not fade.
                // It shows fgAnimColor for 1000 ms with one repeat, then fgColor for 10 ms with
                // one repeat, which leaves the text at fgColor.
                if (animationEnabled && fgAnimColor != Integer.MIN_VALUE) {
                    ValueAnimator fadeInColor = ObjectAnimator.ofInt(view, "textColor", new int[]{fgAnimColor, fgAnimColor});
                    fadeInColor.setDuration(1000);
                    fadeInColor.setRepeatCount(1);
                    fadeInColor.setEvaluator(argbEvaluator);

                    ValueAnimator fadeOutColor = ObjectAnimator.ofInt(view, "textColor", new int[]{fgColor, fgColor});
                    fadeOutColor.setDuration(10);
                    fadeOutColor.setRepeatCount(1);
                    fadeOutColor.setEvaluator(argbEvaluator);

                    AnimatorSet s = new AnimatorSet();
                    s.play(fadeInColor).before(fadeOutColor);
                    // The set is stored before start so a later call for the same view can cancel
                    // it.
                    runningAnimators.put(view, s);
                    s.start();

                    // The listener is added after start; it receives events from the running set
                    // onward.
                    s.addListener(new AnimationCleanupListener(view));
                } else {
                    view.setTextColor(fgColor);
                }
            }

        } else if (itemView instanceof ImageView) {
            ImageView view = (ImageView) itemView;
            int resId;
            switch (style.ordinal()) {
                // State ordinals 3 and 5 show the animated connecting drawable and start it. The
                // cast needs that resource to load as an AnimationDrawable.
                case 52: { // Applied to comm status image
                    if (!(value instanceof ConnectionState)) return;
                    int state = ((ConnectionState) value).ordinal();
                    if (state == 3 || state == 5) {
                        view.setImageResource(DrawableIds.ic_net_connect);
                        AnimationDrawable animationDrawable = (AnimationDrawable) view.getDrawable();
                        animationDrawable.start();
                        return;
                    }
                    // Ordinal 4 gets the online image; every other state gets the disconnect
                    // image.
                    resId = state == 4 ? ColorKey.DRAW_INFOBAR_BTN_ONLINE : ColorKey.DRAW_INFOBAR_BTN_DISCONNECT;
                    view.setImageResource(MarketUtils.getThemeResourceId(resId));
                    return;
                }

                case 47: {
                    // Only the int values 1, 2 and 3 choose an index-type image; anything else,
                    // including null or a non-number, shows transparent.
                    int vall = Integer.MIN_VALUE;
                    if (value != null && value instanceof Number) {
                        int number = ((Number) value).intValue();
                        if (number != Integer.MIN_VALUE) vall = number;
                    }
                    resId = vall == 1 ? DrawableIds.index_type_01 : vall == 2
                                ? DrawableIds.index_type_02 : vall == 3
                                ? DrawableIds.index_type_03 : ColorRes.transparent;
                    view.setImageResource(resId);
                    break;
                }
                case 51: {
                    double val = asDouble(value);
                    // auSign stays -1 only for negative values; NaN and zero become 0 and show
                    // transparent, e.g. 0.3 shows the up arrow and -0.3 the down arrow.
                    int auSign = -1;
                    if (Double.isNaN(val)) {
                        auSign = 0;
                    } else if (val > 0) {
                        auSign = 1;
                    } else if (!(val < 0)) {
                        auSign = 0;
                    }

                    resId = auSign > 0 ? DrawableIds.ic_price_green_up
                            : auSign < 0 ? DrawableIds.ic_price_red_down
                            : ColorRes.transparent;
                    view.setImageResource(resId);
                    break;
                }
                default:
                    return;
            }
        } else {
            boolean isEditText = itemView instanceof CustEditText;
            // Views that are neither text nor image views only get a background from the value.
            applyBackgroundStyle(itemView, style, value);
        }
    }

    /**
     * Apply order status style
     *
     * @param orderStatus    - The order status to be displayed
     * @param view           - The TextView for order status display
     * @param oSide          - The order side, decides buy or sell colours for some statuses
     * @param mFormDarkTheme - Whether the default text colour is the dark-theme one
     */
    public static void applyOrderStatusColors(OrderStatus orderStatus, TextView view, OrderSide oSide, boolean mFormDarkTheme) {
        // orderStatus must be non-null because its ordinal is read; oSide is read only for ordinal
        // 2 when useAltColors is false.
        if (view == null) return;
        // Both hold colour keys until the end, where they are turned into colours;
        // Integer.MIN_VALUE means use the fallback.
        int fgColor, bgColor;
        // mFormDarkTheme only picks the fallback text key; bgColor has its own fallback.
        int defFgColor = mFormDarkTheme ? ColorKey.FGCOLOR_TEXT_DEF_BLACK : ColorKey.FGCOLOR_TEXT_VAL;
        // Cases are ordinals of OrderStatus
        switch (orderStatus.ordinal()) {
            case 1:
                fgColor = ColorKey.FGCOLOR_OS_PFILLED;
                bgColor = ColorKey.BGCOLOR_OS_PFILLED;
                break;
            case 2:
                if (useAltColors) {
                    fgColor = defFgColor;
                    bgColor = Integer.MIN_VALUE;
                } else {
                    int side = oSide.ordinal();
                    // Side ordinals 2, 6, 8 and 10 count as selling, the same set
                    // getBtnHighlightColor treats as Sell; any other side gets buy colours.
                    boolean isBuying = side != 2 && side != 6 && side != 8 && side != 10;
                    fgColor = isBuying ? ColorKey.FGCOLOR_OS_COMPLETED_BUY : ColorKey.FGCOLOR_OS_COMPLETED_SELL;
                    bgColor = isBuying ? ColorKey.BGCOLOR_OS_COMPLETED_BUY : ColorKey.BGCOLOR_OS_COMPLETED_SELL;
                }
                break;
            case 3:
                fgColor = ColorKey.FGCOLOR_OS_COMPLETED_BUY;
                bgColor = ColorKey.BGCOLOR_OS_COMPLETED_BUY;
                break;
            case 4:
                fgColor = ColorKey.FGCOLOR_OS_COMPLETED_SELL;
                bgColor = ColorKey.BGCOLOR_OS_COMPLETED_SELL;
                break;
            case 5:
            case 44:
                fgColor = ColorKey.FGCOLOR_OS_CANCEL;
                bgColor = Integer.MIN_VALUE;
                break;
            case 6:
                fgColor = ColorKey.FGCOLOR_OS_EXPIRED;
                bgColor = Integer.MIN_VALUE;
                break;
            case 7:
            case 42:
                fgColor = ColorKey.FGCOLOR_OS_PAPPROVAL;
                bgColor = ColorKey.BGCOLOR_OS_PAPPROVAL;
                break;
            case 8:
            case 9:
            case 10:
            case 12:
            case 25:
            case 26:
            case 28:
            case 29:
            case 30:
            case 31:
            case 32:
            case 33:
            case 34:
            case 35:
            case 36:
            case 37:
            case 38:
            case 39:
            case 40:
            case 41:
            case 46:
            case 47:
            case 48:
            case 50:
            case 51:
            case 52:
            case 53:
            case 54:
                // Plain text colour with no background for all of these statuses.
                fgColor = defFgColor;
                bgColor = Integer.MIN_VALUE;
                break;
            case 11:
            case 18:
                fgColor = ColorKey.FGCOLOR_OS_PROCESSING;
                bgColor = Integer.MIN_VALUE;
                break;
            case 13:
                fgColor = useAltColors ? ColorKey.FGCOLOR_OS_QUEUED : defFgColor;
                bgColor = Integer.MIN_VALUE;
                break;
            case 14:
                fgColor = useAltColors ? ColorKey.FGCOLOR_OS_QUEUING_SUBMISSION : defFgColor;
                bgColor = Integer.MIN_VALUE;
                break;
            case 15:
                fgColor = useAltColors ? ColorKey.FGCOLOR_OS_PENDING_SUBMISSION : defFgColor;
                bgColor = Integer.MIN_VALUE;
                break;
            case 16:
                fgColor = useAltColors ? ColorKey.FGCOLOR_OS_TRANSMITTING : defFgColor;
                bgColor = Integer.MIN_VALUE;
                break;
            case 17:
                fgColor = useAltColors ? ColorKey.FGCOLOR_OS_PROCESSING : defFgColor;
                bgColor = Integer.MIN_VALUE;
                break;
            // Without useAltColors, there is no break, so control falls into the rejected case
            // below and uses the rejected colour.
            case 23:
                if (useAltColors) {
                    fgColor = ColorKey.FGCOLOR_OS_APPROVAL_REJECTED;
                    bgColor = Integer.MIN_VALUE;
                    break;
                }
            case 19:
            case 20:
            case 21:
            case 22:
                fgColor = ColorKey.FGCOLOR_OS_REJECTED;
                bgColor = Integer.MIN_VALUE;
                break;
            case 24:
                fgColor = ColorKey.FGCOLOR_OS_QUEUING_SUBMISSION;
                bgColor = Integer.MIN_VALUE;
                break;
            case 27:
            case 43:
                fgColor = ColorKey.FGCOLOR_OS_NEW_ORDER;
                bgColor = ColorKey.BGCOLOR_OS_NEW_ORDER;
                break;
            default:
                // Statuses with no case of their own: the new-order colours with useAltColors,
                // otherwise both fallbacks.
                if (useAltColors) {
                    fgColor = ColorKey.FGCOLOR_OS_NEW_ORDER;
                    bgColor = ColorKey.BGCOLOR_OS_NEW_ORDER;
                } else {
                    fgColor = bgColor = Integer.MIN_VALUE;
                }
                break;
        }
        // Missing backgrounds become transparent instead of being skipped, so a colour left from
        // an earlier status in a recycled view is cleared.
        bgColor = MarketUtils.getThemeColor(bgColor == Integer.MIN_VALUE ? ColorKey.TRANSPARANT : bgColor);
        fgColor = MarketUtils.getThemeColor(fgColor == Integer.MIN_VALUE ? defFgColor : fgColor);
        view.setBackgroundColor(bgColor);
        view.setTextColor(fgColor);
    }

    /**
     * Returns early for ViewStyle.None and for a null view. Styles with no case here leave the
     * background untouched.
     */
    public static void applyBackgroundStyle(View itemView, ViewStyle style, Object value) {

        if (style == ViewStyle.None || itemView == null) return;

        int bgColor;
        // Cases are ordinals of ViewStyle
        switch (style.ordinal()) {

            case 10:
                // The sign text colour is used as a background; the rotation rules of
                // getSignTextColorWithDefault still apply.
                bgColor = getSignTextColor(getSign(value), false, false);
                break;

            case 13: {
                // Heat map: buckets of about 1.05 percent, at most nine steps each side
                double pctPV = asDouble(value);
                double sensitivity = 0.5263157894736842;
                double increment = 1.0526315789473684;
                int mod = 0;

                // NaN keeps mod 0, which gives the neutral BGCOLOR_HM_L0.
                if (!Double.isNaN(pctPV)) {
                    double absPctPV = Math.abs(pctPV);
                    // The threshold starts at 0.526 and grows by 1.053 for each step. For 2.0: 2.0
                    // > 0.526 gives mod 1, 2.0 > 1.579 gives mod 2, 2.0 > 2.632 fails, so mod is
                    // 2. A value of 50 reaches mod 10 before the loop stops.
                    while (absPctPV > sensitivity && mod <= 9) {
                        sensitivity += increment;
                        mod++;
                    }
                    // The clamp turns the mod of 10 from very large moves back into the last
                    // bucket, 9.
                    if (mod > 9) mod = 9;
                    // The sign is put back after the loop so negative changes use the LN keys.
                    if (pctPV < 0) mod *= -1;
                }

                int colorKey;
                switch (mod) {
                    // Buckets 1 and 2 share one colour, so moves up to about 2.63 look the same.
                    case 1:
                    case 2:
                        colorKey = ColorKey.BGCOLOR_HM_LP2;
                        break;
                    case 3:
                        colorKey = ColorKey.BGCOLOR_HM_LP3;
                        break;
                    case 4:
                        colorKey = ColorKey.BGCOLOR_HM_LP4;
                        break;
                    case 5:
                        colorKey = ColorKey.BGCOLOR_HM_LP5;
                        break;
                    case 6:
                        colorKey = ColorKey.BGCOLOR_HM_LP6;
                        break;
                    case 7:
                        colorKey = ColorKey.BGCOLOR_HM_LP7;
                        break;
                    case 8:
                        colorKey = ColorKey.BGCOLOR_HM_LP8;
                        break;
                    case 9:
                        colorKey = ColorKey.BGCOLOR_HM_LP9;
                        break;

                    case -1:
                    case -2:
                        colorKey = ColorKey.BGCOLOR_HM_LN2;
                        break;
                    case -3:
                        colorKey = ColorKey.BGCOLOR_HM_LN3;
                        break;
                    case -4:
                        colorKey = ColorKey.BGCOLOR_HM_LN4;
                        break;
                    case -5:
                        colorKey = ColorKey.BGCOLOR_HM_LN5;
                        break;
                    case -6:
                        colorKey = ColorKey.BGCOLOR_HM_LN6;
                        break;
                    case -7:
                        colorKey = ColorKey.BGCOLOR_HM_LN7;
                        break;
                    case -8:
                        colorKey = ColorKey.BGCOLOR_HM_LN8;
                        break;
                    case -9:
                        colorKey = ColorKey.BGCOLOR_HM_LN9;
                        break;

                    default:
                        colorKey = ColorKey.BGCOLOR_HM_L0;
                        break;
                }

                bgColor = MarketUtils.getThemeColor(colorKey);
                break;
            }

            case 28: {
                // Trade log background drawable
                int resId = 0;
                short cSign = getIntSign(value);
                if (cSign != Short.MIN_VALUE) {
                    if (cSign > 0) resId = MarketUtils.getThemeResourceId(ColorKey.DRAW_TLOG_BUY);
                    else if (cSign < 0) resId = MarketUtils.getThemeResourceId(ColorKey.DRAW_TLOG_SELL);
                }
                // Resource 0 removes the background, so zero or missing values clear an earlier
                // buy or sell drawable.
                itemView.setBackgroundResource(resId);
                // The drawable is already set, so no colour is applied afterwards.
                bgColor = Integer.MIN_VALUE;
                break;
            }

            case 53: {
                OrderSide oSide = OrderSide.None;
                if (value instanceof OrderSide) oSide = (OrderSide) value;
                int side = oSide.ordinal();
                // Same sell ordinal set as in applyOrderStatusColors; every other side, including
                // non-OrderSide values taken as None, shows the buy drawable.
                boolean isBuying = side != 2 && side != 6 && side != 8 && side != 10;
                itemView.setBackgroundResource(isBuying ? DrawableIds.bg_ordermini_buy : DrawableIds.bg_ordermini_sell);
                bgColor = Integer.MIN_VALUE;
                break;
            }

            case 55: {
                // The cast needs a non-null Double here, unlike the other styles that accept any
                // Number.
                double price = (Double) value;
                // A price exactly equal to Double.MIN_VALUE is treated as 0.0, and Short.MIN_VALUE
                // picks the default zero background.
                bgColor = getPriceBgColor(price != Double.MIN_VALUE ? price : 0.0, Short.MIN_VALUE);
                break;
            }

            case 48: {
                short limitSign;
                // Null, non-numbers and Short.MIN_VALUE count as no limit, which leaves a
                // transparent background.
                if (value == null || !(value instanceof Number) || (limitSign = ((Number) value).shortValue()) == Short.MIN_VALUE) {
                    limitSign = Short.MIN_VALUE;
                }
                int colorKey = ColorKey.TRANSPARANT;
                if (limitSign != Short.MIN_VALUE) {
                    if (limitSign > 0) colorKey = ColorKey.BGCOLOR_VIEW_CEILING;
                    else if (limitSign < 0) colorKey = ColorKey.BGCOLOR_VIEW_FLOOR;
                }
                bgColor = MarketUtils.getThemeColor(colorKey);
                break;
            }

            // Color background style
            case 49:
                // A value that is not an OrderSide is passed as OrderSide.None.
                bgColor = getBtnHighlightColor(value instanceof OrderSide ? (OrderSide) value : OrderSide.None);
                break;

            default:
                bgColor = Integer.MIN_VALUE;
                break;
        }

        if (bgColor != Integer.MIN_VALUE) {
            itemView.setBackgroundColor(bgColor);
        }
    }

    /**
     * With a null value and no flash colour requested, value-driven styles take their non-number
     * path.
     */
    public static void applyTextStyle(TextView view, ViewStyle style) {
        applyStyleToView(view, style, null, false);
    }

    /**
     * Gets the double representation of the value parameter
     *
     * @param value A Object value passed to be converted as double.
     * @return Returns a double representation of the value object, if conversion fails, Double.NaN will be returned.
     */
    public static double asDouble(Object value) {
        // NaN inputs return NaN as well, so callers only check for NaN to detect a missing value.
        if (value != null && value instanceof Number) {
            double fl = ((Number) value).doubleValue();
            if (!Double.isNaN(fl)) return fl;
        }
        return Double.NaN;
    }

    /**
     * Gets the sign of the value parameter as 1, -1 or 0, looking only at its double value
     *
     * @param value The object to be validated as a double value
     * @return The sign, or Short.MIN_VALUE if the value is not a number
     */
    public static short getSign(Object value) {
        double fl = asDouble(value);
        // Uses the full double, so 0.4 gives 1 here while getIntSign gives 0.
        return Double.isNaN(fl) ? Short.MIN_VALUE : fl > 0 ? (short) 1 : fl < 0 ? (short) -1 : (short) 0;
    }

    /**
     * Retrieve color according to exchange region
     *
     * @param value The MarketRegion enum to be used for color differentiation
     * @return Color value
     */
    public static int getExchangeColor(Object value) {
        // A null value or any type other than Market2 fails at the cast.
        int colorKey;
        switch (((Market2) value).ordinal()) {
            case 1:
                colorKey = ColorKey.BGCOLOR_EXCHG_HK;
                break;
            case 2:
                colorKey = ColorKey.BGCOLOR_EXCHG_SH;
                break;
            case 3:
                colorKey = ColorKey.BGCOLOR_EXCHG_SZ;
                break;
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
                colorKey = ColorKey.BGCOLOR_EXCHG_US;
                break;
            case 9:
                colorKey = ColorKey.BGCOLOR_EXCHG_JP;
                break;
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
                colorKey = ColorKey.BGCOLOR_EXCHG_PRIRALOR;
                break;
            default:
                colorKey = ColorKey.BGCOLOR_EXCHG_NONE;
                break;
        }
        // A key of 0 gives colour 0 without a theme lookup.
        return colorKey != 0 ? MarketUtils.getThemeColor(colorKey) : 0;
    }

    /**
     * Truncates to int before taking the sign, so -0.7 gives 0. Integer.MIN_VALUE, null and
     * non-numbers give Short.MIN_VALUE.
     */
    public static short getIntSign(Object value) {
        int intVal;
        if (value == null || !(value instanceof Number) || (intVal = ((Number) value).intValue()) == Integer.MIN_VALUE) {
            intVal = Integer.MIN_VALUE;
        }
        return intVal == Integer.MIN_VALUE ? Short.MIN_VALUE : intVal > 0 ? (short) 1 : intVal < 0 ? (short) -1 : (short) 0;
    }

    /**
     * Only ordinals 2, 6, 8 and 10 give the sell highlight; every other side gives the buy
     * highlight.
     */
    public static int getBtnHighlightColor(OrderSide oSide) {
        OrderSide oStyle = OrderSide.None;
        switch (oSide.ordinal()) {
            case 1:
            case 5:
            case 7:
            case 9:
                oStyle = OrderSide.Buy;
                break;
            case 2:
            case 6:
            case 8:
            case 10:
                oStyle = OrderSide.Sell;
                break;
            default:
                break;
        }
        return MarketUtils.getThemeColor(
                oStyle == OrderSide.Sell ?
                        ColorKey.BGCOLOR_BTN_SELL_HIGHLIGHT :
                        ColorKey.BGCOLOR_BTN_BUY_HIGHLIGHT);
    }

    /**
     * Gets a color to reflect whether the double val represents a negative, positive or zero value.
     *
     * @param fl       The value to be classified
     * @param defValue Color key for zero, or Short.MIN_VALUE for the default zero color
     * @return Color value
     */
    public static int getPriceBgColor(double fl, int defValue) {
        // With rotationEnabled true, negatives use BGCOLOR_NEGATIVE and positives
        // BGCOLOR_POSITIVE; with it false the two swap. NaN fails both comparisons and takes the
        // zero key.
        int colorKey = ColorKey.BGCOLOR_POSITIVE;
        int bCeiling = ColorKey.BGCOLOR_NEGATIVE;

        if (fl < 0) colorKey = settings.rotationEnabled ? bCeiling : colorKey;
        else if (fl > 0) colorKey = settings.rotationEnabled ? colorKey : bCeiling;
        else
            colorKey = defValue == Short.MIN_VALUE ? ColorKey.BGCOLOR_ZERO : defValue;

        return MarketUtils.getThemeColor(colorKey);
    }

    public static int getSignTextColor(short sign, boolean ignoringRotation, boolean enableMerge) {
        // Short.MIN_VALUE as the default key selects FGCOLOR_TEXT_VAL.
        return getSignTextColorWithDefault(sign, ignoringRotation, enableMerge, Short.MIN_VALUE);
    }

    /**
     * sign is 1, 0, -1 or Short.MIN_VALUE for missing; a missing sign always gets the default key.
     */
    public static int getSignTextColorWithDefault(short sign, boolean ignoringRotation, boolean enableMerge, int fgDef) {
        fgDef = fgDef == Short.MIN_VALUE ? ColorKey.FGCOLOR_TEXT_VAL : fgDef;
        int positiveKey = ColorKey.FGCOLOR_TEXT_POSITIVE;
        int negativeKey = ColorKey.FGCOLOR_TEXT_NEGATIVE;
        int colorKey = fgDef;
        if (sign != Short.MIN_VALUE) {
            // A positive sign only gets a rotation colour when ignoringRotation is false.
            // Otherwise it goes to the next branch and keeps fgDef, e.g. sign 1 with
            // ignoringRotation true gives the default key.
            if (!ignoringRotation && sign > 0) {
                colorKey = settings.rotationEnabled ? positiveKey : negativeKey;
            } else if (sign >= 0) {
                // Zero uses FGCOLOR_TEXT_ZERO only when merging; otherwise it keeps fgDef.
                if (enableMerge && sign == 0) colorKey = ColorKey.FGCOLOR_TEXT_ZERO;
            } else {
                // Negative signs always get a rotation colour, whatever ignoringRotation is.
                colorKey = settings.rotationEnabled ? negativeKey : positiveKey;
            }
        }
        return MarketUtils.getThemeColor(colorKey);
    }
}
