package app.data2;

/**
 * Sort state of data: U0 whether it is sorted by x, J2 whether it is sorted by y.
 */
public interface z_2 {
    boolean U0();

    boolean J2();
}
