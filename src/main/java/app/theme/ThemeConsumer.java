/*
 * Receives a resolved chart theme; ThemeManager.applyTheme delivers it.
 */
package app.theme;

public interface ThemeConsumer {

    void useTheme(ChartTheme theme);
}
