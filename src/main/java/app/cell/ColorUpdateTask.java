package app.cell;

/**
 * A UI update: CellViewCtrl posts a background, a table background and a label colour. Nothing
 * in the tree names the views they are for, so the run does nothing.
 */
public final class ColorUpdateTask implements Runnable {
    public final Object target;
    public final int backgroundColor;
    public final int tableBackgroundColor;
    public final int labelColor;

    public ColorUpdateTask(Object target, int backgroundColor, int tableBackgroundColor, int labelColor) {
        this.target = target;
        this.backgroundColor = backgroundColor;
        this.tableBackgroundColor = tableBackgroundColor;
        this.labelColor = labelColor;
    }

    @Override
    public final void run() {
    }
}
