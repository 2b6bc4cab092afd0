// Stand-in for AppCompat's ToolbarWidgetWrapper as MenuClickListener kind 0 (its home-item click)
// uses it: the toolbar, its title, the window callback and whether the menu has been prepared.
// The real class keeps these package-private. Written from that caller.
package app.dispatch;

import android.view.Window;

import androidx.appcompat.widget.Toolbar;

public class ToolbarWrapper {
    public Toolbar toolbar;
    public CharSequence title;
    public Window.Callback windowCallback;
    public boolean menuPrepared;
}
