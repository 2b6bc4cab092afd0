/*
 * Background, name label and fund-flow label of a PriceCellHolder; both constructors ignore their
 * argument.
 */
package app.ui.price;

import android.view.View;

public final class ItemViews
{
  public View background;
  public View nameLabel;
  public View flowLabel;
  
  public ItemViews(int i) {}
  
  public ItemViews(Object o) {}
}
