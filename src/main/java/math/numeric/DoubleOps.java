/*
 * Implements ComparableOps for Double with no range checks; min and max skip NaN operands.
 */
package math.numeric;

import android.support.annotation.NonNull;

public final class DoubleOps
 implements ComparableOps
{
   @Override
   public double getDouble(@NonNull Object aValue) {
      return (Double)aValue;
   }

   @Override
   public Object fromDouble(double aValue) {
      // Any double, including NaN and infinities, is boxed and returned.
      return aValue;
   }

   @Override
   public Object min(@NonNull Comparable aLeft,@NonNull Comparable aRight) {
      Double left = (Double)aLeft;
      Double right = (Double)aRight;
      // If left is NaN the right is returned, if only right is NaN the left is, and otherwise the
      // smaller is returned with ties going right: min(NaN, 2.0) is 2.0, min(1.0, NaN) is 1.0.
      return Double.isNaN(left) || !Double.isNaN(right)
          && !(left < right) ? right : left;
   }

   @Override
   public Object max(@NonNull Comparable aLeft, @NonNull Comparable aRight) {
      Double left = (Double)aLeft;
      Double right = (Double)aRight;
      return Double.isNaN(left) || !Double.isNaN(right)
          && !(left > right) ? right : left;
   }

   @Override
   public Object minValue() {
      // The lowest finite double, not negative infinity.
      return -Double.MAX_VALUE;
   }

   @Override
   public Object maxValue() {
      return Double.MAX_VALUE;
   }

   @Override
   public Object zero() {
      return 0.0;
   }

   @Override
   public Object subtract(@NonNull Comparable left, @NonNull Comparable right) {
      return (Double)left - (Double)right;
   }
}
