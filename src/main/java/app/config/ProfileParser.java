/*
 * Builds a list of symbol lists from an XML profiles feed, driven by the base feed handler's
 * element callbacks. A WLProfile start element opens a profile, and text for ID, Type, Name and
 * Symbols is kept only while one is open. The end of Type creates the SymbolList from the ID and
 * type seen so far, so names and symbols that arrive before it are dropped. The end of WLProfile
 * stores the list if it is valid and resets the per-profile state. The end of WLProfiles marks the
 * parse valid only when at least one profile was stored.
 */
package app.config;

import parser.BaseFeedHandler;
import app.language.Language;
import app.quote3.SymbolList;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

public final class ProfileParser extends BaseFeedHandler
{
    /**
     * Receives each SymbolList whose isValid() held when its WLProfile element closed, in document
     * order.
     */
    public final ArrayList        profiles  = new ArrayList();
    public SymbolList             SymbolList   = null;
    public String                 currentId = null;
    /**
     * Type code for the profile being parsed; reset to 1 at each profile end, so a profile with no
     * Type text still gets 1.
     */
    public int                    profileType = 1;
    /**
     * Set from the id attribute at each Name start and cleared at each Name end, so it applies
     * only to that element's own text.
     */
    public Language               language  = Language.None;
    public java.lang.Boolean      inProfile = Boolean.FALSE;
    
    @Override
    public void onElementText(String elementName, String value) {
        if (value != null && inProfile.booleanValue()) {
            switch (elementName) {
                case "ID": {
                    currentId = value;
                    break;
                }
                case "Type": {
                    int typeCount;
                    // Matching ignores case through US upper-casing: "futures" becomes "FUTURES"
                    // and gives 6, while empty or unrecognised text gives 1.
                    if (value.length() != 0) {
                        switch (value.toUpperCase(Locale.US)) {
                            default: {
                                typeCount = 1;
                                break;
                            }
                            case "PREDEFINED": {
                                typeCount = 3;
                                break;
                            }
                            case "FUTURES": {
                                typeCount = 6;
                                break;
                            }
                            case "INDEX": {
                                typeCount = 5;
                                break;
                            }
                            case "SERVER": {
                                typeCount = 4;
                                break;
                            }
                        }
                    }
                    else {
                        typeCount = 1;
                    }
                    profileType = typeCount;
                    break;
                }
                case "Name": {
                    final Language language = this.language;
                    // A name is kept only once a valid list exists, the text is non-empty and the
                    // Name element carried one of the three recognised id values.
                    if (SymbolList != null && SymbolList.isValid() && value.length() != 0 && language != Language.None) {
                        SymbolList.extras.put(language, value);
                    }
                    break;
                }
                case "Symbols": {
                    String[] split;
                    // "A,B" adds the two symbols A and B; a value made only of commas splits to an
                    // empty array and adds none.
                    if (value.length() == 0) {
                        split = null;
                    }
                    else {
                        split = value.split(",");
                    }
                    if (SymbolList != null && split != null && split.length > 0) {
                        for (int count = split.length, j = 0; j < count; SymbolList.addSymbol(split[j]), ++j) {}
                    }
                    break;
                }
            }
        }
    }
    
    @Override
    public void onEndElement(final String s) {
        switch (s) {
            default: {
                break;
            }
            case "Type": {
                // Built even when no ID text came before it, in which case the list gets a null
                // id.
                SymbolList = new SymbolList(currentId, profileType);
                break;
            }
            case "Name": {
                language = Language.None;
                break;
            }
            case "WLProfile": {
                if (SymbolList != null && SymbolList.isValid()) {
                    profiles.add(SymbolList);
                }
                SymbolList = null;
                currentId = null;
                profileType = 1;
                inProfile = Boolean.FALSE;
                break;
            }
            case "WLProfiles": {
                // valid is inherited from the base handler; a feed with no stored profile leaves
                // it false.
                valid = (profiles.size() > 0);
                break;
            }
        }
    }
    
    @Override
    public void onStartElement(final String s, final HashMap hashMap) {
        switch (s) {
            case "WLProfile": {
                inProfile = Boolean.TRUE;
                break;
            }
            case "Name": {
                final String languageCode = (String) hashMap.get("id");
                Language language = Language.None;
                if (languageCode != null && languageCode.length() != 0) {
                    switch (languageCode) {
                        case "zh-Hant": {
                            language = Language.TraditionalChinese;
                            break;
                        }
                        case "zh-Hans": {
                            language = Language.SimplifiedChinese;
                            break;
                        }
                        case "en": {
                            language = Language.English;
                            break;
                        }
                    }
                }
                this.language = language;
                break;
            }
        }
    }
}
