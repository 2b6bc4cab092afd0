package app.services;

import java.util.HashMap;

/**
 * The services a chart part registers for itself, backed by the services of the part it is
 * attached to: a lookup finds the own service first, then asks the parent.
 */
public final class ServiceContainer implements AnnotationServices {
    public final HashMap<Class, Object> serviceMap = new HashMap<Class, Object>();
    public AnnotationServices parent;
    public boolean attached;

    /** Registers service under type, replacing an earlier one. */
    public final void register(Class type, Object service) {
        serviceMap.put(type, service);
    }

    @Override
    public final <T> T getService(Class<T> type) {
        Object service = serviceMap.get(type);
        if (service == null && parent != null) {
            return parent.getService(type);
        }
        return (T) service;
    }

    public final void attach(AnnotationServices parent) {
        this.parent = parent;
        this.attached = true;
    }

    public final void detach() {
        this.parent = null;
        this.attached = false;
    }
}
