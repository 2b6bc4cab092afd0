/*
 * Implements ComparableOps for Integer, with range-checked conversion from double and plain int
 * ordering and subtraction.
 */
package math.numeric;

import android.support.annotation.NonNull;

public final class IntegerOps
 implements ComparableOps
{
   @Override
   public double getDouble(@NonNull Object aValue) {
      return (double) (Integer)aValue;
   }

   @Override
   public Object fromDouble(double aValue) {
      // Bounds are inclusive; out-of-range values give null, and in-range values truncate toward
      // zero, so -2.7 gives -2 and 3e9 gives null.
      return android.support.v4.media.ChartValueUtils.isRealNumber(aValue)
       && aValue >= (double) Integer.MIN_VALUE
       && aValue <= (double) Integer.MAX_VALUE
             ? Integer.valueOf((int) aValue)
             : null;
   }

   @Override
   public Object min(@NonNull Comparable aLeft,@NonNull Comparable aRight) {
      Integer left = (Integer)aLeft;
      Integer right = (Integer)aRight;
      // Ties return the right operand.
      return left < right ? left : right;
   }

   @Override
   public Object max(@NonNull Comparable aLeft, @NonNull Comparable aRight) {
      Integer left = (Integer)aLeft;
      Integer right = (Integer)aRight;
      return left > right ? left : right;
   }

   @Override
   public Object minValue() {
      return Integer.MIN_VALUE;
   }

   @Override
   public Object maxValue() {
      return Integer.MAX_VALUE;
   }

   @Override
   public Object zero() {
      return 0;
   }

   @Override
   public Object subtract(@NonNull Comparable left, @NonNull Comparable right) {
      // Int subtraction wraps on overflow: Integer.MIN_VALUE - 1 gives Integer.MAX_VALUE.
      return (Integer)left - (Integer)right;
   }

}
