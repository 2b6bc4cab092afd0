package app.service;

import app.services.AnnotationServices;

/**
 * A chart part that offers its services.
 */
public interface ServiceAware {
    AnnotationServices getServices();
}
