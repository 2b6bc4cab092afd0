/*
 * Maps each modifier to its host chart. Registering a modifier again replaces its host, and
 * unregistering drops the entry.
 */
package chart.services;

import java.util.HashMap;

import app.chart.modifiers.ModifierApi;
import app.chart3.ModifierHost;

/**
 * Remembers which chart each registered modifier works for.
 */
public final class ModifierRegistry {
    public final HashMap<ModifierApi, ModifierHost> hosts = new HashMap<ModifierApi, ModifierHost>();

    public final void register(ModifierHost host, ModifierApi modifier) {
        hosts.put(modifier, host);
    }

    /**
     * Unregistering a modifier that was never registered changes nothing.
     */
    public final void unregister(ModifierApi modifier) {
        hosts.remove(modifier);
    }
}
