package app.login3;

/**
 * Single-method callback that receives a string result once it is ready.
 */
public interface ValueCallback2 {
    void onValueReady(String result);
}
