package app.config2;

import android.support.v4.media.session.g_2;

import java.util.ArrayList;
import java.util.HashMap;

import app.cache.DisplaySettings;
import app.language.Language;
import app.model5.Setting;
import app.quote3.SymbolList;
import app.types.ColumnType;
import app.types.Market;

/**
 * Session-scoped profile manager.
 *
 * HashMap-based profile management for maintaining user profiles within a single app session.
 */
public final class ProfileManager {

    final static String LIST_PLUS_PROFILE_KEY = "1";

    public static boolean isListMode = false;

    public static ProfileManager instance = null;
    public final DisplaySettings appConfig;
    public final ArrayList profileList;
    public final HashMap profilesByKey;

    public ProfileManager() {

        this.appConfig = DisplaySettings.getInstance();
        this.profileList = new ArrayList();
        this.profilesByKey = new HashMap();
    }

    public synchronized static ProfileManager getInstance() {

        if (instance == null)
            instance = new ProfileManager();

        return instance;
    }

    //--------------------------------------------------------------------------

    // Merge a profile into the profile map
    // $param symList the SymbolList to merge
    public final void mergeProfile(SymbolList symList) {

        // An existing profile is updated in place, so holders of the old SymbolList see the new
        // contents. An incoming profile that is not equal to the stored one is ignored.
        synchronized (profilesByKey) {

            // Profiles with a null identity are never stored.
            if (symList.identity != null) {

                SymbolList existingProfile = (SymbolList) profilesByKey.get(symList.identity);

                if (existingProfile != null) {

                    if (symList.equals(existingProfile)) {

                        existingProfile.extras.copyFrom(symList.extras);

                        // copy the active and the editing symbols
                        existingProfile.replaceSymbols(symList.symbols, false);
                        existingProfile.replaceSymbols(symList.editingSymbols, true);

                        // clear the symbol-index map
                        if (existingProfile.symbolIndex.size() > 0) {
                            // The old index is cleared before copying so that no stale entries
                            // survive.
                            existingProfile.symbolIndex.clear();
                        }

                        // copy the idx map
                        if (symList.symbolIndex.size() > 0) {
                            existingProfile.symbolIndex.putAll(symList.symbolIndex);
                        }

                    }

                } else {

                    // The map key is the clone() of the identity, not symList.identity itself.
                    profilesByKey.put((Setting) symList.identity.clone(), symList);

                }
            }
        }
    }

    //--------------------------------------------------------------------------

    // Get the default profile, creating it if needed
    // $return the default profile
    public final SymbolList getDefaultProfile() {

        // VN uses the "default" key, others use the "1" key.
        String defKey = appConfig.regionCode == Market.VN ? "default" : "1";
        SymbolList profile = getProfile(defKey, 4, true);

        // Ensure the profile has a name
        if (!profile.extras.hasText()) {
            profile.extras.put(Language.English, "User Profile");
            profile.notifyListeners(ColumnType.LongName);
        }

        return profile;
    }

    //--------------------------------------------------------------------------

    // Get a profile from the internal Map
    // $param key the lookup key
    // $param createIfNotFound whether to create a new profile if not found
    // $return the profile, or null if not found and not creating
    public final SymbolList getProfile(String key, int category, boolean createIfNotFound) {

        synchronized (profilesByKey) {

            SymbolList symbolList = null;

            if (!g_2.n(key)) {

                // The lookup builds a new Setting, so it relies on Setting's equals and hashCode
                // matching those of the stored identity.
                Setting s = new Setting(key, category);

                // retrieve the profile
                if (profilesByKey.containsKey(s))
                    symbolList = (SymbolList) profilesByKey.get(s);

                // create if not found
                if (symbolList == null && createIfNotFound) {

                    symbolList = new SymbolList(key, category);

                    // The default profile gets a fixed name, others are named by their key
                    final String defSymListName;

                    // The fixed name applies only to "1" in list mode or "default" otherwise.
                    // Every other key, including "1" outside list mode, is named after the key
                    // itself.
                    if (key.equals(isListMode ? LIST_PLUS_PROFILE_KEY : "default")) {

                        defSymListName = isListMode ? "List+" : "User Profile";

                    } else {

                        defSymListName = key;
                    }

                    symbolList.extras.put(Language.English, defSymListName);
                    symbolList.notifyListeners(ColumnType.LongName);

                    // The new profile is stored under its own identity, not under s.
                    profilesByKey.put(symbolList.identity, symbolList);
                }
            }

            // Returns null when the key fails the check, or when the key is absent and create is
            // false.
            return symbolList;
        }
    }

}
