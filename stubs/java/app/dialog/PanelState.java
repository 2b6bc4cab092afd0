// Stand-in for AppCompat's AppCompatDelegateImpl.PanelFeatureState as AppCallbackHub and
// CompatActivityDelegate use it: a window feature's menu panel. Written from those callers.
package app.dialog;

import androidx.appcompat.view.menu.MenuBuilder;

public class PanelState {
    public int featureId;
    public MenuBuilder menu;
    public boolean open;
}
