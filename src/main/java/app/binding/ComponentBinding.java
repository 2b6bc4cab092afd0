package app.binding;

import android.support.annotation.NonNull;

import app.axis.label.AxisLabelHost;
import app.services.AnnotationServices;
import util.Checks;

/**
 * An abstract implementation of {@link Refreshable} that references a view component.
 */
public abstract class ComponentBinding implements Refreshable {
    /**
     * Type that any host accepted by bind must be an instance of.
     */
    public final Class    instanceType;
    public       boolean  bound;
    public       AxisLabelHost target;

    /**
     * Initializes this instance with a type that the {@link #target} must be compatible with before being bound.
     */
    public ComponentBinding(Class instanceType) {
        this.instanceType = instanceType;
    }

    /**
     * Binding the host already held does nothing. A different host is checked against instanceType
     * before it replaces target. A null host while target is null leaves bound false.
     */
    @Override
    public final void onAttach(@NonNull AnnotationServices provider) {
        AxisLabelHost comp = provider.getService(AxisLabelHost.class);
        if (this.target != comp) {
            this.target = (AxisLabelHost) Checks.castOrThrow(comp, this.instanceType, "Expected instance of %s");
            this.bound  = true;
        }
    }

    @Override
    public final boolean isAttached() {
        return this.bound;
    }

    /**
     * Clears both fields, so a later bind to any host, including the previous one, binds again.
     */
    @Override
    public final void onDetach() {
        this.target = null;
        this.bound  = false;
    }

}
