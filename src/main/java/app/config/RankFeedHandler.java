/*
 * Builds a list of Trigger records from a rank configuration feed by reacting to the parser's
 * start, text and end callbacks. A "Rank" start opens a scratch Trigger in currentRank. Text
 * callbacks then fill its page, group, value step, sort column, sort direction, delay flag and
 * per-language names. A "Rank" end copies the filled fields into a fresh Trigger keyed by the Ric
 * text and appends it to ranks. The Lang start sets lang, which the text of the open Lang element
 * uses as the key for a name, and the Lang end resets it; the Config end sets valid.
 */
package app.config;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import app.language.Language;
import app.model4.Trigger;
import parser.BaseFeedHandler;
import app.util.NumberUtils;
import app.types.ColumnType;
import app.types.SortOrder;

public final class RankFeedHandler extends BaseFeedHandler {

    public RankFeedHandler() {
        super();
    }

    @Override
    public final void onStartElement(String name, HashMap attributes) {
        switch (name) {
        default:
            //none, non-processable line.
            break;
        case "Rank":
            // The "RANK" key belongs only to the scratch record used while the element is open;
            // the record that is kept is rebuilt at the Rank end with the Ric text as its key.
            this.currentRank = new Trigger("RANK");
            break;
        case "Lang":
            String strLang = getAttribute("ID", null, attributes);
            // Resetting first means an absent or unlisted ID leaves lang at None, and the Lang
            // text handler then drops the name.
            this.lang = Language.None;
            if (!android.support.v4.media.session.g_2.n(strLang)) {
                // Upper-casing with Locale.US makes the match case-insensitive regardless of the
                // device locale; for example "zh-hk" becomes "ZH-HK" and selects
                // TraditionalChinese.
                String normal = strLang.toUpperCase(Locale.US);
                switch (normal) {
                default:
                    break;
                case "EN":
                    this.lang = Language.English;
                    break;
                case "JA":
                    this.lang = Language.Japanese;
                    break;
                case "VI":
                    this.lang = Language.Vietnam;
                    break;
                case "KO":
                    this.lang = Language.Korean;
                    break;
                case "ZH-CN":
                    this.lang = Language.SimplifiedChinese;
                    break;
                case "ZH-HK":
                    this.lang = Language.TraditionalChinese;
                    break;
                }
            }
            break;
        }
    }

    @Override
    public final void onElementText(String name, String text) {
        // Null text is ignored. Apart from EnableValuePM and DefaultRank, text is also ignored
        // when no Rank element is open, because the remaining cases write into currentRank.
        if ((text != null) && ((this.currentRank != null) || name.equals("EnableValuePM") || name.equals("DefaultRank"))) {
            switch (name) {
            default:
                break;
            case "EnableValuePM":
                NumberUtils.parseBoolean(text);
                break;
            case "Page":
                long page = NumberUtils.parseLong(text);
                // Each field is written, and its listeners notified, only when the parsed value
                // differs from the stored one, so a repeated identical tag fires no change event.
                if (this.currentRank.ts != page) {
                    this.currentRank.ts = page;
                    this.currentRank.notifyListeners(ColumnType.PageNo);
                }
                break;
            case "ExchangeID":
                // Text that does not parse as a short falls back to the default of 0, which is
                // stored in lower as the group ID.
                short groupID = NumberUtils.parseShort(text, (short)0);
                if (this.currentRank.lower != groupID) {
                    this.currentRank.lower = groupID;
                    this.currentRank.notifyListeners(ColumnType.GroupID);
                }
                break;
            case "Ric":
                // The Ric keys the Trigger and is also the list code the pages request (title).
                this.ric = text;
                this.currentRank.title = text;
                break;
            case "ValuePM":
                short step = NumberUtils.parseShort(text, (short)0);
                if (this.currentRank.step != step) {
                    this.currentRank.step = step;
                    this.currentRank.notifyListeners(ColumnType.ValuePM);
                }
                break;
            case "SortBy":
                // sortBy stays None when the text does not enter the switch. Inside the switch, an
                // unlisted code yields null rather than None. For example "pchg" upper-cases to
                // "PCHG" and gives PctChg, while "foo" gives null.
                ColumnType sortBy = ColumnType.None;
                if (!android.support.v4.media.session.g_2.n(text)) {
                    String upper = text.toUpperCase(Locale.US);
                    switch (upper) {
                    default:
                        sortBy = null;
                        break;
                    case "PCHG":// % change
                        sortBy = ColumnType.PctChg;
                        break;
                    case "NETCHG":// net change
                        sortBy = ColumnType.NetChg;
                        break;
                    case "VALUE": // turnover
                        sortBy = ColumnType.Value;
                        break;
                    case "VOLUME": // volume
                        sortBy = ColumnType.Volume;
                        break;
                    case "PFLUCT": // % fluctuation
                        sortBy = ColumnType.PctFluct;
                        break;
                    case "RELVOL": // relative volume
                        sortBy = ColumnType.RelVol;
                        break;
                    }
                }
                // Reference comparison works for enum constants; a null or None result is stored
                // and notified whenever it differs from the current value.
                if (sortBy != this.currentRank.type) {
                    this.currentRank.type = sortBy;
                    this.currentRank.notifyListeners(ColumnType.SortBy);
                }
                break;
            case "SortDir":
                // Unlike SortBy, an unlisted direction such as "X" stays at SortOrder.None; "a"
                // upper-cases to "A" and gives Ascending.
                SortOrder sortDir = SortOrder.None;
                if (!android.support.v4.media.session.g_2.n(text)) {
                    String upperdir = text.toUpperCase(Locale.US);
                    switch (upperdir) {
                    default:
                        sortDir = SortOrder.None;
                        break;
                    case "A":// Ascending
                        sortDir = SortOrder.Ascending;
                        break;
                    case "D": // Descending
                        sortDir = SortOrder.Descending;
                        break;
                    }
                }
                if (sortDir != this.currentRank.scope) {
                    this.currentRank.scope = sortDir;
                    this.currentRank.notifyListeners(ColumnType.Order);
                }
                break;
            case "IsDelay":
                boolean enable = NumberUtils.parseBoolean(text);
                if (this.currentRank.locked != enable) {
                    this.currentRank.locked = enable;
                    this.currentRank.notifyListeners(ColumnType.IsDelay);
                }
                // falls through: the language text handling also runs for this tag
            case "Lang":
                // The name map is keyed by the language chosen at the Lang start. While lang is
                // None, the text is not stored and no Name notification fires.
                if (this.lang != Language.None) {
                    this.currentRank.series.put(this.lang, text);
                    this.currentRank.notifyListeners(ColumnType.Name);
                }
                break;
            }
        }
    }

