/*
 * Composite modifier that forwards touches, theme, activation and every lifecycle and surface
 * callback to its ChartModifierGroup. Touch and touch-end are filtered per child by active state
 * and by enabled state or a not-yet-handled touch. The other callbacks are handed to the
 * collection as a whole. The children are attached and detached only while this group's own
 * services are attached. The constructor starts with an empty child collection.
 */
package app.chart.modifiers;

import android.support.annotation.NonNull;

import java.util.Arrays;
import java.util.Iterator;

import app.chart3.ChartSurface;
import app.chart3.ModifierSurface;
import app.diagnostics.DiagnosticsEvent;
import app.observable.CollectionChangedEventArgs;
import app.services.AnnotationServices;
import app.theme.ChartTheme;
import app.touch.TouchGroup;
import app.touch.TouchInfo;
import chart.axes.ChartModifierGroup;
import display.ObjectState;

public final class ModifierGroup extends ChartModifierBase implements TouchGroup {

    public final String groupName;
    public ChartModifierGroup modifiers;

    @Override
    public final void onTouch(TouchInfo event) {
        Iterator iterator = this.modifiers.iterator();

        while (iterator.hasNext()) {
            XAxisModifier modifier = (XAxisModifier) iterator.next();
            // A disabled child still sees the touch while no earlier child has set handled. An
            // enabled child sees it even after the touch is handled.
            if (modifier.isActive() && (modifier.isEnabled() || !event.handled)) {
                modifier.onTouch(event);
            }
        }
    }

    @Override
    public final String getGroupName() {
        return this.groupName;
    }

    @Override
    public final ModifierSurface getSurface() {
        return getModifierSurface();
    }

    @Override
    public final void useTheme(ChartTheme theme) {
        Iterator iterator = this.modifiers.iterator();

        while (iterator.hasNext()) {
            XAxisModifier modifier = (XAxisModifier) iterator.next();
            modifier.useTheme(theme);
        }
    }

    @Override
    public final void onAttach(@NonNull AnnotationServices annotations) {
        super.onAttach(annotations);
        // Children are attached with the same services this group received, and only if
        // super.onAttach left the services attached.
        if (this.services.attached) {
            this.modifiers.attach(annotations, false);
        }
    }

    @Override
    public final void onDetach() {
        if (this.services.attached) {
            this.modifiers.onDetach();
        }

        this.parentSurface = null;
        this.services.detach();
    }

    @Override
    public final void onActivate() {
        Iterator iterator = this.modifiers.iterator();

        while (iterator.hasNext()) {
            XAxisModifier modifier = (XAxisModifier) iterator.next();
            // Activating the group activates every child; deactivating it does not deactivate
            // them.
            modifier.setActive(true);
        }
    }

    @Override
    public final void onSurfaceAttached(ChartSurface surface) {
        this.modifiers.onSurfaceAttached(surface);
    }

    @Override
    public final void onSurfaceDetached(ChartSurface surface) {
        this.modifiers.onSurfaceDetached(surface);
    }

    @Override
    public final void onSurfaceChanged(ChartSurface surface) {
        this.modifiers.onSurfaceChanged(surface);
    }

    @Override
    public final void onSurfaceResized(ChartSurface surface) {
        this.modifiers.onSurfaceResized(surface);
    }

    @Override
    public final void onAxisChanged(ObjectState state) {
        this.modifiers.onAxisChanged(state);
    }

    @Override
    public final void onTouchEnd(TouchInfo touch) {
        Iterator iterator = this.modifiers.iterator();

        while (iterator.hasNext()) {
            XAxisModifier modifier = (XAxisModifier) iterator.next();
            if (modifier.isActive() && (modifier.isEnabled() || !touch.handled)) {
                modifier.onTouchEnd(touch);
            }
        }
    }

    @Override
    public final void onActionStart(CollectionChangedEventArgs args) {
        this.modifiers.onActionStart(args);
    }

    @Override
    public final void onActionEnd(CollectionChangedEventArgs args) {
        this.modifiers.onActionEnd(args);
    }

    @Override
    public final void onActionCancel(CollectionChangedEventArgs args) {
        this.modifiers.onActionCancel(args);
    }

    @Override
    public final void onPreDraw(CollectionChangedEventArgs args) {
        this.modifiers.onPreDraw(args);
    }

    @Override
    public final void onPostDraw(CollectionChangedEventArgs args) {
        this.modifiers.onPostDraw(args);
    }

    @Override
    public final void onListenerAdded(DiagnosticsEvent registration) {
        this.modifiers.onListenerAdded(registration);
    }

    public ModifierGroup() {
        super();
        XAxisModifier[] items = new XAxisModifier[0];
        this.groupName = "";
        // The replacement path detaches any previous collection and attaches the new one only when
        // already attached. In this constructor, modifiers starts out null and detached, so only
        // the assignment takes effect.
        ChartModifierGroup newModifiers = new ChartModifierGroup(Arrays.asList(items));
        ChartModifierGroup oldModifiers = this.modifiers;
        if (oldModifiers != newModifiers) {
            if (oldModifiers != null) {
                oldModifiers.onDetach();
            }

            this.modifiers = newModifiers;
            if (services.attached) {
                newModifiers.attach(this.parentSurface.getServices(), false);
            }
        }
    }
}
