/*
 * saveDefaultConfig leaves an existing config.yml untouched, and reloadConfig then re-reads the
 * file from disk, so edits take effect on each load.
 */
package jn.willfrydev.xanticheat.manager;

import jn.willfrydev.xanticheat.XAntiCheat;

/**
 * Loads config.yml into plugin.getConfig(), saving the default file first when it is absent.
 */
public class SettingsManager {
    private final XAntiCheat plugin;

    public SettingsManager(XAntiCheat plugin) {
        this.plugin = plugin;
    }

    public void load() {
        plugin.saveDefaultConfig();
        plugin.reloadConfig();
    }
}
