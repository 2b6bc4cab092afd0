package app.layout;

import app.chart.base.Hittable;
import app.util.Size;

/**
 * Provides the layout of a chart.
 */
public interface LayoutProvider extends Hittable {

  /**
   * Measures and arranges the layout for the supplied measurements
   * 
   * @param widthSpec the max available width
   * @param heightSpec the max height available
   * @return the measured size
   */
  Size measure(int widthSpec, int heightSpec);

}
