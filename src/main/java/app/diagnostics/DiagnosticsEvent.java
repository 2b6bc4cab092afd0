package app.diagnostics;

/**
 * Published on a chart's service registry when its renderable series change.
 */
public final class DiagnosticsEvent {
}
