/*
 * Immutable triple of double coordinates that also inherits ObserverRegistry; the no-argument form
 * fills all three coordinates with NaN.
 */
package app.model3;

import app.ui2.ObserverRegistry;

public final class Vector3 extends ObserverRegistry {
   public final double xCoord;
   public final double yCoord;
   public final double zCoord;

   public Vector3(double x, double y, double z) {
      this.xCoord = x;
      this.yCoord = y;
      this.zCoord = z;
   }

   public Vector3() {
      this.xCoord = Double.NaN;
      this.yCoord = Double.NaN;
      this.zCoord = Double.NaN;
   }

   @Override
   public final Object clone() {
      return (Vector3)super.clone();
   }

   @Override
   public final boolean equals(Object other) {
      if (other instanceof Vector3) {
         Vector3 vector = (Vector3)other;
         // Uses ==, so 0.0 equals -0.0, and any NaN coordinate makes the result false, even when a
         // no-argument instance is compared with itself.
         if (vector.xCoord == this.xCoord && vector.yCoord == this.yCoord && vector.zCoord == this.zCoord) {
            return true;
         }
      }

      return false;
   }
}
