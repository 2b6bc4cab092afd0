package app.config2;

import android.graphics.Color;
import android.support.v4.media.session.g_2;

import app.api.MarketUtils;
import app.cache.DisplaySettings;
import app.cache.SessionState;
import app.common.IndicatorType;

/**
 * Chart and indicator configuration settings
 * Manages chart display options, indicator parameters, and colors
 */
public final class ChartSettings {

    // Singleton instance
    public static ChartSettings instance = null;

    // Reference to application state
    public final DisplaySettings        appState;
    public final SessionState         dataStore;

    // Default indicators
    public IndicatorType mainIndicator;      // Default main indicator
    public IndicatorType subIndicator;       // Default sub indicator

    // Chart display settings
    public int lineWidth;                    // Chart line width

    // Time period indicators
    public int shortPeriod;                  // Short term period
    public int midPeriod;                    // Medium term period
    public int longPeriod;                   // Long term period
    public int signalPeriod;                 // Signal line period

    // Chart data range
    public int barCount;                // Initial K-line data points

    // Color settings
    public int upColor;                      // Color for price increases
    public int downColor;                    // Color for price decreases
    public int flatColor;                    // Color for unchanged prices
    public int alertColor;                   // Alerts/triggers
    public int accentColor;                  // General accent color

    // RSI periods
    public int rsiShortPeriod;               // RSI short period
    public int rsiLongPeriod;                // RSI long period

    // MACD parameters
    public int macdFastPeriod;               // MACD fast period
    public int macdSlowPeriod;               // MACD slow period
    public int macdSignalPeriod;             // MACD signal period
    public int volumePeriod;              // Volume period

    // Indicator line colors
    public int rsiColor;                        // RSI and Stochastics line color
    public int macdColor;                       // MACD line color
    public int macdSignalColor;                 // MACD signal line color
    public int macdHistColor;                   // MACD histogram color

    // === Constructor - Initialize with default values ===
    public ChartSettings() {
        // Get app state and data store references
        this.appState   = DisplaySettings.getInstance();
        // Both references are taken once, at construction, and cannot be reassigned afterwards.
        this.dataStore  = SessionState.getInstance();

        // Initialize default indicators
        this.mainIndicator      = IndicatorType.SMA;
        this.subIndicator       = IndicatorType.Volume;

        // Runs after the indicators are chosen, so a later call to resetDefaults restores periods,
        // colors and bar count but leaves mainIndicator and subIndicator as they were.
        resetDefaults();
    }

    /**
     * Restore default line width, periods and colors
     */
    public final void resetDefaults() {
        this.lineWidth          = 1;               // Default line width

        // These four periods rise in steps of 5: 5, 10, 15, 20.
        this.shortPeriod        = 5;            // Short period indicator
        this.midPeriod          = 10;           // Medium period indicator
        this.longPeriod         = 15;           // Long period indicator
        this.signalPeriod       = 20;           // Signal period indicator

        this.barCount  = 250;          // Initial data points to display

        // Red
        this.upColor      = Color.rgb(255, 0, 20);
        // Blue
        this.downColor    = Color.rgb(0, 117, 255);
        // Green
        this.flatColor    = Color.rgb(0, 255, 78);
        // Orange
        this.alertColor    = Color.rgb(255, 121, 0);
        // Purple
        this.accentColor    = Color.rgb(133, 0, 255);

        // RSI/Stochastics - short period
        this.rsiShortPeriod = 4;
        // RSI/Stochastics - long period
        this.rsiLongPeriod = 14;
        // RSI/Stochastics line color
        this.rsiColor      = Color.rgb(255, 0, 20);

        // MACD periods
        this.macdFastPeriod = 5;
        this.macdSlowPeriod = 26;
        this.macdSignalPeriod = 12;
        // volumePeriod is reset together with the MACD periods, so resetDefaults restores it too.
        this.volumePeriod = 9;

        // Different colors for MACD components
        this.macdColor      = Color.rgb(255, 0, 20);   // MACD line color (red)
        // The signal and histogram colors hold the same RGB values as downColor and flatColor, and
        // the MACD line shares upColor's value. Each is its own field, so changing the up, down or
        // flat colors does not recolor the MACD lines.
        this.macdSignalColor = Color.rgb(0, 117, 255);  // Signal line color (blue)
        this.macdHistColor   = Color.rgb(0, 255, 78);   // Histogram color (green)
    }

    /**
     * The user's ChartSettingConfig.xml, which the settings panel writes and the chart reads back:
     * under the login's id in mode 3 (otpCode), else under the trade login's account (loginId,
     * which the equity login sets).
     */
    public final String configFile() {
        return MarketUtils.getUserPath(appState.mode == 3 && !g_2.n(dataStore.otpCode)
                ? dataStore.otpCode : dataStore.loginId) + "ChartSettingConfig.xml";
    }

    /**
     * Get singleton instance (lazy initialization)
     */
    public static synchronized ChartSettings getInstance() {
        // Creation happens under the class lock. The first call also pulls in the DisplaySettings
        // and SessionState singletons through the constructor.
        if (instance == null) {
            instance = new ChartSettings();
        }
        return instance;
    }
}
