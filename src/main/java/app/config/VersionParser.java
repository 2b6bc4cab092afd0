/*
 * Fills connection fields from Param elements, taking both the name and the value from attributes,
 * and collects Group texts as a list of unique names. Only the Version close sets valid; fields
 * already filled stay set when the document breaks before it.
 */
package app.config;

import java.util.ArrayList;
import java.util.HashMap;

import app.util.NumberUtils;
import parser.BaseFeedHandler;

/**
 * Reads the version config, in the Param form of the app config:
 * {@code <Version><Param name="..." value="..."/>...<Group>name</Group>...</Version>}, with the
 * params HeartbeatSeconds, WebHost, WebPort, SessionID, Token, WatchURL, DetailBaseURL,
 * WatchBaseURL, SiteID, ChartBaseURL, ExtraHost and AlertHost. Valid once the root element closes.
 */
public final class VersionParser extends BaseFeedHandler {
    /**
     * heartbeatSeconds starts at 8 and webPort at 443, and both are also the first argument of
     * their parse below; the other fields stay null until their param appears.
     */
    public int heartbeatSeconds = 8;
    public String webHost;
    public int webPort = 443;
    public String sessionId;
    public String token;
    public String watchUrl;
    public String detailBaseUrl;
    public String watchBaseUrl;
    public String siteId;
    public String chartBaseUrl;
    public String extraHost;
    public String alertHost;
    public final ArrayList<String> groups = new ArrayList<>();

    @Override
    public final void onStartElement(String name, HashMap<String, String> attributes) {
        // A Param is read entirely at its start tag, and any text it has is ignored.
        if (!name.equals("Param")) {
            return;
        }
        String param = BaseFeedHandler.getAttribute("name", null, attributes);
        String value = BaseFeedHandler.getAttribute("value", null, attributes);
        // A Param missing its name or value is skipped, and an unknown name falls to default; a
        // repeated name overwrites, so the last one wins.
        if (param == null || value == null) {
            return;
        }
        switch (param) {
        case "HeartbeatSeconds":
            this.heartbeatSeconds = NumberUtils.parseInt(8, value, false);
            break;
        case "WebHost":
            this.webHost = value;
            break;
        case "WebPort":
            this.webPort = NumberUtils.parseInt(443, value, false);
            break;
        case "SessionID":
            this.sessionId = value;
            break;
        case "Token":
            this.token = value;
            break;
        case "WatchURL":
            this.watchUrl = value;
            break;
        case "DetailBaseURL":
            this.detailBaseUrl = value;
            break;
        case "WatchBaseURL":
            this.watchBaseUrl = value;
            break;
        case "SiteID":
            this.siteId = value;
            break;
        case "ChartBaseURL":
            this.chartBaseUrl = value;
            break;
        case "ExtraHost":
            this.extraHost = value;
            break;
        case "AlertHost":
            this.alertHost = value;
            break;
        default:
            break;
        }
    }

    @Override
    public final void onElementText(String name, String text) {
        // Groups skip text that g_2.n accepts and skip duplicates by string equality, so the list
        // keeps first-seen order with each name once.
        if (name.equals("Group") && !android.support.v4.media.session.g_2.n(text) && !this.groups.contains(text)) {
            this.groups.add(text);
        }
    }

    @Override
    public final void onEndElement(String name) {
        if (name.equals("Version")) {
            this.valid = true;
        }
    }
}
