/*
 * Stores the plugin and the PlayerDataManager it is given but has no methods, so it neither reads
 * nor changes any count.
 */
package jn.willfrydev.xanticheat.manager;

import jn.willfrydev.xanticheat.XAntiCheat;

/**
 * Only built by the plugin; nothing calls it yet.
 */
public class ViolationManager {
    private final XAntiCheat plugin;
    private final PlayerDataManager playerDataManager;

    public ViolationManager(XAntiCheat plugin, PlayerDataManager playerDataManager) {
        this.plugin = plugin;
        this.playerDataManager = playerDataManager;
    }
}
