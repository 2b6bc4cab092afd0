package app.ui6;

import android.view.View;

/**
 * Holds the confirm button of TicketConfirmFragment. The field starts null, and the constructor
 * ignores its argument.
 */
public final class InsetsDispatcher {
    public View insetsRect;

    public InsetsDispatcher(Object owner) {
    }
}
