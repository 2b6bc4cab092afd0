/*
 * Reads group and index listings from a Config XML document. Each Group or Index start tag opens a
 * working ListingEntry in current, and the text of its child elements fills that entry and ric. On
 * the end tag, a new ListingEntry keyed by the RIC is built from the working one and appended to
 * groups or indexes. Lang elements set language so their text becomes a localized name, and valid
 * is set when the closing Config tag is seen.
 */
package app.config;

import app.language.Language;
import app.model4.ListingEntry;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import parser.BaseFeedHandler;
import app.util.NumberUtils;
import app.text.LocalizedText;
import app.types.ColumnType;

public final class GroupIndexParser extends BaseFeedHandler {
    public final ArrayList<ListingEntry> groups;
    public final ArrayList<ListingEntry> indexes;

    public String defaultRic;

    /**
     * Working entry for the open Group or Index; null between them, which makes onElementText
     * ignore all text.
     */
    public ListingEntry current;
    public Language language;
    /**
     * Ric text of the open element; it becomes the key of the stored entry and is reset on each
     * Group or Index end tag.
     */
    public String ric;

    public GroupIndexParser() {
        super();

        this.groups = new ArrayList<>();
        this.indexes = new ArrayList<>();
        this.defaultRic = null;

        this.current = null;
        this.language = Language.None;
        this.ric = null;
    }

    @Override
    public final void onStartElement(String uri, HashMap<String, String> atts) {
        switch (uri) {
        case "Group":
            // The "GROUP" and "INDEX" keys are placeholders; the stored entry is keyed by ric at
            // the end tag.
            this.current = new ListingEntry("GROUP");
            break;

        case "Index":
            this.current = new ListingEntry("INDEX");
            break;

        case "Lang":
            String id = BaseFeedHandler.getAttribute("ID", null, atts);
            Language language = Language.None;
            if (!android.support.v4.media.session.g_2.n(id)) {
                // Upper-cased in the US locale, so "zh-cn" and "ZH-CN" both give
                // SimplifiedChinese, and an unknown ID gives None.
                switch (id.toUpperCase(Locale.US)) {
                case "EN":
                    language = Language.English;
                    break;
                case "ZH-CN":
                    language = Language.SimplifiedChinese;
                    break;
                case "ZH-HK":
                    language = Language.TraditionalChinese;
                }
            }
            this.language = language;
        }
    }

    @Override
    public final void onEndElement(String name) {
        switch (name) {
        case "Group":
        case "Index": {
            boolean isGroup = name.equals("Group");
            // a group without its own RIC is keyed by its group id
            if (android.support.v4.media.session.g_2.n(this.ric) && isGroup && this.current != null) {
                // E.g. a group whose GroupID text was 7 is stored as "GROUP-7"; an Index without a
                // Ric is dropped, since only groups get this key.
                this.ric = String.format(Locale.US, "GROUP-%d", this.current.groupId);
            }
            if (!android.support.v4.media.session.g_2.n(this.ric) && this.current != null) {
                ListingEntry pat = new ListingEntry(this.ric);
                if (this.current != null) {
                    if (this.current.name.hasText()) {
                        LocalizedText text = this.current.name;
                        if (text != null) {
                            pat.name.copyFrom(text);
                        } else {
                            pat.name.clear();
                        }
                        pat.notifyListeners(ColumnType.Name);
                    }
                    long pgNo = this.current.pageNo;
                    // Long.MIN_VALUE here and -32768 (Short.MIN_VALUE) below act as unset markers,
                    // so such values are not carried over.
                    if (pgNo != Long.MIN_VALUE && pat.pageNo != pgNo) {
                        pat.pageNo = pgNo;
                        pat.notifyListeners(ColumnType.PageNo);
                    }
                    short groupID = this.current.groupId;
                    if (groupID != -32768 && pat.groupId != groupID) {
                        pat.groupId = groupID;
                        pat.notifyListeners(ColumnType.GroupID);
                    }
                    String ulySym = this.current.underlyingSymbol;
                    if (ulySym != null) {
                        String patten = pat.underlyingSymbol;
                        if (patten == null || !patten.equals(ulySym)) {
                            pat.underlyingSymbol = ulySym;
                            pat.notifyListeners(ColumnType.UdrlySymbol);
                        }
                    }
                    boolean showBsBar = this.current.showBsBar;
                    // The two flags are carried over whenever they differ, with listeners told of
                    // each changed column.
                    if (pat.showBsBar != showBsBar) {
                        pat.showBsBar = showBsBar;
                        pat.notifyListeners(ColumnType.ShowBSBar);
                    }
                    boolean showWrt = this.current.showWarrant;
                    if (pat.showWarrant != showWrt) {
                        pat.showWarrant = showWrt;
                        pat.notifyListeners(ColumnType.ShowWarrant);
                    }
                }
                (isGroup ? this.groups : this.indexes).add(pat);
            }
            // Cleared even when nothing was stored, so the next element starts without a leftover
            // Ric or entry.
            this.ric     = null;
            this.current = null;
            break;
        }
        case "Lang":
            // Back to None, so Lang text outside a Lang element with a recognised ID is not
            // stored.
            this.language = Language.None;
            break;

        case "Config":
            this.valid = true;
        }
    }

