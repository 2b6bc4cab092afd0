/*
 * Levels a LogWriter can enable and that formatLine turns into one- or two-letter codes.
 */
package app.logging;

public enum LogLevel {
    Error,
    Warning,
    Info,
    Debug,
    Verbose,
    Lifecycle
}
