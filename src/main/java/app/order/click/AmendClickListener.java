/*
 * Handles a click on an order by asking the owning portfolio fragment to navigate to a follow-up
 * screen, passing the stored order along.
 */
package app.order.click;

import android.view.View;

import app.types.ScreenType;
import app.model6.ModelBase;

public final class AmendClickListener implements View.OnClickListener{

public final PortfolioDerivativesFragment owner;

public final ModelBase order;

public AmendClickListener(PortfolioDerivativesFragment owner,ModelBase order){

super();

this.owner = owner;

this.order = order;

}
@Override
public final void onClick(View arg4){

int defaultTab = PortfolioDerivativesFragment.defaultTab;

PortfolioDerivativesFragment v4 = this.owner;

// Stock-options portfolios open StockOptionsMelbeLio, and every other portfolio opens
// DerivativesMelbeLio.
ScreenType v0 = v4.isStockOptions() ? ScreenType.StockOptionsMelbeLio : ScreenType.DerivativesMelbeLio;

v4.navigateTo(v0,this.order);

}
}
