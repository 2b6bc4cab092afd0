package app.workspace;

import app.model3.LoginParams;
import app.model6.ModelBase;
import app.types.ScreenType;

/**
 * The host of a login page: the root activity of the TC and MX shells, AppDelegate for the WS root
 * login, or a page that holds another login page (TradeLoginHkFragment). LoginFragment.loginListener
 * points at it.
 */
public interface LoginListener {
    /**
     * A login page asks for a login with the user's input.
     */
    void startLogin(LoginFragment fragment, LoginParams params);

    /**
     * The login page is done (back pressed or login finished) and may be closed.
     */
    void onLoginReady(LoginFragment fragment);

    /**
     * A login page asks its host to show another screen.
     */
    void showDialog(ScreenType screenType, ModelBase model);

    /**
     * The next three concern hosts that show other pages next to the login; a host without them
     * ignores them.
     */
    default void clearScreen() {
    }

    default void onPasswordCleared() {
    }

    default void onLoggedOut() {
    }

    /**
     * The agreement step after a login: true when the user accepted it, false when declined. Only
     * the WS shell has that step.
     */
    default void setLoading(boolean accepted) {
    }

    /**
     * The forced password change shown over the login page has ended, successfully or not.
     */
    void onFinished(boolean success);

    /**
     * The user closed the one-time-password page without a code. Only AppDelegate acts on it.
     */
    default void onLoginCancelled() {
    }
}
