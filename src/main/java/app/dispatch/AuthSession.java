package app.dispatch;

/**
 * A small holder whose fields serve the role its creator gives it: the PIN views of an order screen
 * (pinEdit, confirmButton, pinSeparator), or, behind an AppCallbackHub of kind 1, the biometric
 * prompt callback that fingerprint results are handed to (promptCallback).
 */
public final class AuthSession {
    public final int kind;
    public Object pinEdit;
    public Object confirmButton;
    public Object pinSeparator;
    public Object promptCallback;

    public AuthSession(int kind) {
        this.kind = kind;
    }
}
