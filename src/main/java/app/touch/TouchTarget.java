package app.touch;

/**
 * Something on a chart that takes touches.
 */
public interface TouchTarget {
    boolean isActive();

    boolean isEnabled();

    String getName();

    void onTouch(TouchInfo touch);

    void onTouchEnd(TouchInfo touch);
}
