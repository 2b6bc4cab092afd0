/*
 * An observable list of modifiers that acts as a single chart-surface listener and a single
 * attachable unit. attach stores the services and the chart context and attaches every modifier.
 * When listening, it also registers each modifier with ModifierRegistry and subscribes two
 * listeners to ServiceRegistry, one for DiagnosticsEvent and one for ObjectState. onDetach undoes
 * these steps in the reverse order, so attach must come first because onDetach reads services.
 * Draw, action, surface and event callbacks are passed on to every item in list order.
 */
package chart.axes;

import android.support.annotation.NonNull;

import app.chart.modifiers.ModifierApi;
import app.chart.modifiers.XAxisModifier;
import app.chart3.ChartSurface;
import app.chart3.ChartSurfaceListener;
import app.chart3.ModifierHost;
import app.dialog.AppCallbackHub;
import app.diagnostics.DiagnosticsEvent;
import app.observable.CollectionChangedEventArgs;
import app.observable.ObservableArrayList;
import app.chart.base.Hittable;
import app.services.AnnotationServices;
import chart.services.ModifierRegistry;
import app.service.ServiceAware;
import app.service.ServiceRegistry;
import chart.services.Subscription;
import display.ObjectState;

import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public final class ChartModifierGroup extends ObservableArrayList implements ChartSurfaceListener, Hittable, ServiceAware {
    public static final int DEFAULT_VALUE = 0;
    /**
     * Handle from subscribing seriesListener to DiagnosticsEvent; it is set only by an attach with
     * listen true and is handed back to unsubscribe in onDetach.
     */
    public Subscription seriesSubscription;
    public Subscription axisSubscription;
    /**
     * True from attach until onDetach; isAttached reports it.
     */
    public boolean attached;
    /**
     * Records whether attach subscribed the listeners and registered the modifiers, which decides
     * what onDetach and detachAll must undo.
     */
    public boolean listening;
    /**
     * The ChartSurface service cast to ModifierHost; it is passed to ModifierRegistry.register for
     * each modifier.
     */
    public ModifierHost chartContext;
    public AnnotationServices services;
    /**
     * Each listener is created once per group and reused across attach cycles; only its owner link
     * is set on attach and cleared on detach.
     */
    public final RenderableSeriesListener seriesListener;
    public final AxisRemovedListener axisListener;

    public ChartModifierGroup() {
        // Starts with no items.
        super(Collections.emptyList());

        this.attached = false;
        this.listening = false;

        addObserver(new AppCallbackHub(10, this));
        this.seriesListener = new RenderableSeriesListener();
        this.axisListener = new AxisRemovedListener();
    }

    public ChartModifierGroup(List items) {
        super(items);

        this.attached = false;
        this.listening = false;

        addObserver(new AppCallbackHub(10, this));
        this.seriesListener = new RenderableSeriesListener();
        this.axisListener = new AxisRemovedListener();
    }

    /**
     * Each modifier's onAttach gets this group's services, so services and listening must already
     * be set; when listening, the modifier is registered after it is attached.
     */
    public final void attachAll(Collection modifiers) {
        ModifierApi modifier;
        Iterator iterator = modifiers.iterator();
        while (iterator.hasNext()) {
            modifier = (ModifierApi) iterator.next();
            modifier.onAttach(this.services);
            if (this.listening) {
                this.services.getService(ModifierRegistry.class).register(this.chartContext, modifier);
            }
        }
    }

    /**
     * Mirrors attachAll in reverse order: unregister first, then onDetach. It reads services and
     * listening, so it must run before onDetach clears them.
     */
    public final void detachAll(Collection modifiers) {
        ModifierApi modifier;
        Iterator iterator = modifiers.iterator();
        while (iterator.hasNext()) {
            modifier = (ModifierApi) iterator.next();
            if (this.listening) {
                this.services.getService(ModifierRegistry.class).unregister(modifier);
            }
            modifier.onDetach();
        }
    }

    @Override
    public final boolean isAttached() {
        return this.attached;
    }

    @Override
    public final void onAttach(@NonNull AnnotationServices services) {
        // Attaching through the listener interface always turns listening on.
        this.attach(services, true);
    }

    public final void attach(@NonNull AnnotationServices services, boolean listen) {
        // chartContext, services and listening are set before attachAll, because attachAll reads
        // all three.
        this.chartContext = (ModifierHost) services.getService(ChartSurface.class);
        this.services = services;
        this.attached = true;
        this.listening = listen;
        this.attachAll(this);
        if (listen) {
            ServiceRegistry registry = services.getService(ServiceRegistry.class);
            // The owners are linked before subscribing, so an event that arrives as soon as the
            // subscription exists finds its owner set and does not hit a null owner.
            this.seriesListener.owner = this;
            this.axisListener.owner = this;
            this.seriesSubscription = registry.subscribe(DiagnosticsEvent.class, this.seriesListener);
            this.axisSubscription = registry.subscribe(ObjectState.class, this.axisListener);
        }
    }

    @Override
    public final void onDetach() {
        // Subscriptions exist only if attach was called with listen true; listening is still true
        // here, so detachAll also unregisters the modifiers.
        if (this.listening) {
            ServiceRegistry registry = this.services.getService(ServiceRegistry.class);
            registry.unsubscribe(this.seriesSubscription);
            registry.unsubscribe(this.axisSubscription);
            this.seriesListener.owner = null;
            this.axisListener.owner = null;
        }

        // Runs before the fields are cleared, because detachAll still needs services and
        // listening.
        this.detachAll(this);
        this.chartContext = null;
        this.services = null;
        this.attached = false;
        this.listening = false;
    }

    @Override
    public final void onPreDraw(CollectionChangedEventArgs args) {
        // Each forwarding callback casts every item to XAxisModifier, so an item of any other type
        // throws ClassCastException partway through the loop.
        Iterator iterator = this.iterator();
        while (iterator.hasNext()) {
            ((XAxisModifier) iterator.next()).onPreDraw(args);
        }
    }

    @Override
    public final void onPostDraw(CollectionChangedEventArgs args) {
        Iterator iterator = this.iterator();
        while (iterator.hasNext()) {
            ((XAxisModifier) iterator.next()).onPostDraw(args);
        }
    }

    @Override
    public final void onActionStart(CollectionChangedEventArgs args) {
        Iterator iterator = this.iterator();
        while (iterator.hasNext()) {
            ((XAxisModifier) iterator.next()).onActionStart(args);
        }
    }

    @Override
    public final void onActionEnd(CollectionChangedEventArgs args) {
        Iterator iterator = this.iterator();
        while (iterator.hasNext()) {
            ((XAxisModifier) iterator.next()).onActionEnd(args);
        }
    }

    @Override
    public final void onActionCancel(CollectionChangedEventArgs args) {
        Iterator iterator = this.iterator();
        while (iterator.hasNext()) {
            ((XAxisModifier) iterator.next()).onActionCancel(args);
        }
    }

    @Override
    public final void onSurfaceAttached(ChartSurface surface) {
        Iterator iterator = this.iterator();
        while (iterator.hasNext()) {
            ((XAxisModifier) iterator.next()).onSurfaceAttached(surface);
        }
    }

    @Override
    public final void onSurfaceChanged(ChartSurface surface) {
        Iterator iterator = this.iterator();
        while (iterator.hasNext()) {
            ((XAxisModifier) iterator.next()).onSurfaceChanged(surface);
        }
    }

    @Override
    public final void onSurfaceDetached(ChartSurface surface) {
        Iterator iterator = this.iterator();
        while (iterator.hasNext()) {
            ((XAxisModifier) iterator.next()).onSurfaceDetached(surface);
        }
    }

    @Override
    public final void onSurfaceResized(ChartSurface surface) {
        Iterator iterator = this.iterator();
        while (iterator.hasNext()) {
            ((XAxisModifier) iterator.next()).onSurfaceResized(surface);
        }
    }

    @Override
    public final void onAxisChanged(ObjectState state) {
        // Reached through axisListener once attach has subscribed it to ObjectState.
        Iterator iterator = this.iterator();
        while (iterator.hasNext()) {
            ((XAxisModifier) iterator.next()).onAxisChanged(state);
        }
    }

    @Override
    public final void onListenerAdded(DiagnosticsEvent event) {
        // Reached through seriesListener once attach has subscribed it to DiagnosticsEvent.
        Iterator iterator = this.iterator();
        while (iterator.hasNext()) {
            ((XAxisModifier) iterator.next()).onListenerAdded(event);
        }
    }

    @Override
    public final AnnotationServices getServices() {
        // Null while the group is detached.
        return this.services;
    }
}
