/*
 * Builds one TableQuery per Heading from its key attribute, optional updated time and text, and
 * collects them in document order; current carries the heading between its start, text and end
 * callbacks.
 */
package app.config;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import app.model3.TableQuery;
import app.types.Exchange;
import parser.BaseFeedHandler;

/**
 * Reads the news headings list:
 * {@code <Headings><Heading key="..." updated="yyyy/MM/dd HH:mm:ss">title</Heading></Headings>}.
 * Valid once the root element closes.
 */
public final class HeadingsParser extends BaseFeedHandler {
    public final ArrayList<TableQuery> headings = new ArrayList<>();
    public TableQuery current;

    @Override
    public final void onStartElement(String name, HashMap<String, String> attributes) {
        if (!name.equals("Heading")) {
            return;
        }
        String key = BaseFeedHandler.getAttribute("key", null, attributes);
        // When g_2.n accepts the key, current is cleared, so this heading's title and close are
        // ignored and it never reaches the list.
        if (android.support.v4.media.session.g_2.n(key)) {
            this.current = null;
            return;
        }
        this.current = new TableQuery(key, Exchange.None, null);
        Date updated = this.parseDate("updated", "yyyy/MM/dd HH:mm:ss", attributes);
        if (updated != null) {
            // The time is set only when parseDate returns a date; otherwise the query keeps its
            // own starting value.
            this.current.setLastQueryTime(updated);
        }
    }

    @Override
    public final void onElementText(String name, String text) {
        if (name.equals("Heading") && this.current != null && text != null) {
            this.current.title = text;
        }
    }

    @Override
    public final void onEndElement(String name) {
        switch (name) {
        case "Heading":
            if (this.current != null) {
                // There is no duplicate check: two headings with the same key both land in the
                // list.
                this.headings.add(this.current);
            }
            this.current = null;
            break;
        case "Headings":
            this.valid = true;
            break;
        default:
            break;
        }
    }
}
