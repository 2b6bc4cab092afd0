/*
 * Collects disclaimer text per language from a disclaimer XML document: a language element's id
 * attribute is held until its end tag, and its text is held in disclaimerText. On the end tag, the
 * text is stored in disclaimers when the id is known. valid is set when the closing disclaimer tag
 * is seen.
 */
package app.config;

import app.language.Language;
import java.util.HashMap;
import parser.BaseFeedHandler;
import app.text.LocalizedText;

/**
 * 免责声明解析器
 * <disclaimer>
 */
public final class DisclaimerParser extends BaseFeedHandler {
    public final LocalizedText disclaimers;
    public String languageCode;
    public String disclaimerText;

    public DisclaimerParser() {
        super();

        this.disclaimers = new LocalizedText();
        this.languageCode = null;
        this.disclaimerText = null;
    }

    @Override
    public final void onStartElement(String name, HashMap<String, String> atts) {
        switch (name) {
        case "language":
            this.languageCode = BaseFeedHandler.getAttribute("id", null, atts);
        }
    }

    @Override
    public final void onEndElement(String name) {
        switch (name) {
        case "language":
            final String langCode = this.languageCode;

            Language lang = Language.None;
            if (!android.support.v4.media.session.g_2.n(langCode)) {
                // The code is lower-cased first, so "EN", "Cn" or "TW" also match; any other code
                // stores nothing.
                switch (langCode.toLowerCase()) {
                case "en":
                    lang = Language.English;
                    break;
                case "cn":
                    lang = Language.SimplifiedChinese;
                    break;
                case "tw":
                    lang = Language.TraditionalChinese;
                }
            }
            if (lang != Language.None) {
                String text = this.disclaimerText;
                if (!android.support.v4.media.session.g_2.n(text)) {
                    this.disclaimers.put(lang, text);
                }
            }

            // Both fields are cleared after every language element, so its text cannot attach to
            // the next one.
            this.disclaimerText = null;
            this.languageCode = null;
            break;

        case "disclaimer":
            this.valid = true;
        }
    }

    @Override
    public final void onElementText(String name, String value) {
        switch (name) {
        case "language":
            this.disclaimerText = value;
        }
    }
}
