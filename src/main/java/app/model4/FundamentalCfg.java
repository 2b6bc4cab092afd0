package app.model4;

import app.text.LocalizedText;
import app.types.Exchange;
import app.ui2.ObserverRegistry;

/**
 * A tab of the fundamental data screen (AppConfigParser "Selection"): its position, the kind of
 * table it shows and its titles.
 */
public final class FundamentalCfg extends ObserverRegistry {
    public final int index;
    public final Exchange type;
    public final LocalizedText longName = new LocalizedText();

    public FundamentalCfg(int index, Exchange type) {
        this.index = index;
        this.type = type == null ? Exchange.None : type;
    }
}
