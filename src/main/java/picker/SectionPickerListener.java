package picker;

import app.model4.TradeCfg;

/**
 * Told which section (a futures trade config) was picked in a SectionPickerView.
 */
public interface SectionPickerListener {
    void onFirstContract(TradeCfg section);
}
