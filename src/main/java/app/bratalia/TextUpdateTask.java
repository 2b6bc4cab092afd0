/*
 * A Runnable that sets text on a view when it runs, in one of two modes fixed by the constructor.
 * Mode 0 takes a TextView, text, a number and a style, and styles the view through ColorStyler
 * only when both the text and the number are present. Mode 1 takes only a TextView and text and
 * uses the None style, so run sets the text but does no styling. Every field is final, and
 * colorize is false in both constructors.
 */
package app.bratalia;

import android.view.View;
import android.widget.TextView;

import com.taltelin.mobilecore.customctrl.CustEditText;

import app.api.ColorStyler;
import app.api.ViewStyle;

//======================================================================================================================
// TextUpdateTask
//======================================================================================================================
public final class TextUpdateTask implements Runnable {
   //-------------------------------------------------------------------------------------------------------------------
   // public
   //-------------------------------------------------------------------------------------------------------------------
   public final int type;
   /**
    * Typed as View so the default branch can handle both TextView and CustEditText targets.
    */
   public final View target;
   public final String text;
   public final ViewStyle style;
   public final Object value;
   public final boolean colorize;

   //===================================================================================================================
   // Constructor
   //===================================================================================================================
   public TextUpdateTask(TextView textView, String text, Number value, ViewStyle style) {
      // Mode 0: text plus value-driven styling.
      type = 0;
      this.target = textView;
      this.text = text;
      this.value = value;
      this.style = style;
      this.colorize = false;
   }

   public TextUpdateTask(TextView textView, String text) {
      // Mode 1: plain text; the None style makes run skip ColorStyler.
      type = 1;
      this.target = textView;
      this.text = text;
      this.style = ViewStyle.None;
      this.value = null;
      this.colorize = false;
   }

   //===================================================================================================================
   // run
   //===================================================================================================================
   @Override
   public final void run() {
      switch (type) {
      case 0:
         // In mode 0 null text is shown as empty and suppresses styling: text null with value 5
         // clears the label and leaves its style unchanged.
         TextView textView = (TextView)target;
         if (textView != null) {
            if (text != null) {
               textView.setText(text);
            } else {
               textView.setText("");
            }
            if (text != null && value != null) {
               ColorStyler.applyStyleToView(textView, style, (Number)value, colorize);
            }
         }
         break;
      default:
         // The default branch passes the text through unchanged, null included, unlike mode 0; the
         // TextView check runs first, so a view matching both types takes the TextView path.
         if (target != null) {
            if (target instanceof TextView) {
               ((TextView)target).setText(text);
            } else if (target instanceof CustEditText) {
               ((CustEditText)target).setText(text);
            }
            // Styling is skipped whenever the style is None.
            if (style != ViewStyle.None) {
               ColorStyler.applyStyleToView(target, style, value, colorize);
            }
         }
         break;
      }
   }
}
