package session;

import app.chart.base.Hittable;
import app.chart.core.EditTransaction;

/**
 * The chart surface's viewport manager: a Hittable that is told of updates and invalidations and
 * opens edit transactions on itself.
 */
public interface Observer extends Hittable
{
    void onUpdated();

    EditTransaction newTransaction();

    void onInvalidate();
}
