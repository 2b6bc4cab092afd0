/*
 * Base for chart cursor modifiers. It holds the attachment state in a ServiceContainer, the cursor
 * point (NaN meaning no point), the parent surface and host view taken from the services on
 * attach, and an active flag. attachModifier runs a fixed sequence on a child: attach, apply the
 * cached theme, then set active. It does nothing if the parent is not attached. Subclasses
 * implement the move, down, leave and reset callbacks.
 */
package app.chart.tooltip;

import android.graphics.PointF;
import android.support.annotation.NonNull;

import app.chart.modifiers.XAxisModifier;
import app.chart3.ChartSurface;
import app.theme.ChartTheme;
import app.theme.ThemeConsumer;
import app.theme.ThemeManager;
import app.chart.base.Hittable;
import app.services.AnnotationServices;
import app.services.ServiceContainer;
import util.Checks;

public abstract class BaseChartModifier implements Hittable, ThemeConsumer {
    public final ServiceContainer modifierServices;
    public final Class modifierType;
    public PointF cursorPoint;
    public XAxisModifier parentSurface;
    public ChartSurface hostView;
    public boolean active;

    public BaseChartModifier(Class modifierType) {
        this.modifierServices = new ServiceContainer();
        // NaN in a coordinate marks the cursor point as absent; hasPoint tests for it.
        this.cursorPoint = new PointF(Float.NaN, Float.NaN);
        this.modifierType = modifierType;
    }

    /**
     * Returns early when the value does not change. Any change replaces cursorPoint with a new NaN
     * point before the branch runs. It then calls reset unless the modifier is now active and has
     * a point.
     */
    public final void setActive(boolean a) {
        if (active == a) {
            return;
        }
        active = a;
        cursorPoint = new PointF(Float.NaN, Float.NaN);

        if (a && hasPoint()) {
            onCursorDown(cursorPoint, true);
        } else {
            reset();
        }
    }

    /**
     * Skips everything when modifier1 is not attached. Otherwise the child is attached with
     * modifier1's services and themed from the ChartSurface service's cached theme. Only then is
     * it set active or inactive, so a reset triggered by setActive runs on an attached, themed
     * child.
     */
    public static void attachModifier(BaseChartModifier modifier, XAxisModifier modifier1, boolean active) {
        if (!modifier1.isAttached()) {
            return;
        }

        AnnotationServices services = modifier1.getServices();
        modifier.onAttach(services);
        ChartTheme theme = ThemeManager.getCachedTheme(services.getService(ChartSurface.class).getTheme());
        modifier.useTheme(theme);
        modifier.setActive(active);
    }

    @Override
    public final boolean isAttached() {
        return modifierServices.attached;
    }

    @Override
    public void onAttach(@NonNull AnnotationServices services) {
        modifierServices.attach(services);
        // The XAxisModifier service is checked against modifierType, which lets subclasses later
        // cast parentSurface to that type.
        parentSurface = (XAxisModifier) Checks.castOrThrow(services.getService(XAxisModifier.class), modifierType, "Expected instance of %s");
        hostView = services.getService(ChartSurface.class);
        // Clears the point in place rather than replacing the object.
        resetPoint();
    }

    @Override
    public void onDetach() {
        // reset runs before the references are cleared, so subclass reset code can still reach
        // parentSurface and hostView.
        reset();
        parentSurface = null;
        hostView = null;
        modifierServices.detach();
    }

    public abstract void onCursorMove(PointF point, boolean unitary);

    public abstract void onCursorDown(PointF point, boolean unitary);

    public abstract void reset();

    /**
     * True only when both coordinates are numbers; a point with one NaN coordinate counts as
     * absent.
     */
    public final boolean hasPoint() {
        return !Float.isNaN(cursorPoint.x) && !Float.isNaN(cursorPoint.y);
    }

    public final void resetPoint() {
        cursorPoint.set(Float.NaN, Float.NaN);
    }

    @Override
    public void useTheme(ChartTheme theme) {

    }

    public abstract void onCursorLeave(PointF point, boolean unitary);
}
