package items;

/**
 * An item of a selectable list: its position and whether it may be selected.
 */
public class ListItem {
    public int position;
    public boolean selectable;
}
