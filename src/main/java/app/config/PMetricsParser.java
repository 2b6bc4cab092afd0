/*
 * Builds PickerItems for categories and ranks, with labels per language. Category and Rank share
 * one path: current holds the open item, and currentIsRank remembers which list it goes to on
 * close. currentLanguage, set by each Name start through MarketUtils.parseLanguage, picks the
 * label slot for its text.
 */
package app.config;

import java.util.ArrayList;
import java.util.HashMap;

import app.api.MarketUtils;
import app.language.Language;
import app.model4.PickerItem;
import parser.BaseFeedHandler;

/**
 * Reads the performance-metrics config: {@code <PMetrics>} holding {@code <Category code="...">}
 * and {@code <Rank code="...">} entries, each with {@code <Name id="en|zh-hk|zh-cn|vi">text</Name>}.
 * Valid once the root element closes.
 */
public final class PMetricsParser extends BaseFeedHandler {
    public final ArrayList<PickerItem> categories = new ArrayList<>();
    public final ArrayList<PickerItem> ranks = new ArrayList<>();
    public PickerItem current;
    public boolean currentIsRank;
    public Language currentLanguage = Language.None;

    @Override
    public final void onStartElement(String name, HashMap<String, String> attributes) {
        switch (name) {
        case "Category":
        case "Rank":
            String code = BaseFeedHandler.getAttribute("code", null, attributes);
            // An entry whose code g_2.n accepts leaves current null, so its Names and close are
            // ignored.
            this.current = android.support.v4.media.session.g_2.n(code) ? null : new PickerItem(code);
            this.currentIsRank = name.equals("Rank");
            break;
        case "Name":
            this.currentLanguage = MarketUtils.parseLanguage(BaseFeedHandler.getAttribute("id", null, attributes));
            break;
        default:
            break;
        }
    }

    @Override
    public final void onElementText(String name, String text) {
        // A Name whose id parses to Language.None is dropped, and so is text outside a Name.
        if (name.equals("Name") && this.current != null && text != null && this.currentLanguage != Language.None) {
            this.current.label.put(this.currentLanguage, text);
        }
    }

    @Override
    public final void onEndElement(String name) {
        switch (name) {
        case "Category":
        case "Rank":
            if (this.current != null) {
                (this.currentIsRank ? this.ranks : this.categories).add(this.current);
            }
            this.current = null;
            break;
        case "PMetrics":
            this.valid = true;
            break;
        default:
            break;
        }
    }
}
