/*
 * Holds one process-wide set of device, display and session settings that screens read and write
 * directly through public fields. The constructor fills in defaults and builds a device name from
 * Build values. updateScreenMetrics must run before dpToPx or any read of metrics, scale or the
 * screen dimension fields, which start as null, 0 or Integer.MIN_VALUE. Orientation changes go
 * through the two setters, which pass ColumnType.CurrOrientation to notifyListeners only when the
 * value actually changes.
 */
package app.cache;

import app.util.DateUtils;

import android.os.Build;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import androidx.fragment.app.IntEnums;

import java.util.Date;
import java.util.Locale;
import java.util.UUID;

import app.ui2.ObserverRegistry;

import app.types.ColumnType;
import app.types.Market;
import app.types.Theme;
import app.language.Language;

public final class DisplaySettings extends ObserverRegistry {
    /**
     * Created lazily by getInstance; it is public and non-final, so it can also be assigned
     * directly, outside that lock.
     */
    public static DisplaySettings instance;

    public int orientation;
    public int sizeGroup;
    public Language language;
    public Theme theme;
    public boolean rotationEnabled;
    public int requestedOrientation;
    public int lastOrientation;
    public boolean showTitle;
    public boolean fullscreen;
    public boolean landscape;
    public String userAgent;
    public String deviceName;
    public String osVersion;
    public String carrier;
    public String region;
    public String localeTag;
    public String sessionId;
    public String token;
    public String email;
    public String appName;
    public int mode;
    /** How quote names are shown: with 2, a non-futures name drops everything from its first "(". */
    public int nameMode = 1;
    public String label;
    public Market regionCode;
    public int density;
    /**
     * A fresh random UUID for each construction; nothing here stores it, so each new
     * DisplaySettings gets a different id.
     */
    public final String deviceId;
    public int scaleMode;
    public int deviceType;
    /**
     * Starts at 1, meaning not yet classified. updateScreenMetrics replaces it once with 2 (a
     * diagonal of 7 inches or more) or 3 (smaller) and never measures again after that.
     */
    public int screenSizeClass;
    public boolean debugEnabled;
    public int screenWidthDp;
    public int screenHeightDp;
    public int shortSide;
    public int longSide;
    public double diagonalInches;
    public boolean largeScreen;
    public boolean wide;
    public Date installDate;
    public boolean firstRun;
    public boolean offline;
    public int lastWidthDp;
    public int pixelRatioMode;
    /** Stock codes show without their market suffix (PriceFormatter.formatText, DialogUtils.formatSymbolName); set at the start. */
    public boolean autoScale;
    public Locale locale;
    public boolean rtl;
    public String tagline;
    public DisplayMetrics metrics;
    public float scale;
    public float baseWidth;
    // Members below are those the screens use beyond the fields above.
    // 1 at start-up, 2 once the main screens show, 3 while logged in
    public int appState = 1;
    // 3 is the demo login
    public int loginMode = 1;
    public int orderType = 1;
    public int cashMode = 1;
    public int otpVariant = 1;
    public boolean isMargin;
    public boolean whiteLabel;
    public boolean useStockPad;
    public boolean isNetworkOnline = true;
    public String currNetworkType;
    public final Date lastActiveDate = DateUtils.emptyDate();
    public boolean foreground;
    public boolean busyFlag;
    public boolean filePickerShown;
    public String savedLayout;
    public int minimumSize;

    public DisplaySettings() {
        this.orientation = 1;
        this.sizeGroup = 1;
        this.language = Language.English;
        this.theme = Theme.Black;
        this.rotationEnabled = true;
        this.requestedOrientation = 0;
        this.lastOrientation = 0;
        this.showTitle = true;
        this.fullscreen = false;
        this.landscape = false;
        this.userAgent = null;
        this.deviceName = null;
        this.osVersion = null;
        this.carrier = null;
        this.region = null;
        this.localeTag = null;
        this.sessionId = null;
        this.token = null;
        this.email = null;
        this.appName = null;
        this.mode = 0;
        this.label = null;
        this.regionCode = Market.HK;
        this.density = 1;
        this.deviceId = UUID.randomUUID().toString();
        this.scaleMode = 1;
        this.deviceType = 2;
        this.screenSizeClass = 1;
        this.debugEnabled = false;
        // Integer.MIN_VALUE marks these four, and NaN marks the diagonal, as unmeasured until
        // updateScreenMetrics fills them in.
        this.screenWidthDp = Integer.MIN_VALUE;
        this.screenHeightDp = Integer.MIN_VALUE;
        this.shortSide = Integer.MIN_VALUE;
        this.longSide = Integer.MIN_VALUE;
        this.diagonalInches = Double.NaN;
        this.largeScreen = true;
        this.wide = true;
        this.installDate = DateUtils.now();
        this.firstRun = false;
        this.offline = false;
        this.lastWidthDp = Integer.MIN_VALUE;
        this.pixelRatioMode = 1;
        this.autoScale = true;
        this.locale = null;
        this.rtl = false;
        this.tagline = "";
        this.metrics = null;
        // scale stays 0 and baseWidth stays 800 until updateScreenMetrics recomputes both.
        this.scale = 0;
        this.baseWidth = 800;

        // Overwrites the null set above with the platform release string.
        this.osVersion = Build.VERSION.RELEASE;
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        String brand = Build.BRAND;
        String product = Build.PRODUCT;
        StringBuilder builder = new StringBuilder();
        // The manufacturer prefix is added only when the model does not already start with it
        // (case-sensitive), and the product in brackets only when it differs from the model:
        // manufacturer M, model Z5, product z5q gives "M Z5 (z5q)", while model "M Z5" with
        // product "M Z5" gives just "M Z5".
        if (!model.startsWith(manufacturer)) {
            builder.append(String.format(Locale.US, "%s ", manufacturer));
        }
        builder.append(model);
        if (!model.equals(product)) {
            builder.append(String.format(Locale.US, " (%s)", product));
        }
        this.deviceName = builder.toString();
    }

