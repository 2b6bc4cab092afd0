/*
 * Builds a single NewsStory from the root's id and the Content text; valid reports whether a story
 * with an accepted id was read.
 */
package app.config;

import java.util.HashMap;

import app.quote3.NewsStory;
import parser.BaseFeedHandler;

/**
 * Reads one news story: {@code <NewsStory id="..."><Content>text</Content></NewsStory>}. Valid
 * once the root element closes with an id.
 */
public final class NewsStoryParser extends BaseFeedHandler {
    public NewsStory story;

    @Override
    public final void onStartElement(String name, HashMap<String, String> attributes) {
        if (name.equals("NewsStory")) {
            String id = BaseFeedHandler.getAttribute("id", null, attributes);
            this.story = android.support.v4.media.session.g_2.n(id) ? null : new NewsStory(id);
        }
    }

    @Override
    public final void onElementText(String name, String text) {
        if (name.equals("Content") && this.story != null && text != null) {
            this.story.content = text;
        }
    }

    @Override
    public final void onEndElement(String name) {
        if (name.equals("NewsStory")) {
            // valid stays false when g_2.n accepted the id, even though the root closed, so story
            // is non-null whenever valid is true.
            this.valid = this.story != null;
        }
    }
}
