/*
 * Implements ComparableOps for Long; conversion from double accepts only values strictly inside
 * the long range.
 */
package math.numeric;

import android.support.annotation.NonNull;

public final class LongOps
 implements ComparableOps
{
   @Override
   public double getDouble(@NonNull Object aValue) {
      return (double) (Long)aValue;
   }

   @Override
   public Object fromDouble(double aValue) {
      // Both bounds are exclusive: (double) Long.MAX_VALUE rounds up to 2^63, which no long holds,
      // so 2^63 gives null, and -2^63 gives null too; 12.9 gives 12.
      return android.support.v4.media.ChartValueUtils.isRealNumber(aValue)
       && aValue > (double) Long.MIN_VALUE
       && aValue < (double) Long.MAX_VALUE
             ? Long.valueOf((long) aValue) : null;
   }

   @Override
   public Object min(@NonNull Comparable aLeft,@NonNull Comparable aRight) {
      Long left = (Long)aLeft;
      Long right = (Long)aRight;
      return left < right ? left : right;
   }

   @Override
   public Object max(@NonNull Comparable aLeft, @NonNull Comparable aRight) {
      Long left = (Long)aLeft;
      Long right = (Long)aRight;
      return left > right ? left : right;
   }

   @Override
   public Object minValue() {
      return Long.MIN_VALUE;
   }

   @Override
   public Object maxValue() {
      return Long.MAX_VALUE;
   }

   @Override
   public Object zero() {
      return 0L;
   }

   @Override
   public Object subtract(@NonNull Comparable left, @NonNull Comparable right) {
      // Long subtraction wraps on overflow, e.g. Long.MIN_VALUE - 1 gives Long.MAX_VALUE.
      return (Long)left - (Long)right;
   }
}
