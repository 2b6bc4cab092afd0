/*
 * Holds a trigger whose equality and hash depend only on its id. It also carries range fields, a
 * scope, a column type and a localized series text that describe() turns into a label.
 */
package app.model4;

import java.util.Locale;

import android.support.v4.media.session.g_2;

import app.api.MarketUtils;

import app.delegate.StringRes;

import app.language.Language;

import app.text.LocalizedText;

import app.types.ColumnType;
import app.types.SortOrder;

import app.ui2.ObserverRegistry;

public final class Trigger extends ObserverRegistry {

    public final String id;
    public long ts = Long.MIN_VALUE;
    public LocalizedText series = new LocalizedText();

    public short lower = -32768, upper = -32768, step = -32768;
    public String title = null;
    public SortOrder scope = SortOrder.None;
    public ColumnType type = ColumnType.None;

    public boolean locked = false;

    public Trigger() {
        super();
        this.id = "";
    }

    public Trigger(String v) {
        // When the g_2.n check holds for the argument, the id becomes the empty string instead.
        this.id = g_2.n(v) ? "" : v;
    }

    @Override
    public final Object clone() {
        Trigger result = (Trigger)super.clone();
        result.series = (LocalizedText)this.series.clone();
        return result;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj instanceof Trigger) {
            Trigger other = (Trigger)obj;
            // The other id must fail the g_2.n check, so two triggers with empty ids are never
            // equal.
            if (!g_2.n(other.id) && other.id.equals(this.id))
                return true;
        }

        return false;
    }

    @Override
    public final int hashCode() {
        // Formatting with %s yields the id text itself, so the hash matches that of the id string.
        String result = String.format(Locale.US, "%s", this.id);
        return result.hashCode();
    }

    /**
     * @noinspection UnusedReturnValue
     */
    public final String describe(Language lang, boolean appendDelay) {
        StringBuilder capdown = new StringBuilder();

        String customSearch = this.series.getText(lang);
        // Returns an empty string when lang is None or the series text passes the g_2.n check.
        // With series text S and delay label D, the result is "S (D)".
        if (lang != Language.None && !g_2.n(customSearch)) {
            capdown.append(customSearch);
            if (appendDelay) {
                customSearch = MarketUtils.getStringRes(StringRes.LBL_DELAY);
                capdown.append(String.format(Locale.US, " (%s)", customSearch));
            }
        }

        return capdown.toString();
    }
}
