// Stand-in for AppCompat's ActionMenuPresenter as ViewHelper's copy of its popup callback uses it:
// the presenter's menu and the callback it reports to. The real class keeps both private. Written
// from that caller.
package app.dispatch;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuPresenter;

public class ActionMenuPresenter {
    public MenuBuilder menu;
    public MenuPresenter.Callback callback;
}
