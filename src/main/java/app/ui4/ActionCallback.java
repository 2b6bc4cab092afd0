/*
 * Callback contract: react to an action aimed at a given ScreenType.
 */
package app.ui4;

import app.types.ScreenType;

public interface ActionCallback {
    void onAction(ScreenType screenType);
}
