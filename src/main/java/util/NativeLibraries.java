/*
 * Loads a native library by name and records the name, so later calls with that name skip loading.
 */
package util;

import java.util.ArrayList;

public final class NativeLibraries {
    public static final ArrayList<String> loadedLibs = new ArrayList<>();

    public static void loadLibrary(String name) {
        if (loadedLibs.contains(name)) {
            return;
        }

        System.loadLibrary(name);
        // The name is recorded only after loadLibrary returns, so a failed load is tried again on
        // the next call.
        loadedLibs.add(name);
    }
}
