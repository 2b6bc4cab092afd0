package app.futures.widget;

import app.model4.TradeCfg;

/**
 * Told which contract was picked in a ContractListView; null when the picked code no longer has a
 * contract configuration.
 */
public interface ContractSelectionListener {
    void onContractUpdated(TradeCfg contractCfg);
}
