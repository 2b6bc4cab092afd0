/*
 * Sets stable insets on a WindowInsets builder by passing them straight to
 * Builder.setStableInsets.
 */
package app.api;

import android.graphics.Insets;
import android.view.WindowInsets;

public final class InsetsHelper {
   public static void applyStableInsets(WindowInsets.Builder builder, Insets insets) {
      builder.setStableInsets(insets);
   }
}
