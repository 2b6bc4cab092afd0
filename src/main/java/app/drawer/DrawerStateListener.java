/*
 * Callbacks for a drawer drag starting and stopping, and for a drawer view becoming opened or
 * closed.
 */
package app.drawer;

import android.view.View;

public interface DrawerStateListener {
    void onDrawerDragStart();
    void onDrawerDragStop();
    void onDrawerOpened(View drawerView);
    void onDrawerClosed(View closeView);
}
