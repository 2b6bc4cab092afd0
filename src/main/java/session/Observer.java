package session;

import app.chart.base.Hittable;
import app.chart3.SurfaceController;

/**
 * Joins SurfaceController and Hittable and adds no members.
 */
public interface Observer extends SurfaceController, Hittable
{
}
