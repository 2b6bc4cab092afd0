/*
 * A Runnable that sets one TextView's text and, optionally, its text color when run.
 * Integer.MIN_VALUE as the color means the current color is kept.
 */
package app.bratalia;

import android.widget.TextView;

//======================================================================================================================
// TextUpdater
//======================================================================================================================
public final class TextUpdater implements Runnable {
   public final TextView view;
   public final String text;
   public final int color;

   //================================================================================================================
   // Constructor
   //================================================================================================================
   public TextUpdater(TextView textView, String str, int color) {
      this.view = textView;
      this.text = str;
      this.color = color;
   }

   //================================================================================================================
   // run
   //================================================================================================================
   @Override
   public final void run() {
      // A null view makes the task do nothing.
      if (view == null) {
         return;
      }

      // Null text is shown as an empty string rather than passed through.
      if (text != null) {
         view.setText(text);
      } else {
         view.setText("");
      }
      // Integer.MIN_VALUE is the keep-color sentinel; any other int, including 0, is applied as
      // the new color.
      if (color != Integer.MIN_VALUE) {
         view.setTextColor(color);
      }
   }
}
