/*
 * Handles order-related clicks, picked by kind; target is the receiver and payload the data passed
 * along. Kind 0 reads payload as a URI string and starts a VIEW intent through the AppDelegate.
 * Kinds 1 and 2 ask the fragment whether it is in stock-options mode and pick the matching screen,
 * then navigate with payload as the ModelBase. Any other kind opens EquityOrderDetail from a
 * PortfolioEquityFragment.
 */
package app.delegate;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import app.portfolio.row.PortfolioEquityFragment;
import app.model6.ModelBase;
import app.order.click.PortfolioDerivativesFragment;
import app.trade.ticket.DerivativesTicketFragment;
import app.types.ScreenType;
import app.workspace.WorkspaceFragment;

public final class OrderClickListener implements View.OnClickListener {

    public final int kind;
    public final Object target;
    public final Object payload;

    @Override
    public final void onClick(View view) {

        switch (kind) {

            case 0: {
                AppDelegate appDelegate = (AppDelegate) target;

                Uri uri = Uri.parse((String) payload);
                if (uri != null) {
                    Intent intent = new Intent("android.intent.action.VIEW");
                    intent.setData(uri);

                    appDelegate.startActivity(intent);
                }
                break;
            }

            case 1: {
                PortfolioDerivativesFragment derivativesFragment = (PortfolioDerivativesFragment) target;
                int bottomAreaHeight = PortfolioDerivativesFragment.defaultTab;
                boolean isStockOptions = derivativesFragment.isStockOptions();

                // Stock options go to StockOptionsCancelOrder, everything else to
                // DerivativesCancelOrder.
                ScreenType wsScreenType = ScreenType.StockOptionsCancelOrder;
                if (!isStockOptions) {
                    wsScreenType = ScreenType.DerivativesCancelOrder;
                }

                ModelBase orderData = (ModelBase) payload;
                derivativesFragment.navigateTo(wsScreenType, orderData);
                break;
            }

            case 2: {
                DerivativesTicketFragment fragment = (DerivativesTicketFragment) target;
                Boolean KEYCODE_INPUT_SCROLLDOWN = DerivativesTicketFragment.DEFAULT_FLAG;

                boolean isStockOpts = fragment.isStockOpts();

                // Stock options open StockOptionsMelbeLio, everything else DerivativesMelbeLio,
                // carrying the same payload model.
                ScreenType screenType = isStockOpts ? ScreenType.StockOptionsMelbeLio : ScreenType.DerivativesMelbeLio;

                ModelBase oldData = (ModelBase) payload;

                fragment.navigateTo(screenType, oldData);
                break;
            }

            default: {
                WorkspaceFragment equityFragment = (PortfolioEquityFragment) target;
                ScreenType RIGHT_STOCKDETAIL = ScreenType.EquityOrderDetail;
                ModelBase inputBuffer = (ModelBase) payload;
                int INITIAL_PAGE = PortfolioEquityFragment.INITIAL_PAGE;

                equityFragment.navigateTo(RIGHT_STOCKDETAIL, inputBuffer);
                break;
            }

        }

    }

    /**
     * Arguments come as target, payload, kind, unlike ClickHandler, which takes kind first.
     */
    public OrderClickListener(Object target, Object payload, int kind) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

}
