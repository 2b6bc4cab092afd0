package app.config;

import java.util.ArrayList;
import java.util.HashMap;

import app.api.MarketUtils;
import app.functions.TradeFunction;
import app.language.Language;
import parser.BaseFeedHandler;

/**
 * Reads the TradeFuncEx config:
 * {@code <TradeFuncEx><Function id="..."><Remark id="en|zh-hk|zh-cn|vi">text</Remark></Function></TradeFuncEx>}.
 * Valid once the root element closes.
 */
public final class TradeFuncParser extends BaseFeedHandler {
    public final ArrayList<TradeFunction> functions = new ArrayList<>();
    public TradeFunction current;
    public Language currentLanguage = Language.None;

    @Override
    public final void onStartElement(String name, HashMap<String, String> attributes) {
        switch (name) {
        case "Function":
            String id = BaseFeedHandler.getAttribute("id", null, attributes);
            this.current = android.support.v4.media.session.g_2.n(id) ? null : new TradeFunction(id);
            break;
        case "Remark":
            this.currentLanguage = MarketUtils.parseLanguage(BaseFeedHandler.getAttribute("id", null, attributes));
            break;
        default:
            break;
        }
    }

    @Override
    public final void onElementText(String name, String text) {
        if (name.equals("Remark") && this.current != null && text != null && this.currentLanguage != Language.None) {
            this.current.remarks.put(this.currentLanguage, text);
        }
    }

    @Override
    public final void onEndElement(String name) {
        switch (name) {
        case "Function":
            if (this.current != null) {
                this.functions.add(this.current);
            }
            this.current = null;
            break;
        case "TradeFuncEx":
            this.valid = true;
            break;
        default:
            break;
        }
    }
}
