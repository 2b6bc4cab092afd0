/*
 * Single-method callback that receives one double value from its caller.
 */
package app.quote4;

public interface DoubleCallback {
   void accept(double value);
}
