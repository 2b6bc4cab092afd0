package app.chart.base;

import app.services.AnnotationServices;

/**
 * A chart part that attaches to the services of its owner and detaches from them again.
 */
public interface Hittable {
    boolean isAttached();

    void onAttach(AnnotationServices services);

    void onDetach();
}
