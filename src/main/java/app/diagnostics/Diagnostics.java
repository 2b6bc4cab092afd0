/*
 * Pairs a chart surface with a media cache key and an offset; reset is empty, so neither value
 * changes on reset.
 */
package app.diagnostics;

import app.chart.base.Resettable;
import app.chart3.ChartSurface;

public final class Diagnostics extends Resettable
{
 public final android.support.v4.media.CacheKey mediaState;
 
 public int offset = -32;
 
 public final ChartSurface host;
 
 public Diagnostics(ChartSurface parent) {
  super();
  this.mediaState = new android.support.v4.media.CacheKey(null);
  this.host = parent;
 }
 
 @Override
 public final void reset() {
  
 }
 
}
