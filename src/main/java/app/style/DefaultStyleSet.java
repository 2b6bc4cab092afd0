package app.style;

import app.styles.StyleSetBase;

/**
 * The style set axes start with.
 */
public final class DefaultStyleSet extends StyleSetBase {
}
