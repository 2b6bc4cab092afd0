/*
 * Holds per-column settings as parallel arrays indexed by column position, with the counts of all,
 * locked and dynamic columns; every array starts empty.
 */
package app.table;

public final class ColumnLayout {
    public int columnCount = 0;
    public int lockedCount = 0;
    public int dynamicCount = 0;
    public int[] columnIds;
    public int[] alignments;
    public int[] widths;
    public int[] gravities;
    public Boolean[] flags;

    public ColumnLayout() {
        columnIds = new int[0];
        alignments = new int[0];
        widths = new int[0];
        gravities = new int[0];
        flags = new Boolean[0];
    }
}