    /**
     * Synchronized on the class, so concurrent first calls create only one instance.
     */
    public static synchronized DisplaySettings getInstance() {
        if (instance == null) {
            instance = new DisplaySettings();
        }
        return instance;
    }

    /**
     * deviceType 3 selects the first code of each pair. The switch is on what IntEnums.ordinal
     * returns for density, and any result other than 1, 2 or 3 gives "XX".
     */
    public final String getDeviceTypeCode() {
        boolean tablet = this.deviceType == 3;
        switch (IntEnums.ordinal(this.density)) {
            case 1:  return tablet ? "B" : "IP";
            case 2:  return tablet ? "T" : "TP";
            case 3:  return tablet ? "S" : "SP";
            default: return "XX";
        }
    }

    /**
     * Maps by enum position rather than by constant: position 0 gives 8, positions 1 to 3 give 7
     * and any later position gives 0, so reordering Market changes the result.
     */
    public final int getRegionCode() {
        switch (this.regionCode.ordinal()) {
            case 0:
                return 8;
            case 1:
            case 2:
            case 3:
                return 7;
            default:
                return 0;
        }
    }

    /**
     * Converts using the scaled copy built by updateScreenMetrics, so metrics must already be set.
     * The float result is truncated toward zero: density 2.0 turns 10 dp into 20, and density 1.5
     * turns 3 dp into 4 (4.5 truncated).
     */
    public final int dpToPx(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (float) dp, this.metrics);
    }

    /** Builds a scaled copy of the display metrics so that the short edge spans the base width. */
    public final void updateScreenMetrics(DisplayMetrics metrics, boolean flag) {
        // Diagonal from physical inches: 3 in wide by 4 in high gives 5.0, so the class becomes 3.
        // This runs only while the class is still 1.
        if (this.screenSizeClass == 1 && metrics != null) {
            float heightInches = metrics.heightPixels / metrics.ydpi;
            float widthInches = metrics.widthPixels / metrics.xdpi;
            this.diagonalInches = Math.sqrt(heightInches * heightInches + widthInches * widthInches);
            this.screenSizeClass = this.diagonalInches >= 7.0 ? 2 : 3;
        }

        float shortEdge = (float) Math.min(metrics.widthPixels, metrics.heightPixels);
        float longEdge = (float) Math.max(metrics.widthPixels, metrics.heightPixels);
        float marginPx = 0.0f;
        // With flag false, a 50 px margin is added to the base width.
        if (!flag) {
            marginPx = 50.0f;
        }

        // A long-to-short ratio of at least 1.6 counts as wide and selects 800 instead of 960.
        this.wide = (longEdge / shortEdge) >= 1.6;
        float widthCutoff = this.wide ? 800 : 960;
        // Devices with deviceType 3 ignore the margin and the ratio and always use 560.
        this.baseWidth = this.deviceType == 3 ? 560.0f : marginPx + widthCutoff;

        // Scale factor that makes the short edge equal baseWidth: a 1700 x 3000 screen with flag
        // false is wide (ratio 1.76), so baseWidth is 850, density is 2.0 and densityDpi is 320.
        float density = Math.min(metrics.widthPixels, metrics.heightPixels) / this.baseWidth;
        // Works on a copy made by setTo, so the caller's DisplayMetrics keeps its real density.
        // xdpi, ydpi and densityDpi are rebuilt on the 160-dpi baseline so that one dp equals
        // density pixels.
        this.metrics = new DisplayMetrics();
        this.metrics.setTo(metrics);
        this.metrics.density = density;
        this.metrics.scaledDensity = density;
        this.metrics.xdpi = 160.0f * density;
        this.metrics.ydpi = 160.0f * density;
        this.metrics.densityDpi = (int) (160.0f * density);
        this.scale = density;

        // For deviceType 3 the roles swap: the short edge goes to shortSide and screenWidthDp;
        // otherwise the long edge does.
        boolean isLandscape = this.deviceType == 3;
        int maxDim = Math.max(this.metrics.widthPixels, this.metrics.heightPixels);
        int minDim = Math.min(this.metrics.widthPixels, this.metrics.heightPixels);
        int largeDim = isLandscape ? minDim : maxDim;
        int smallDim = isLandscape ? maxDim : minDim;

        // In the 1700 x 3000 example with deviceType not 3, this gives shortSide 3000, longSide
        // 1700, screenWidthDp 1500 and screenHeightDp 850.
        this.shortSide = largeDim;
        this.longSide = smallDim;
        this.screenWidthDp = (int) (largeDim / this.scale);
        this.screenHeightDp = (int) (smallDim / this.scale);

        // True when either pixel dimension reaches 1280; the example's 3000 qualifies.
        this.largeScreen = Math.max(largeDim, smallDim) > 1279;
    }

    /**
     * Listeners are told only on a real change, so repeating the current value fires nothing; both
     * setters report under the same ColumnType.CurrOrientation.
     */
    public final void setRequestedOrientation(int requestedOrientation) {
        if (this.requestedOrientation != requestedOrientation) {
            this.requestedOrientation = requestedOrientation;
            this.notifyListeners(ColumnType.CurrOrientation);
        }
    }

    /**
     * Same change-only notification as setRequestedOrientation, applied to the current orientation
     * field.
     */
    public final void setOrientation(int orientation) {
        if (this.orientation != orientation) {
            this.orientation = orientation;
            this.notifyListeners(ColumnType.CurrOrientation);
        }
    }
}
