/*
 * Holds the plugin reference and has no methods, so it changes nothing.
 */
package jn.willfrydev.xanticheat.manager;

import jn.willfrydev.xanticheat.XAntiCheat;

/**
 * Only built by the plugin; nothing calls it yet.
 */
public class GUIManager {
    private final XAntiCheat plugin;

    public GUIManager(XAntiCheat plugin) {
        this.plugin = plugin;
    }
}
