/*
 * Turns the news config into Listing objects and a setting map. current holds the open group and
 * language holds the open Name's language, so Name text lands in that group's titles; settingName
 * plays the same role for Setting text. Each is cleared when its element closes, so text outside
 * its own element goes nowhere.
 */
package app.config;

import android.support.v4.media.session.g_2;

import app.language.Language;
import app.quote3.Listing;
import market.NewsChannel;
import parser.BaseFeedHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

/**
 * Reads the news group config: one Listing per Group element, whose id attribute is the channel's
 * category id (the NewsChannel ordinal), with its color, category and snapshot attributes and
 * localized Name children; and the client settings as Setting elements keyed by their name
 * attribute. A group with an unknown id is skipped. success is set by the closing NewsCfg tag.
 */
public final class NewsConfigParser extends BaseFeedHandler {
    public boolean success = false;
    public final ArrayList<Listing> groups = new ArrayList<>();
    public final HashMap<String, String> settings = new HashMap<>();

    public Listing current = null;
    public Language language = Language.None;
    public String settingName = null;

    @Override
    public final void onStartElement(String localName, HashMap attributes) {
        switch (localName) {
            case "Group": {
                int id = getAttrInt(0, "id", attributes);
                NewsChannel[] channels = NewsChannel.values();
                // current is cleared before the id check, so a rejected group's Names cannot
                // attach to the group before it.
                current = null;
                // 0 is passed as getAttrInt's first argument and is itself rejected, along with
                // every id past the last channel: with five channels only ids 1 to 4 make a group.
                if (id > 0 && id < channels.length) {
                    // keyed by its channel alone, as the pages look groups up (findListing)
                    current = new Listing(channels[id]);
                    String color = getAttribute("color", null, attributes);
                    // The color attribute replaces the Listing's starting color only when g_2.n
                    // rejects it; category and snapshot are assigned as read.
                    if (!g_2.n(color)) {
                        current.color = color;
                    }
                    current.categoryId = getAttribute("category", null, attributes);
                    current.snapshot = getAttrInt(0, "snapshot", attributes);
                }
                break;
            }
            case "Name": {
                String langId = getAttribute("id", null, attributes);
                Language lang = Language.None;
                if (!g_2.n(langId)) {
                    // Same mapping as the domain config: upper-cased with Locale.US, with CN, EN,
                    // TW and VN recognised and anything else left as Language.None.
                    switch (langId.toUpperCase(Locale.US)) {
                        case "CN":
                            lang = Language.SimplifiedChinese;
                            break;
                        case "EN":
                            lang = Language.English;
                            break;
                        case "TW":
                            lang = Language.TraditionalChinese;
                            break;
                        case "VN":
                            lang = Language.Vietnam;
                            break;
                    }
                }
                language = lang;
                break;
            }
            case "Setting":
                settingName = getAttribute("name", null, attributes);
                break;
        }
    }

    @Override
    public final void onElementText(String currentElement, String elementText) {
        if (elementText == null) {
            return;
        }
        switch (currentElement) {
            case "Name":
                // Names outside a kept group, or with an unmapped language, are dropped.
                if (current != null && language != Language.None) {
                    current.title.put(language, elementText);
                }
                break;
            case "Setting":
                if (!g_2.n(settingName)) {
                    // A repeated setting name overwrites the earlier value in the map.
                    settings.put(settingName, elementText);
                }
                break;
        }
    }

    @Override
    public final void onEndElement(String localName) {
        switch (localName) {
            case "Group":
                // contains goes through Listing.equals, so a later group equal to one already held
                // is discarded along with the titles read into it.
                if (current != null && !groups.contains(current)) {
                    groups.add(current);
                }
                current = null;
                break;
            case "Name":
                language = Language.None;
                break;
            case "Setting":
                settingName = null;
                break;
            case "NewsCfg":
                success = true;
                break;
        }
    }
}
