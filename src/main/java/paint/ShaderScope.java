/*
 * Scope passed with a shader; it is part of the pen cache key.
 */
package paint;

public enum ShaderScope {
    PerScreen,
    PerPrimitive
}
