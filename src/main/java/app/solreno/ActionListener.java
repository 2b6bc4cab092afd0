/*
 * Callbacks a paired view receives: a plain action, or a chosen column type.
 */
package app.solreno;

import app.types.ColumnType;

public interface ActionListener {
    void onAction();

    void onTagSelected(ColumnType columnType);
}
