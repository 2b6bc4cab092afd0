/*
 * Item type whose publication triggers LayerUpdater; it starts holding value 0.
 */
package chart.layers;

import androidx.lifecycle.SingleValueHolder;

public final class PlotState extends SingleValueHolder
{
   protected PlotState() {
      super(0);
   }
}
