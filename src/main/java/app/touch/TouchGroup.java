package app.touch;

import app.chart3.ModifierSurface;

/**
 * A named group of touch targets on one modifier surface.
 */
public interface TouchGroup {
    String getGroupName();

    ModifierSurface getSurface();
}
