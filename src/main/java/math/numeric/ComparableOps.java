/*
 * Contract for boxed value types: conversion to and from double, ordering, extreme values, zero
 * and subtraction, with each implementation casting its Comparable arguments to its own type.
 */
package math.numeric;

import android.support.annotation.NonNull;

/**
 * Arithmetic and ordering operations on boxed comparable values.
 */
public interface ComparableOps {

    public double getDouble(@NonNull Object aValue);

    public Object fromDouble(double aValue);

    public Object min(@NonNull Comparable aLeft, @NonNull Comparable aRight);

    public Object max(@NonNull Comparable aLeft, @NonNull Comparable aRight);

    public Object minValue();

    public Object maxValue();

    public Object zero();

    // could overflow
    Object subtract(@NonNull Comparable left, @NonNull Comparable right);
}
