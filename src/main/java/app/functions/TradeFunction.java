package app.functions;

import app.text.LocalizedText;

/**
 * One extra trade function of the TradeFuncEx config: its id and the remark the settings page
 * lists for it.
 */
public final class TradeFunction {
    public final String id;
    public final LocalizedText remarks = new LocalizedText();

    public TradeFunction(String id) {
        this.id = id;
    }
}
