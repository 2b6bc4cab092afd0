/*
 * Callback that receives a ResultCode together with a message string and a content string.
 */
package app.trade2;

public interface ResultListener {
	
	public void onResult(ResultCode resultCode, String message, String content);
}
