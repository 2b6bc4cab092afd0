/*
 * Lists five chart mode constants: none, horizontal, vertical, and compact horizontal and compact
 * vertical variants, with no behaviour of their own.
 */
package app.bratalia;

// ============================================== ==========================================
// ChartMode
// ============================================== ==========================================
public enum ChartMode {
   TLogChartModeNone,
   TLogChartModeHorizontal,
   TLogChartModeVertical,
   TLogChartModeCompactH,
   TLogChartModeCompactV
}
