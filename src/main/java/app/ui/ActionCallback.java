/*
 * Declares a no-argument callback that is run through onTriggered.
 */
package app.ui;

public interface ActionCallback {
    void onTriggered();
}
