package app.data2;

/**
 * Data values that report their sort state.
 */
public interface m0_2 extends z_2 {
}
