/*
 * Implements ComparableOps for Short, converting through double and doing subtraction in int
 * before narrowing back to short.
 */
package math.numeric;

import android.support.annotation.NonNull;

public final class ShortOps
 implements ComparableOps
{
   @Override
   public double getDouble(@NonNull Object aValue) {
      return (double) (short)(Short)aValue;
   }

   @Override
   public Object fromDouble(double aValue) {
      // Bounds are inclusive, -32768 to 32767; outside them null is returned, and inside them the
      // cast truncates toward zero, so 40000.0 gives null and 12.8 gives 12.
      if(android.support.v4.media.ChartValueUtils.isRealNumber(aValue)
         && aValue >= (double) Short.MIN_VALUE
         && aValue <= (double) Short.MAX_VALUE) {
         return Short.valueOf((short) aValue);
      }
      return null;
   }

   @Override
   public Object min(@NonNull Comparable aLeft,@NonNull Comparable aRight) {
      Short left = (Short)aLeft;
      Short right = (Short)aRight;
      // Ties return the right operand; max behaves the same.
      return left < right ? left : right;
   }

   @Override
   public Object max(@NonNull Comparable aLeft, @NonNull Comparable aRight) {
      Short left = (Short)aLeft;
      Short right = (Short)aRight;
      return left > right ? left : right;
   }

   @Override
   public Object minValue() {
      return Short.MIN_VALUE;
   }

   @Override
   public Object maxValue() {
      return Short.MAX_VALUE;
   }

   @Override
   public Object zero() {
      return (short) 0;
   }

   @Override
   public Object subtract(@NonNull Comparable left, @NonNull Comparable right) {
      Short leftShort = (Short)left;
      Short rightShort = (Short)right;
      // Narrowing wraps: 30000 - (-30000) = 60000 becomes -5536.
      int diff = leftShort.intValue() - rightShort.intValue();
      return (short)diff;
   }
}
