/*
 * Treats Date values as milliseconds since the epoch, so conversions, ordering and subtraction all
 * work on getTime().
 */
package math.numeric;

import android.support.annotation.NonNull;

import util.DateConstants;

import java.util.Date;

public final class DateOps
 implements ComparableOps
{
   @Override
   public double getDouble(@NonNull Object aValue) {
      return ((Date)aValue).getTime();
   }

   @Override
   public Object fromDouble(double aValue) {
      // NaN maps to DateConstants.maxDate; other values truncate toward zero, so 1500.7 becomes
      // Date(1500).
      return Double.isNaN(aValue)
       ? DateConstants.maxDate
             : new Date((long)aValue);
   }

   @Override
   public Object min(@NonNull Comparable aLeft,@NonNull Comparable aRight) {
      Date left = (Date)aLeft;
      Date right = (Date)aRight;
      // Equal times return the right operand.
      return left.getTime() < right.getTime() ? left : right;
   }

   @Override
   public Object max(@NonNull Comparable aLeft, @NonNull Comparable aRight) {
      Date left = (Date)aLeft;
      Date right = (Date)aRight;
      return left.getTime() > right.getTime() ? left : right;
   }

   @Override
   public Object minValue() {
      return DateConstants.epoch;
   }

   @Override
   public Object maxValue() {
      return DateConstants.maxDate;
   }

   @Override
   public Object zero() {
      // Zero is the same epoch constant that minValue returns.
      return DateConstants.epoch;
   }

   @Override
   public Object subtract(@NonNull Comparable left, @NonNull Comparable right) {
      Date leftDate = (Date)left;
      Date rightDate = (Date)right;
      // The result is a span held as a Date, e.g. 5000 ms minus 2000 ms gives Date(3000); long
      // subtraction wraps on overflow.
      long diff = leftDate.getTime() - rightDate.getTime();
      return new Date(diff);
   }
}
