package app.text;

import java.util.HashMap;

import app.language.Language;

/**
 * One text in several languages (names, remarks, config texts), keyed by Language. A language
 * with no text of its own reads the English text.
 */
public class LocalizedText {
    /** The app's current language; MarketUtils.setLanguage keeps it in step with the settings. */
    public static Language current = Language.English;

    public final HashMap<Language, String> values = new HashMap<>();

    public LocalizedText() {
    }

    public final void put(Language language, String text) {
        synchronized (this.values) {
            this.values.put(language, text);
        }
    }

    /** The text for language, falling back to English; "" when neither has text. */
    public final String getText(Language language) {
        return this.getText(language, Language.English);
    }

    /** The text for language, else the text for fallback (None means no fallback); else "". */
    public final String getText(Language language, Language fallback) {
        synchronized (this.values) {
            String text = this.values.get(language);
            if ((text == null || text.length() == 0) && fallback != Language.None) {
                text = this.values.get(fallback);
            }
            return text == null ? "" : text;
        }
    }

    /** Whether any language has a non-empty text. */
    public final boolean hasText() {
        synchronized (this.values) {
            for (String text : this.values.values()) {
                if (text != null && text.length() > 0) {
                    return true;
                }
            }
            return false;
        }
    }

    public final void clear() {
        synchronized (this.values) {
            this.values.clear();
        }
    }

    /** Adds other's texts, replacing the texts of the languages other has. */
    public final void putAll(LocalizedText other) {
        synchronized (other.values) {
            HashMap<Language, String> copy = new HashMap<>(other.values);
            synchronized (this.values) {
                this.values.putAll(copy);
            }
        }
    }

    /** A copy with its own map holding the same texts. */
    @Override
    public Object clone() {
        LocalizedText copy = new LocalizedText();
        copy.putAll(this);
        return copy;
    }

    /** Replaces every text with other's. */
    public final void copyFrom(LocalizedText other) {
        if (other == this) {
            return;
        }
        this.clear();
        this.putAll(other);
    }
}
