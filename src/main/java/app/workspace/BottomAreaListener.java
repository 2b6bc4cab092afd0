/*
 * Callback set for bottom-area components. BottomAreaFragment implements it, acts on info changes,
 * and leaves the other events as empty methods.
 */
package app.workspace;

import java.util.Date;

import app.model6.ModelBase;
import app.types.AccountType;
import app.types.FlowAction;
import app.types.ScreenType;

public interface BottomAreaListener {

    void onDataReset();

    void onTradeStart();

    void onMessage(ScreenType screenType, ModelBase modelBase);

    void onTimeTick(Date date, boolean securityTimeEnabled);

    void onBackPressed2();

    void onPopupClosed(WorkspaceFragment baseOrderFragment);

    void onLoadingChanged(boolean isLoading);

    /**
     * BottomAreaFragment hands all three values to switchToCell, with str as the symbol.
     */
    void onInfoChanged(FlowAction flowAction, AccountType accountType, String str);
}
