package app.workspace;

import java.util.ArrayList;

/**
 * The tabs of a TabBar in display order; WorkspaceOptionsDialog inserts each category's tab at
 * the category's index.
 */
public final class TabGroup {
    public final ArrayList items = new ArrayList();
}
