/*
 * Holds a single integer view id constant, view_tree_view_model_store_owner.
 */
package viewtree;

public final class ViewTreeIds {
    public static final int view_tree_view_model_store_owner = 2131298724;
}
