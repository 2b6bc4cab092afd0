/*
 * Implements ComparableOps for Byte values, converting through double and doing subtraction in int
 * before narrowing back to byte.
 */
package math.numeric;

import android.support.annotation.NonNull;

public final class ByteOps
 implements ComparableOps
{
   @Override
   public double getDouble(@NonNull Object aValue) {
      return (double) (byte)(Byte)aValue;
   }

   @Override
   public Object fromDouble(double aValue) {
      // Out-of-range input returns null rather than wrapping; in range, the cast truncates toward
      // zero, so 3.9 gives 3, -1.5 gives -1 and 200.0 gives null.
      if(android.support.v4.media.ChartValueUtils.isRealNumber(aValue)
         && aValue >= (double) Byte.MIN_VALUE
         && aValue <= (double) Byte.MAX_VALUE) {
         return Byte.valueOf((byte) aValue);
      }
      return null;
   }

   @Override
   public Object min(@NonNull Comparable aLeft,@NonNull Comparable aRight) {
      Byte left = (Byte)aLeft;
      Byte right = (Byte)aRight;
      // Ties return the right operand; max does the same.
      return left < right ? left : right;
   }

   @Override
   public Object max(@NonNull Comparable aLeft, @NonNull Comparable aRight) {
      Byte left = (Byte)aLeft;
      Byte right = (Byte)aRight;
      return left > right ? left : right;
   }

   @Override
   public Object minValue() {
      return Byte.MIN_VALUE;
   }

   @Override
   public Object maxValue() {
      return Byte.MAX_VALUE;
   }

   @Override
   public Object zero() {
      return (byte) 0;
   }

   @Override
   public Object subtract(@NonNull Comparable left,@NonNull Comparable right) {
      Byte leftByte = (Byte)left;
      Byte rightByte = (Byte)right;
      // The int difference is narrowed, so 100 - (-100) = 200 wraps to -56.
      int diff = leftByte.intValue() - rightByte.intValue();
      return (byte)diff;
   }
}
