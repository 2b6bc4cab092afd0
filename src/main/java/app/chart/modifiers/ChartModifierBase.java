/*
 * Supplies the shared state and defaults for the chart modifiers in this package. Each instance
 * owns a ServiceContainer, registered under XAxisModifier, whose attached flag guards every access
 * to parentSurface. Before attach, or after detach, the surface-backed getters return null or an
 * empty list. onAttach attaches the container, looks up the ChartSurface and applies its cached
 * theme. Most lifecycle callbacks are empty so that subclasses override only what they need.
 */
package app.chart.modifiers;

import android.content.Context;
import android.graphics.PointF;
import android.support.annotation.NonNull;

import java.util.Collections;
import java.util.List;

import app.axis.label.AxisLabelHost;
import app.chart3.ChartSurface;
import app.chart3.ModifierSurface;
import app.diagnostics.DiagnosticsEvent;
import app.observable.CollectionChangedEventArgs;
import app.services.AnnotationServices;
import app.services.ServiceContainer;
import app.theme.ChartTheme;
import app.theme.ThemeManager;
import app.chart.modifier.Modifier;
import app.touch.TouchInfo;
import app.view.TouchEventSink;
import display.ObjectState;

public abstract class ChartModifierBase extends Modifier implements XAxisModifier {
    /**
     * Set in onAttach from the attached services; subclasses clear it again on detach.
     */
    public ChartSurface parentSurface;
    /**
     * Taken from the name field inherited from Modifier when the instance is initialised.
     * ModifierGroup and AxisDragModifierBase match modifiers by this value through getId().
     */
    public final String modifierId = name;
    public final ServiceContainer services;
    public boolean isActive = true;
    public boolean isEnabled;

    @Override
    public final String getId() {
        return modifierId;
    }

    @Override
    public final ModifierSurface getModifierSurface() {
        // Returns null while detached; TouchDispatchModifierBase.dispatchTouch treats that as a
        // reason to cancel.
        return services.attached ? parentSurface.getModifierSurface() : null;
    }

    public final boolean dispatchPoint(PointF p, TouchEventSink output) {
        // Forwards the point to the parent surface and always reports success. Calling it while
        // detached fails, because parentSurface is null then.
        this.parentSurface.dispatchPoint(p, output);
        return true;
    }

    public ChartModifierBase() {
        this.services = new ServiceContainer();
        // Registering itself lets code that holds these services look up this modifier as an
        // XAxisModifier.
        this.services.register(XAxisModifier.class, this);
    }

    public void onActivate() {
    }

    @Override
    public final boolean isAttached() {
        return services.attached;
    }

    @Override
    public final boolean isEnabled() {
        return this.isEnabled;
    }

    @Override
    public final void setActive(boolean isActive) {
        // onActivate runs only when the flag changes from false to true. Setting true twice, or
        // setting false, never calls it.
        if (this.isActive == isActive)
            return;
        this.isActive = isActive;
        if (isActive)
            this.onActivate();
    }

    @Override
    public final AnnotationServices getServices() {
        return this.services;
    }

    @Override
    public final boolean isActive() {
        return this.isActive;
    }

    @Override
    public final Context getContext() {
        return services.attached ? parentSurface.getContext() : null;
    }

    public final List getXAxes() {
        return services.attached ? parentSurface.getXAxes() : Collections.<AxisLabelHost>emptyList();
    }

    @Override
    public void onTouchEnd(TouchInfo touch) {
    }

    @Override
    public void useTheme(ChartTheme theme) {
    }

    @Override
    public void onAttach(@NonNull AnnotationServices context) {
        // The services must be attached before the ChartSurface lookup. useTheme is called only
        // when ThemeManager has a cached theme for the surface's theme.
        services.attach(context);
        parentSurface = context.getService(ChartSurface.class);
        ChartTheme theme = ThemeManager.getCachedTheme(this.parentSurface.getTheme());
        if (theme != null) {
            useTheme(theme);
        }
    }

    @Override
    public void onActionStart(CollectionChangedEventArgs args) {
    }

    @Override
    public void onPreDraw(CollectionChangedEventArgs args) {
    }

    @Override
    public void onPostDraw(CollectionChangedEventArgs args) {
    }

    @Override
    public void onListenerAdded(DiagnosticsEvent reg) {
    }

    @Override
    public void onSurfaceAttached(ChartSurface surface) {
    }

    @Override
    public void onSurfaceDetached(ChartSurface surface) {
    }

    @Override
    public void onSurfaceChanged(ChartSurface surface) {
    }

    @Override
    public void onSurfaceResized(ChartSurface surface) {
    }

    @Override
    public void onAxisChanged(ObjectState state) {
    }

    @Override
    public void onActionEnd(CollectionChangedEventArgs args) {
    }

    @Override
    public void onActionCancel(CollectionChangedEventArgs args) {
    }

    @Override
    public final AxisLabelHost getXAxis() {
        // Returns null when detached or when there are no X axes. Otherwise it needs exactly one
        // selected axis: two selected axes, or none selected, throw UnsupportedOperationException.
        if (!services.attached) {
            return null;
        }
        List<?> items = this.parentSurface.getXAxes();
        if (android.support.v4.media.ChartValueUtils.isNullOrEmpty(items)) {
            return null;
        }
        int size = items.size();
        Object element = null;
        for (int i = 0; i < size; i++) {
            AxisLabelHost item = (AxisLabelHost) items.get(i);
            if (item.isSelected()) {
                if (element != null) {
                    throw new UnsupportedOperationException("There is more than on element");
                }
                element = item;
            }
        }
        if (element == null) {
            throw new UnsupportedOperationException("There is no match");
        }
        return (AxisLabelHost) element;
    }
}
