// Stand-in for the Paper 1.20 API.
package org.bukkit;

public enum GameMode {
    /**
     * Unlike Bukkit, this stub has no ADVENTURE mode.
     */
    CREATIVE, SURVIVAL, SPECTATOR
}
