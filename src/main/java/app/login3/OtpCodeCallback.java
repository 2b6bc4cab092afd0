package app.login3;

/**
 * Callback that receives one String result through onValueReady.
 */
public interface OtpCodeCallback {
    void onValueReady(String result);
}
