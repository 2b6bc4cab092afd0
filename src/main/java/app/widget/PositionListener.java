/*
 * Callback that reports the new index whenever a selection position changes.
 */
package app.widget;

public interface PositionListener {
    void onIndexChanged(int index);
}
