package app.chart.modifier;

/**
 * Base of the chart modifiers. Its name, by default the simple class name, identifies the modifier;
 * modifiers of linked charts with the same name are counterparts.
 */
public abstract class Modifier {
    public String name = getClass().getSimpleName();

    public String getName() {
        return name;
    }
}