    @Override
    public final void onEndElement(String name) {
        switch (name) {
        default:
            //none, non-processable line.
            break;
        case "Rank":
            // A record is kept only when a Ric arrived and a Rank is open; otherwise the scratch
            // state is discarded by the resets after this block.
            if ((android.support.v4.media.session.g_2.n(this.ric) == false) && (this.currentRank != null)) {
                // The kept Trigger is a new object keyed by the Ric. Each field is copied from the
                // scratch record one by one, and each copy fires its own listener notification.
                Trigger r = new Trigger(this.ric);
                if (this.currentRank != null) {
                    Trigger current = this.currentRank;
                    if (current.series.hasText()) {
                        if (current.series != null) {
                            r.series.copyFrom(current.series);
                        } else {
                            r.series.clear();
                        }
                        r.notifyListeners(ColumnType.Name);
                    }
                    // A scratch value equal to Long.MIN_VALUE or Short.MIN_VALUE is not copied, so
                    // those values are treated as not set for page, group, upper bound and step.
                    if (current.ts != Long.MIN_VALUE && r.ts != current.ts) {
                        r.ts = current.ts;
                        r.notifyListeners(ColumnType.PageNo);
                    }
                    if (current.lower != Short.MIN_VALUE && r.lower != current.lower) {
                        r.lower = current.lower;
                        r.notifyListeners(ColumnType.GroupID);
                    }
                    if (current.upper != Short.MIN_VALUE && r.upper != current.upper) {
                        r.upper = current.upper;
                        r.notifyListeners(ColumnType.Fid);
                    }
                    if (current.step != Short.MIN_VALUE && r.step != current.step) {
                        r.step = current.step;
                        r.notifyListeners(ColumnType.ValuePM);
                    }
                    // The title, which holds the Ric text, is copied when it is non-null and
                    // differs from the new record's title, and is reported under ViewType.
                    if (current.title != null && (r.title == null || !r.title.equals(current.title))) {
                        r.title = current.title;
                        r.notifyListeners(ColumnType.ViewType);
                    }
                    // A None sort column or direction is not copied. A null sort column from an
                    // unlisted SortBy code is not None, so it still reaches the difference check.
                    if (current.type != ColumnType.None && r.type != current.type) {
                        r.type = current.type;
                        r.notifyListeners(ColumnType.SortBy);
                    }
                    if (current.scope != SortOrder.None && r.scope != current.scope) {
                        r.scope = current.scope;
                        r.notifyListeners(ColumnType.Order);
                    }
                    // The delay flag has no not-set marker, so it is copied whenever it differs.
                    if (r.locked != current.locked) {
                        r.locked = current.locked;
                        r.notifyListeners(ColumnType.IsDelay);
                    }
                }
                // ranks grows in feed order, holding one entry per accepted Rank element.
                this.ranks.add(r);
            }
            // Clearing both means a later Rank element without its own Ric text cannot reuse this
            // one's key or fields.
            this.ric         = null;
            this.currentRank = null;
            break;
        case "Config":
            // This handler sets valid only on the closing Config element.
            this.valid = true;
            break;
        case "Lang":
            // Because lang is cleared here, IsDelay text that falls through reaches the name map
            // only while a recognized Lang element is still open.
            this.lang = Language.None;
            break;
        }
    }

    /**
     * Raw list of Trigger objects, filled only by the Rank end handler.
     */
    public final ArrayList ranks = new ArrayList<Trigger>();

    /**
     * Scratch record for the Rank element being parsed; it is null between Rank elements.
     */
    public Trigger  currentRank;
    public Language lang = Language.None;
    /**
     * Ric text of the open Rank, used as the key of the record built at its end.
     */
    public String   ric;
}
