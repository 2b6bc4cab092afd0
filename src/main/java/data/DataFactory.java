package data;

import app.data2.GenericSciList;
import app.data2.SciList;

/**
 * Makes the value lists of data series.
 */
public final class DataFactory {
    private DataFactory() {
    }

    /** A list for values of type. */
    public static SciList sciListOf(Class type) {
        return new GenericSciList(type);
    }

    /** A searchable list for the x values of type. */
    public static ComparableList listOf(Class type) {
        return new ComparableList(type);
    }
}
