package app.diagnostics;

/**
 * Listener a chart surface takes for its diagnostics.
 */
public interface DiagnosticsListener {
}
