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

/**
 * Parses rank configuration: each Rank element becomes a Trigger keyed by its Ric and collected in
 * ranks.
 */
public final class RankFeedHandler extends BaseFeedHandler {

    public RankFeedHandler() {
        super();
    }

    @Override
    public final void onStartTag(String name, HashMap attributes) {
        switch (name) {
        default:
            //none, non-processable line.
            break;
        case "Rank":
            // Placeholder key; the Trigger that is kept is rebuilt under the Ric at the end tag.
            this.currentRank = new Trigger("RANK");
            break;
        case "Lang":
            String strLang = getString("ID", null, attributes);
            this.lang = Language.None;
            if (!android.support.v4.media.session.g_2.n(strLang)) {
                // Codes are matched in upper case, so "zh-hk" and "ZH-HK" map alike; unknown codes
                // leave None and their text is not stored.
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
    public final void onText(String name, String text) {
        // Only EnableValuePM and DefaultRank are accepted outside a Rank element; every other case
        // relies on this guard for currentRank being set.
        if ((text != null) && ((this.currentRank != null) || name.equals("EnableValuePM") || name.equals("DefaultRank"))) {
            switch (name) {
            default:
                break;
            case "EnableValuePM":
                NumberUtils.parseBoolean(text);
                break;
            case "Page":
                long page = NumberUtils.parseLong(text);
                if (this.currentRank.lastUpdated != page) {
                    this.currentRank.lastUpdated = page;
                    this.currentRank.markChanged(ColumnType.PageNo);
                }
                break;
            case "ExchangeID":
                short groupID = NumberUtils.parseShort(text, (short)0);
                if (this.currentRank.lowerBound != groupID) {
                    this.currentRank.lowerBound = groupID;
                    this.currentRank.markChanged(ColumnType.GroupID);
                }
                break;
            case "Ric":
                this.ric = text;
                break;
            case "ValuePM":
                short step = NumberUtils.parseShort(text, (short)0);
                if (this.currentRank.step != step) {
                    this.currentRank.step = step;
                    this.currentRank.markChanged(ColumnType.ValuePM);
                }
                break;
            case "SortBy":
                // Empty text gives None while an unrecognized value gives null; either replaces
                // the stored kind when it differs.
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
                if (sortBy != this.currentRank.kind) {
                    this.currentRank.kind = sortBy;
                    this.currentRank.markChanged(ColumnType.SortBy);
                }
                break;
            case "SortDir":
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
                    this.currentRank.markChanged(ColumnType.Order);
                }
                break;
            case "IsDelay":
                boolean enable = NumberUtils.parseBoolean(text);
                if (this.currentRank.enabled != enable) {
                    this.currentRank.enabled = enable;
                    this.currentRank.markChanged(ColumnType.IsDelay);
                }
                // falls through: the language text handling also runs for this tag
            case "Lang":
                if (this.lang != Language.None) {
                    this.currentRank.series.put(this.lang, text);
                    this.currentRank.markChanged(ColumnType.Name);
                }
                break;
            }
        }
    }

    @Override
    public final void onEndTag(String name) {
        switch (name) {
        default:
            //none, non-processable line.
            break;
        case "Rank":
            // A Rank without Ric is not added to ranks.
            if ((android.support.v4.media.session.g_2.n(this.ric) == false) && (this.currentRank != null)) {
                Trigger r = new Trigger(this.ric);
                if (this.currentRank != null) {
                    Trigger current = this.currentRank;
                    // Names are copied only when the series holds values.
                    if (current.series.hasText()) {
                        if (current.series != null) {
                            r.series.copyFrom(current.series);
                        } else {
                            r.series.clear();
                        }
                        r.markChanged(ColumnType.Name);
                    }
                    // MIN_VALUE, None and null mean the field was never set; only set fields are
                    // copied and marked on the rebuilt Trigger.
                    if (current.lastUpdated != Long.MIN_VALUE && r.lastUpdated != current.lastUpdated) {
                        r.lastUpdated = current.lastUpdated;
                        r.markChanged(ColumnType.PageNo);
                    }
                    if (current.lowerBound != Short.MIN_VALUE && r.lowerBound != current.lowerBound) {
                        r.lowerBound = current.lowerBound;
                        r.markChanged(ColumnType.GroupID);
                    }
                    if (current.upperBound != Short.MIN_VALUE && r.upperBound != current.upperBound) {
                        r.upperBound = current.upperBound;
                        r.markChanged(ColumnType.Fid);
                    }
                    if (current.step != Short.MIN_VALUE && r.step != current.step) {
                        r.step = current.step;
                        r.markChanged(ColumnType.ValuePM);
                    }
                    if (current.note != null && (r.note == null || !r.note.equals(current.note))) {
                        r.note = current.note;
                        r.markChanged(ColumnType.ViewType);
                    }
                    if (current.kind != ColumnType.None && r.kind != current.kind) {
                        r.kind = current.kind;
                        r.markChanged(ColumnType.SortBy);
                    }
                    if (current.scope != SortOrder.None && r.scope != current.scope) {
                        r.scope = current.scope;
                        r.markChanged(ColumnType.Order);
                    }
                    // enabled has no unset state, so any difference is always carried over.
                    if (r.enabled != current.enabled) {
                        r.enabled = current.enabled;
                        r.markChanged(ColumnType.IsDelay);
                    }
                }
                this.ranks.add(r);
            }
            // Cleared even for a discarded Rank so its values cannot leak into the next one.
            this.ric         = null;
            this.currentRank = null;
            break;
        case "Config":
            this.succeeded = true;
            break;
        case "Lang":
            // Reset per Lang element, so text arriving outside one is not stored as a name.
            this.lang = Language.None;
            break;
        }
    }

    public final ArrayList ranks = new ArrayList<Trigger>();

    public Trigger  currentRank;
    public Language lang = Language.None;
    public String   ric;
}
