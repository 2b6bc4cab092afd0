/*
 * Collects a server's connection and content settings from parse callbacks into public fields that
 * the caller reads after the parse. onStartElement only tracks which language a Disclaimer or
 * Contact element carries. onElementText stores the text of each known element, and onEndElement
 * clears that language and marks success when Config closes. Reading success first tells a
 * finished document from one cut short, since fields filled before a break stay set.
 */
package app.config;

import android.support.v4.media.session.g_2;

import app.language.Language;
import app.text.LocalizedText;
import app.util.NumberUtils;
import parser.BaseFeedHandler;

import java.util.HashMap;
import java.util.Locale;

/**
 * Reads a trading-server domain config (the futures and the stock-options server files): the
 * primary and alternate address with their ports, the site host, three service URLs and two
 * localized texts. Fields keep their starting values when their element is absent; success is set
 * by the closing Config tag. As in ServerConfig, the id attribute of a localized element picks the
 * language of its text.
 */
public final class DomainConfigParser extends BaseFeedHandler {
    public boolean success = false;

    /**
     * Each address and URL field is overwritten by every matching element, so with repeated
     * elements the last text wins; an absent element leaves null or the 443 port.
     */
    public String primaryUrl = null;
    public int primaryPort = 443;
    public String altUrl = null;
    public int altPort = 443;
    public String serverHost = null;
    public String sourceUrl = null;
    public String lookupUrl = null;
    public String settingsUrl = null;

    /** Disclaimer texts by language. */
    public final LocalizedText tradeCacheItems = new LocalizedText();
    /** Contact texts by language. */
    public final LocalizedText portfolioCacheItems = new LocalizedText();

    public Language language = Language.None;

    @Override
    public final void onStartElement(String localName, HashMap attributes) {
        switch (localName) {
            case "Disclaimer":
            case "Contact": {
                String langId = getAttribute("id", null, attributes);
                Language lang = Language.None;
                if (!g_2.n(langId)) {
                    // The id is upper-cased with Locale.US, so "vn", "Vn" and "VN" all select
                    // Vietnam whatever the device locale; any other id, or one g_2.n accepts,
                    // leaves Language.None.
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
        }
    }

    @Override
    public final void onElementText(String currentElement, String elementText) {
        if (elementText == null) {
            return;
        }
        switch (currentElement) {
            case "Domain":
                primaryUrl = elementText;
                break;
            case "Port":
                // Port and AltPort go through the same parse, with 443 as its first argument,
                // matching the fields' starting value.
                primaryPort = NumberUtils.parseInt(443, elementText, false);
                break;
            case "AltDomain":
                altUrl = elementText;
                break;
            case "AltPort":
                altPort = NumberUtils.parseInt(443, elementText, false);
                break;
            case "SiteID":
                serverHost = elementText;
                break;
            case "SourceURL":
                sourceUrl = elementText;
                break;
            case "LookupURL":
                lookupUrl = elementText;
                break;
            case "SettingsURL":
                settingsUrl = elementText;
                break;
            case "Disclaimer":
                // A Disclaimer or Contact whose id mapped to no language has its text dropped
                // rather than stored under Language.None.
                if (language != Language.None) {
                    tradeCacheItems.put(language, elementText);
                }
                break;
            case "Contact":
                if (language != Language.None) {
                    portfolioCacheItems.put(language, elementText);
                }
                break;
        }
    }

    @Override
    public final void onEndElement(String localName) {
        switch (localName) {
            case "Config":
                success = true;
                break;
            case "Disclaimer":
            case "Contact":
                // Clearing the language on close means text can only be filed under the language
                // set by its own element's start tag.
                language = Language.None;
                break;
        }
    }
}
