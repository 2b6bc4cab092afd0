/*
 * Listens for published items. On each one it clears the controller's coordinate system, then
 * reattaches the controller as chart listener on every annotation layer of its host, all inside
 * one edit transaction.
 */
package chart.layers;

import app.util.ItemListener;

import app.chart3.ChartSurface;

import app.chart4.ChartLayerHost;

import chart.axes.EmptyAxisGroup;

import app.chart.core.EditTransaction;

public final class LayerUpdater implements ItemListener {
   public final PlotController controller;

   public LayerUpdater(PlotController controller) {
      this.controller = controller;
   }

   @Override
   public final void onItem(Object ignored) {
      PlotState state = (PlotState) ignored;
      controller.coordinateSystem = null;
      ChartSurface chart = controller.host;
      EditTransaction txn = chart.beginEdit();
      try {
         EmptyAxisGroup annotations = chart.getAnnotations();
         if(annotations != null) {
            int cnt = annotations.size();
            for(int ni = 0; ni < cnt; ni += 1) {
               ChartLayerHost layer = (ChartLayerHost) annotations.get(ni);
               layer.setChartListener(controller);
            }
         }
      }
      finally {
         // Ending in finally closes the transaction even when casting an annotation to
         // ChartLayerHost throws.
         txn.end();
      }
   }
}
