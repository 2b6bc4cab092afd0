package action;

import android.view.View;

import app.model6.ModelBase;
import app.types.ScreenType;
import app.workspace.WorkspaceFragment;

/**
 * Button of an order menu. Kind selects the branch; a kind with no case consumes the click
 * without effect.
 */
public final class ActionDispatcher implements View.OnClickListener {
    public final Object target;
    public final Object model;
    public final int kind;

    public ActionDispatcher(Object target, Object model, int kind) {
        this.target = target;
        this.model = model;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 1:
                // PortfolioEquityFragment's order menu: the cancel button opens the cancel screen
                // for the order, as EquityTicketFragment's does (MenuClickListener).
                ((WorkspaceFragment) this.target).navigateTo(ScreenType.EquityCancelOrder, (ModelBase) this.model);
                return;
            default:
                return;
        }
    }
}
