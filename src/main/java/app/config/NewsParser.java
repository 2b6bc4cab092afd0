/*
 * Builds one NewsStory per Story element and collects them in document order. The start tag fills
 * the story's id, date and codes from attributes; child text adds the headline, categories and
 * companies to current; the Story close appends it and clears current.
 */
package app.config;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import app.quote3.NewsStory;
import parser.BaseFeedHandler;

/**
 * Reads a news headline list:
 * {@code <News><Story id="..." date="yyyy/MM/dd HH:mm:ss" lang="..." cat="..." subcat="..." source="...">}
 * with {@code <Headline>}, and any number of {@code <Category>} and {@code <Company>} codes, per
 * story. Valid once the root element closes.
 */
public final class NewsParser extends BaseFeedHandler {
    public final ArrayList<NewsStory> stories = new ArrayList<>();
    public NewsStory current;

    @Override
    public final void onStartElement(String name, HashMap<String, String> attributes) {
        if (!name.equals("Story")) {
            return;
        }
        String id = BaseFeedHandler.getAttribute("id", null, attributes);
        // A story whose id g_2.n accepts is skipped whole: current stays null, so its child text
        // and close are ignored.
        if (android.support.v4.media.session.g_2.n(id)) {
            this.current = null;
            return;
        }
        NewsStory story = new NewsStory(id);
        Date date = this.parseDate("date", "yyyy/MM/dd HH:mm:ss", attributes);
        if (date != null) {
            story.setNewsDate(date);
        }
        // These four codes are stored as getAttribute returns them, without a check.
        story.langCode = BaseFeedHandler.getAttribute("lang", null, attributes);
        story.catId = BaseFeedHandler.getAttribute("cat", null, attributes);
        story.subCatId = BaseFeedHandler.getAttribute("subcat", null, attributes);
        story.sourceCode = BaseFeedHandler.getAttribute("source", null, attributes);
        this.current = story;
    }

    @Override
    public final void onElementText(String name, String text) {
        NewsStory story = this.current;
        if (story == null || text == null) {
            return;
        }
        switch (name) {
        case "Headline":
            story.headline = text;
            break;
        // Category and Company may repeat, and each element adds one code rather than replacing,
        // whereas Headline keeps the last text.
        case "Category":
            story.addCategoryId(text);
            break;
        case "Company":
            // addCompanyIds takes a list, so each Company code is wrapped in a one-element list.
            ArrayList<String> codes = new ArrayList<>();
            codes.add(text);
            story.addCompanyIds(codes);
            break;
        default:
            break;
        }
    }

    @Override
    public final void onEndElement(String name) {
        switch (name) {
        case "Story":
            if (this.current != null) {
                this.stories.add(this.current);
            }
            this.current = null;
            break;
        case "News":
            this.valid = true;
            break;
        default:
            break;
        }
    }
}
