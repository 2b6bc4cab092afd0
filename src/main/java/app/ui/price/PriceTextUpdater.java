/*
 * Runnable posted by PriceCellHolder.updateField that writes the formatted fund-flow text into the
 * holder's flow label and styles it with StyleUpDown using the raw value. It reads the holder's
 * useAnimation flag when it runs and does nothing when the label is missing.
 */
package app.ui.price;

import android.widget.TextView;

import app.api.ColorStyler;
import app.api.ViewStyle;

public final class PriceTextUpdater
  implements Runnable
{
  public final PriceCellHolder holder;
  public final String text;
  public final double value;
  
  public PriceTextUpdater(PriceCellHolder holder, String text, double value)
  {
    this.holder = holder;
    this.text = text;
    this.value = value;
  }
  
  public final void run()
  {
    PriceCellHolder holder = this.holder;
    ItemViews views = holder.views;
    TextView label = (TextView)views.flowLabel;
    if (label != null)
    {
      label.setText(this.text);
      ColorStyler.applyStyleToView((TextView)views.flowLabel, ViewStyle.StyleUpDown, this.value, holder.useAnimation);
    }
  }
}
