package app.dispatch;

import android.content.Context;
import android.view.View;

/**
 * The view that ClickDispatcher case 0 is attached to. That case has no action: the click checks
 * the view and then fails.
 */
public class ActionView extends View {
    public ActionView(Context context) {
        super(context);
    }
}
