/*
 * Holds a row and column pair and stores any negative index as -1, so -7 becomes -1.
 */
package app.table2;

public final class Position {
    public final int row;
    public final int column;

    public Position(int row, int column) {
        this.row = (row >= 0) ? row : -1;
        this.column = (column >= 0) ? column : -1;
    }
}
