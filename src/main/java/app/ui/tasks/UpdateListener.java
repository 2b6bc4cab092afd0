/*
 * Callback invoked with the CurrencyPosition of a chosen account.
 */
package app.ui.tasks;

import app.trade3.CurrencyPosition;

public interface UpdateListener {
   void onAccountSelected(CurrencyPosition position);
}
