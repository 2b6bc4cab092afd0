/*
 * Builds a list of Security objects from a function-list feed. Each Function start tag opens a new
 * object, its Url and Lang texts fill it, and its end tag appends it to functions. The ID
 * attribute on a Lang start tag selects the language that the next Lang text is stored under, and
 * the Lang end tag resets it. valid is set when TradeFuncEx closes.
 */
package app.config;

import android.support.v4.media.session.g_2;
import app.types.ColumnType;
import parser.BaseFeedHandler;
import app.language.Language;
import app.trade3.Security;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

public final class FunctionListParser extends BaseFeedHandler {

	public final ArrayList functions = new ArrayList();

	public Security currentFunction = null;

	public Language language = Language.None;

	@Override
	public final void onStartElement(String localName, HashMap attributes) {
		switch (localName) {
			case "Function":
				currentFunction = new Security();
				break;
			case "Lang": {
				String langId = getAttribute("ID", null, attributes);
				Language lang = Language.None;
				if (!g_2.n(langId)) {
					// Upper-casing with Locale.US lets "en" and "En" match. An unrecognised ID
					// leaves None, and the Lang text is then dropped.
					switch (langId.toUpperCase(Locale.US)) {
						case "CN":
							lang = Language.SimplifiedChinese;
							break;
						case "EN":
							lang = Language.English;
							break;
						case "TW":
							lang = Language.TraditionalChinese;
							break;
					}
				}
				language = lang;
			}
			break;
		}
	}

	@Override
	public final void onElementText(String currentElement, String elementText) {
		if (elementText == null || currentFunction == null) {
			return;
		}
		switch (currentElement) {
			case "Url":
				// A Url is accepted only when the code is unset or matches ignoring case. A
				// second, different Url is ignored, so the first one wins.
				if (currentFunction.code == null || currentFunction.code.equalsIgnoreCase(elementText)) {
					currentFunction.code = elementText;
					currentFunction.notifyListeners(ColumnType.Url);
				}
				break;
			case "Lang":
				if (language != Language.None) {
					currentFunction.remarks.put(language, elementText);
					currentFunction.notifyListeners(ColumnType.Name);
				}
				break;
		}
	}

	@Override
	public final void onEndElement(String localName) {
		switch (localName) {
			case "Function":
				// Guards against an end tag whose start tag never created an object.
				if (currentFunction != null) {
					functions.add(currentFunction);
					currentFunction = null;
				}
				break;
			case "Lang":
				language = Language.None;
				break;
			case "TradeFuncEx":
				valid = true;
				break;
		}
	}
}