    @Override
    public final void onElementText(String name, String value) {
        if (value != null) {
            // All text, including DefaultRic, is taken only while a Group or Index is open.
            if (this.current != null) {
                switch (name) {
                case "DefaultRic":
                    this.defaultRic = value;
                    break;

                case "Ric":
                    this.ric = value;
                    break;

                case "Lang":
                    // Lang text becomes the working entry's name in the language from the Lang
                    // element's ID attribute.
                    if (this.language != Language.None) {
                        ListingEntry ent = this.current;
                        Language lang = this.language;
                        if (lang != Language.None) {
                            ent.name.put(lang, value);
                            ent.notifyListeners(ColumnType.Name);
                        }
                    }
                    break;

                case "Page": {
                    ListingEntry pat = this.current;
                    long pgNo = NumberUtils.parseLong(value);
                    if (pat.pageNo != pgNo) {
                        pat.pageNo = pgNo;
                        pat.notifyListeners(ColumnType.PageNo);
                    }
                    break;
                }
                case "GroupID": {
                    ListingEntry pat = this.current;
                    // Unparsable text gives 0, so such a group without a Ric would be keyed
                    // "GROUP-0".
                    short gruID = NumberUtils.parseShort(value, (short) 0);
                    if (pat.groupId != gruID) {
                        pat.groupId = gruID;
                        pat.notifyListeners(ColumnType.GroupID);
                    }
                    break;
                }
                case "Udrly": {
                    ListingEntry pat = this.current;
                    String news = pat.underlyingSymbol;
                    // As with the other fields, the value is applied and announced only when it
                    // differs from what the entry already holds.
                    if (news == null || !news.equals(value)) {
                        pat.underlyingSymbol = value;
                        pat.notifyListeners(ColumnType.UdrlySymbol);
                    }
                    break;
                }
                case "ShowBSBar": {
                    ListingEntry pat = this.current;
                    boolean showBsBar = NumberUtils.parseBoolean(value);
                    if (pat.showBsBar != showBsBar) {
                        pat.showBsBar = showBsBar;
                        pat.notifyListeners(ColumnType.ShowBSBar);
                    }
                    break;
                }
                case "ShowWarrant": {
                    ListingEntry pat = this.current;
                    boolean showWrt = NumberUtils.parseBoolean(value);
                    if (pat.showWarrant != showWrt) {
                        pat.showWarrant = showWrt;
                        pat.notifyListeners(ColumnType.ShowWarrant);
                    }
                }
                }
            }
        }
    }
}
