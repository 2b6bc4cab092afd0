/*
 * Three update modes: once, always or never.
 */
package app.axis.label;

public enum UpdateMode {
    Once,
    Always,
    Never
}
