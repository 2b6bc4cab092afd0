package app.touch;

/**
 * The touch being dispatched to a target and its children.
 */
public final class TouchContext {
    public final TouchInfo info = new TouchInfo();
}
