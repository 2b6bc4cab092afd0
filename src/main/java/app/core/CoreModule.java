package app.core;

/**
 * Appears only as the parameter type of one ThemeViews constructor; nothing reads or builds it
 * otherwise, so it has no members.
 */
public final class CoreModule {
}
