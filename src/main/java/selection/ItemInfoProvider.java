package selection;

/**
 * Where an item stands in its list and whether it may be selected.
 */
public interface ItemInfoProvider {
    int getItemPosition(Object item);

    boolean isItemSelectable(Object item);
}
