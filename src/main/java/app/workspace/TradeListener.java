/*
 * Receives events about a model in a trading screen: its lifecycle, its data changes and errors,
 * and the selection of a trade message in a WorkspaceFragment.
 */
package app.workspace;

import app.message.TradeMessage;
import app.model6.ModelBase;
import app.model6.ViewRecord;
import app.quote3.SymbolList;
import app.request.Request;

public interface TradeListener {

    void onClosed(ModelBase modelBase);

    void onLoaded(ModelBase modelBase);

    void onError(ViewRecord viewRecord);

    void onUpdated(ModelBase modelBase, SymbolList stockList);

    void onChanged(ModelBase modelBase, Request stockItem);

    void onRemoved(ModelBase modelBase);

    void onItemSelected(WorkspaceFragment viewController, ModelBase model, TradeMessage item);
}
