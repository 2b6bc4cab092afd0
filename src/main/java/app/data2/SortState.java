package app.data2;

/**
 * Sort state of data: whether it is sorted by x and whether it is sorted by y.
 */
public interface SortState {
    boolean isSortedByX();

    boolean isSortedByY();
}
