/*
 * Mutable pair that PinchZoomModifier keeps between scale events; it holds the last computed X and
 * Y zoom velocities.
 */
package app.chart.modifiers;

public class ScaleVelocity {

    public double velocityX;
    public double velocityY;

}
