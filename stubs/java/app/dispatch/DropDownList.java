// Stand-in for AppCompat's DropDownListView as DispatchTask kind 1 (its hover-resolve runnable)
// uses it. The real class is package-private. Written from that caller.
package app.dispatch;

import android.content.Context;
import android.widget.ListView;

public class DropDownList extends ListView {
    /** The pending hover-resolve task, cleared when it runs. */
    public Runnable resolveHoverRunnable;

    public DropDownList(Context context) {
        super(context);
    }

    @Override
    public void drawableStateChanged() {
        super.drawableStateChanged();
    }
}
