package app.chart.core;

import android.view.View;

/**
 * Something backed by a view, whose coordinates a point can be given in.
 */
public interface ViewSource {
  View getView();
}
