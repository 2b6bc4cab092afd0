/*
 * Holds a chart host and a mutable coordinate system. Construction registers a LayerUpdater with
 * the host's ServiceRegistry, which clears the field and rebinds the annotation layers on each
 * PlotState item.
 */
package chart.layers;

import app.chart3.ChartSurface;

import app.service.ServiceRegistry;

public final class PlotController
   implements CoordinateHolder
{
   public final ChartSurface host;
   public CoordinateSystem coordinateSystem;

   public PlotController(ChartSurface host)
   {
      this.host = host;
      // Reset the coordinate system whenever a PlotState item is published.
      host.getServices()
         .getService(ServiceRegistry.class)
         .subscribe(PlotState.class,new LayerUpdater(this));
   }

   @Override
   public final CoordinateSystem getCoordinateSystem()
   {
      return this.coordinateSystem;
   }
}
