/*
 * Implements ComparableOps for Float, widening to double for conversion and rejecting doubles
 * outside the float range.
 */
package math.numeric;

import android.support.annotation.NonNull;

public final class FloatOps
 implements ComparableOps
{
   @Override
   public double getDouble(@NonNull Object aValue) {
      return (double) (Float) aValue;
   }

   @Override
   public Object fromDouble(double aValue) {
      // Bounds are plus and minus Float.MAX_VALUE, so 1e39 gives null; in range, the cast rounds
      // to the nearest float.
      if(android.support.v4.media.ChartValueUtils.isRealNumber(aValue)
         && aValue >= -(double) Float.MAX_VALUE
         && aValue <= (double) Float.MAX_VALUE) {
         return Float.valueOf((float) aValue);
      }
      return null;
   }

   @Override
   public Object min(@NonNull Comparable aLeft,@NonNull Comparable aRight) {
      Float left = (Float)aLeft;
      Float right = (Float)aRight;
      // NaN handling mirrors DoubleOps.min: a NaN left yields right, a NaN right alone yields
      // left, and ties yield right.
      return Float.isNaN(left) || !Float.isNaN(right)
       && !(left < right) ? right : left;
   }

   @Override
   public Object max(@NonNull Comparable aLeft, @NonNull Comparable aRight) {
      Float left = (Float)aLeft;
      Float right = (Float)aRight;
      return Float.isNaN(left) || !Float.isNaN(right)
       && !(left > right) ? right : left;
   }

   @Override
   public Object minValue() {
      // The most negative finite float.
      return -Float.MAX_VALUE;
   }

   @Override
   public Object maxValue() {
      return Float.MAX_VALUE;
   }

   @Override
   public Object zero() {
      return 0.0f;
   }

   @Override
   public Object subtract(@NonNull Comparable left,@NonNull Comparable right) {
      // Float arithmetic; overflow gives infinity rather than wrapping.
      return (Float)left - (Float)right;
   }
}
