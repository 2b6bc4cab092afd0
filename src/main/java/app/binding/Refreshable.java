/*
 * Declares a hittable element that can also be asked to refresh.
 */
package app.binding;

import app.chart.base.Hittable;

public interface Refreshable extends Hittable {

    void refresh();

}
