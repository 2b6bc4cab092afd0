/*
 * Single-method callback that hands a String to its implementer through onText.
 */
package app.bratalia;

//======================================================================================================================
// TextCallback
//======================================================================================================================
public interface TextCallback {
   void onText(String format);
}
