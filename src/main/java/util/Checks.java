/*
 * Provides static checks that either return a value cast to a class or throw. Failed checks throw
 * UnsupportedOperationException, except requireNonNull, which throws IllegalArgumentException.
 */
package util;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.media.ChartValueUtils;

public final class Checks {
    public static void checkRealNumber(double number) {
        if (!ChartValueUtils.isRealNumber(number)) {
            throw new UnsupportedOperationException(String.format("Value %s is not a real number", Double.toString(number)));
        }
    }

    @NonNull
    public static Object requireInstance(Class clazz, Object object) {
        if (object == null) {
            throw new UnsupportedOperationException(String.format("Expected non null instance of %s", clazz.getSimpleName()));
        }

        // Null is rejected above, so the message from castOrThrow can only report a type mismatch.
        return castOrThrow(object, clazz, "Expected instance of %s");
    }

    @Nullable
    public static Object castOrNull(Class clazz, Object object) {
        // isInstance is false for null, so a null object yields null rather than an exception.
        if (clazz.isInstance(object)) {
            return clazz.cast(object);
        }

        return null;
    }

    public static Object castOrThrow(Object object, Class clazz, String messageTemplate) {
        if (!clazz.isInstance(object)) {
            // messageTemplate gets exactly one argument, the class's simple name, so it must not
            // need more than one format argument.
            throw new UnsupportedOperationException(String.format(messageTemplate, clazz.getSimpleName()));
        }

        return clazz.cast(object);
    }

    public static void requireNonNull(Object object, String errorMessage) {
        if (object == null) {
            throw new IllegalArgumentException(errorMessage);
        }
    }
}
