package app.ui6;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;

import app.rightsub.RightSubscriptionListAdapter;

/**
 * UI updates posted with two values: kind selects the branch and target is the object that
 * posted it. A kind with no case does nothing.
 */
public final class UiUpdateTask implements Runnable {
    public final Object target;
    public final Object first;
    public final Object second;
    public final int kind;

    public UiUpdateTask(Object target, Object first, Object second, int kind) {
        this.target = target;
        this.first = first;
        this.second = second;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 4:
                // UCGalraTixView.setTextOnUi.
                ((TextView) this.first).setText((String) this.second);
                return;
            case 5:
                // BrataLia: the bid/ask split bar takes its new drawable.
                ((View) this.first).setBackground((Drawable) this.second);
                return;
            case 7: {
                // LoginFormFragment.refreshRememberState: the remembered login id and password (null
                // when not remembered) fill the login fields.
                app.login4.LoginFormFragment page = (app.login4.LoginFormFragment) this.target;
                if (page.views.loginIdEdit != null) {
                    page.views.loginIdEdit.setText((String) this.first);
                }
                if (page.views.passwordEdit != null) {
                    page.views.passwordEdit.setText((String) this.second);
                }
                return;
            }
            case 8: {
                // RightSubscriptionFragment: the rows and their quotes replace the adapter's lists.
                RightSubscriptionListAdapter adapter = (RightSubscriptionListAdapter) this.target;
                synchronized (adapter.items) {
                    adapter.items.clear();
                    if (this.first != null) {
                        adapter.items.addAll((ArrayList) this.first);
                    }
                }
                synchronized (adapter.extras) {
                    adapter.extras.clear();
                    if (this.second != null) {
                        adapter.extras.addAll((ArrayList) this.second);
                    }
                }
                adapter.notifyDataSetChanged();
                return;
            }
            default:
                return;
        }
    }
}
