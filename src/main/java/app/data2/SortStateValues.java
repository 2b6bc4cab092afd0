package app.data2;

/**
 * Data values that report their sort state.
 */
public interface SortStateValues extends SortState {
}
