/*
 * Handles two click actions in one listener, chosen by the constructor that built it. The toolbar
 * wrapper form forwards the click as a home menu item to the window callback. The equity ticket
 * form opens the cancel-order screen with a stored model. Both forms fix kind, owner and payload
 * at construction.
 */
package app.dispatch;

import android.view.View;
import android.view.Window;

import androidx.appcompat.view.menu.ActionMenuItem;
import app.model6.ModelBase;
import app.ticket.ui.EquityTicketFragment;
import app.types.ScreenType;

public final class MenuClickListener implements View.OnClickListener {
    public final int kind;
    public final Object owner;
    public final Object payload;

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                ToolbarWrapper listMenuPresenter = (ToolbarWrapper) owner;
                Window.Callback callback = listMenuPresenter.windowCallback;
                // Selection is forwarded only once the menu is prepared and a callback exists;
                // otherwise the click is dropped.
                if (callback != null && listMenuPresenter.menuPrepared) {
                    callback.onMenuItemSelected(0, (ActionMenuItem) payload);
                }
                break;
            default:
                EquityTicketFragment equityTicketPane = (EquityTicketFragment) owner;
                ModelBase model = (ModelBase) payload;
                int defaultPageIndex = EquityTicketFragment.DEFAULT_PAGE_INDEX;
                ScreenType cancelPage = ScreenType.EquityCancelOrder;
                equityTicketPane.navigateTo(cancelPage, model);
                break;
        }
    }

    public MenuClickListener(ToolbarWrapper listMenuPresenter) {
        kind = 0;
        owner = listMenuPresenter;
        // The home item is built once here, so its title is the wrapper's title at construction
        // time.
        payload = new ActionMenuItem(listMenuPresenter.toolbar.getContext(), 0, android.R.id.home, 0, 0, listMenuPresenter.title);
    }

    public MenuClickListener(EquityTicketFragment equityTicketPane, ModelBase model) {
        kind = 1;
        owner = equityTicketPane;
        payload = model;
    }
}
