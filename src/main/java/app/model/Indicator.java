package app.model;

/**
 * The indicator a chart shows with its price series (IndicatorSettingPanel and ChartFragment read
 * the ordinals).
 */
public enum Indicator {
    NONE,
    SMA,
    BB,
    Volume,
    RSI,
    MACD
}
