package chart.layers;

import androidx.lifecycle.m_2;

/**
 * Item type that PlotController's LayerUpdater listens for; the protected constructor on a final
 * class limits construction to this package.
 */
public final class PlotState extends m_2
{
   protected PlotState() {
      super(0);
   }
}
