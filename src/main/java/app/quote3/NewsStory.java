/*
 * Holds one news story keyed by an immutable id: category and company id lists, headline, language
 * code, news and take dates, content, category and subcategory ids, type, flag and source code.
 * Setters and copyFrom write a field only when its value changes and then notify listeners with
 * the matching ColumnType. Equality needs the other story's id to pass the g_2.n check and to
 * match this id, except that a story always equals itself. clone locks each id list while copying
 * it and gives the copy its own dates.
 */
package app.quote3;

import java.util.ArrayList;
import java.util.Date;

import android.support.v4.media.session.g_2;

import app.ui2.ObserverRegistry;

import app.util.DateUtils;

import app.types.ColumnType;

import market.NewsChannel;

/** A NewsStory stores the story id, category and company ids, headline, dates and content. */
public final class NewsStory extends ObserverRegistry {

    /** This news story is uniquely identified by this ID. */
    public final String id;

    @Override
    public final Object clone() {
        NewsStory copy = (NewsStory)super.clone();
        // Each lock keeps a concurrent add or clear on the same list from changing it in the
        // middle of the copy.
        synchronized(categoryIds) { copy.categoryIds = new ArrayList<String>(categoryIds); }
        synchronized(companyIds) { copy.companyIds = new ArrayList<String>(companyIds); }
        copy.newsDate = (Date)newsDate.clone();
        copy.takeDate = (Date)takeDate.clone();
        return copy;
    }
    @Override
    public final boolean equals(Object o) {
        Boolean val = false;
        if(o == this) { return true; }
        if(o != null && o instanceof NewsStory) { String strID = ((NewsStory)o).id;
            if(!g_2.n(strID) && strID.equals(id)) { val = true; }
        }
        return val;
    }

    public NewsStory() { super();
        id = ""; }

    public NewsStory(String strID) { super();

        if(g_2.n(strID)) { strID = ""; } // Do not accept null/invalid string-ID

        id = strID; }

    /** Category IDs. */
    public ArrayList<String> categoryIds = new ArrayList<String>();
    /**
     * Replaces the whole list with at most one id: the list is cleared, then val is added if
     * g_2.n(val) is false. Listeners hear CategoryIDs if anything was cleared or added.
     */
    public final void addCategoryId(String val) { boolean copied = false;
        synchronized(categoryIds) {
            if(categoryIds.size() > 0) {
                categoryIds.clear(); copied = true; }
            if(!g_2.n(val) && !categoryIds.contains(val)) {
                categoryIds.add(val); copied = true; } }
        if(copied) { notifyListeners(ColumnType.CategoryIDs); } }

    /** Company IDs. */
    public ArrayList<String> companyIds = new ArrayList<String>();
    /**
     * Replaces the list with val's ids, skipping ids for which g_2.n is true and skipping
     * duplicates, so [X, X, Y] becomes [X, Y]. A null or empty val only clears the list.
     */
    public final void addCompanyIds(ArrayList<String> val) { boolean copied = false;
        synchronized(companyIds) {
            if(companyIds.size() > 0) {
                companyIds.clear(); copied = true; }
            if(val != null && val.size() > 0) {
                for(String id : val) {
                    if(!g_2.n(id) && !companyIds.contains(id)) {
                        companyIds.add(id); copied = true; }
                }
            }
        }
        if(copied) { notifyListeners(ColumnType.CompanyIDs); }
    }

    public String headline = null;

    public String langCode = null;

    public Date newsDate = DateUtils.emptyDate();
    public final void setNewsDate(Date val) {
        // A null date is treated as the empty date, so passing null clears a set date.
        if(val == null) { val = DateUtils.emptyDate(); }
        if(!newsDate.equals(val)) {
            newsDate.setTime(val.getTime());
            notifyListeners(ColumnType.NewsDate);
        }
    }
    /** Story content */
    public String content = null;
    public final void setContent(String strText) {
        // The new text is stored and announced unless both strings are non-null and equal; a null
        // on either side always counts as a change.
        if(content == null || strText == null || !content.equals(strText)) {
            content = strText;
            notifyListeners(ColumnType.StoryContent);
        }
    }

    public Date takeDate = DateUtils.emptyDate();
    public final void setTakeDate(Date val) {
        if(val == null) { val = DateUtils.emptyDate(); }
        if(!takeDate.equals(val)) {
            takeDate.setTime(val.getTime());
            notifyListeners(ColumnType.TakeDate);
        }
    }

    public String catId = null;

    public String subCatId = null;

    public NewsChannel type = NewsChannel.None;

    public boolean flag = false;
    public String sourceCode = null;

    /** Copies the set values of the given NewsStory object */
    public final void copyFrom(NewsStory r) {
        // An empty category list in r keeps this story's ids; otherwise they are replaced by r's
        // ids, filtered the same way addCompanyIds filters company ids.
        if(r.categoryIds.size() > 0) { 
            ArrayList<String> cids = r.categoryIds;
            boolean copied = false;
            synchronized(this.categoryIds) {
                if(this.categoryIds.size() > 0) {
                    this.categoryIds.clear(); copied = true;
                }
                if(cids != null && cids.size() > 0) {
                    for (String cid : cids) {
                        if (!g_2.n(cid) && !this.categoryIds.contains(cid)) {
                            this.categoryIds.add(cid); copied = true; }
                    }
                }
            }
            if(copied) { notifyListeners(ColumnType.CategoryIDs); }
        }
        if(r.companyIds.size() > 0) { addCompanyIds(r.companyIds); }
        // For each string field, a null in r keeps the current value, and only a different
        // non-null value is copied and announced.
        String headline = r.headline;
        if(headline != null && (this.headline == null || !this.headline.equals(headline))) {
            this.headline = headline; notifyListeners(ColumnType.Headline); }
        String langCode = r.langCode;
        if(langCode != null && (this.langCode == null || !this.langCode.equals(langCode))) {
            this.langCode = langCode; notifyListeners(ColumnType.LangCode); }
        // Empty dates in r leave this story's dates as they are.
        if(!DateUtils.isEmpty(r.newsDate)) { setNewsDate(r.newsDate); }
        if(!DateUtils.isEmpty(r.takeDate)) { setTakeDate(r.takeDate); }
        String catId = r.catId;
        if(catId != null && (this.catId == null || !this.catId.equals(catId))) {
            this.catId = catId; notifyListeners(ColumnType.CatID); }
        String subCatId = r.subCatId;
        if(subCatId != null && (this.subCatId == null || !this.subCatId.equals(subCatId))) {
            this.subCatId = subCatId; notifyListeners(ColumnType.SubCatID); }
        // type and flag are always taken from r and raise no notification.
        type = r.type; flag = r.flag;
        String sourceCode = r.sourceCode;
        if(sourceCode != null && (this.sourceCode == null || !this.sourceCode.equals(sourceCode))) {
            this.sourceCode = sourceCode; notifyListeners(ColumnType.SourceCode); }
    }
}
