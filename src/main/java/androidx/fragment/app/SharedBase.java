package androidx.fragment.app;

/**
 * Shared base of the app's callback, executor and paint-style classes. Authentication callbacks
 * override e (error), h (failed attempt) and i (succeeded); styles override d.
 */
public abstract class SharedBase {
    /** Whether the style has a visible effect; true unless a subclass says otherwise. */
    public boolean d() {
        return true;
    }

    /** Authentication error with its code and message. */
    public void e(int errorCode, CharSequence errorMessage) {
    }

    /** An authentication attempt failed (the prompt stays open). */
    public void h() {
    }

    /** Authentication succeeded. */
    public void i() {
    }
}
