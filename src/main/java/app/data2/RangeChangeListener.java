/*
 * Callback interface that receives a range's min and max through onRangeChanged.
 */
package app.data2;

public interface RangeChangeListener {
    void onRangeChanged(final Comparable min, final Comparable max);
}
