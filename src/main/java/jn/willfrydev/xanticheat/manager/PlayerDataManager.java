/*
 * Counts violations in a map of per-player maps keyed by check name. A count is 0 when absent,
 * rises by one per flag and is reset to 0 rather than removed.
 */
package jn.willfrydev.xanticheat.manager;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import jn.willfrydev.xanticheat.XAntiCheat;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerQuitEvent;

/**
 * Violation counts per player and check name. A player's counts are dropped when they quit.
 */
public class PlayerDataManager implements Listener {
    private final Map<UUID, Map<String, Integer>> violations = new HashMap<>();

    public PlayerDataManager(XAntiCheat plugin) {
    }

    public void addViolation(Player player, String checkName) {
        // merge adds 1 to an existing count or stores 1 for a new check name.
        violations.computeIfAbsent(player.getUniqueId(), k -> new HashMap<>()).merge(checkName, 1, Integer::sum);
    }

    public int getViolations(Player player, String checkName) {
        // Reading never creates entries, so an unknown player or check gives 0.
        return violations.getOrDefault(player.getUniqueId(), Map.of()).getOrDefault(checkName, 0);
    }

    public void clearViolations(Player player, String checkName) {
        violations.computeIfAbsent(player.getUniqueId(), k -> new HashMap<>()).put(checkName, 0);
    }

    @EventHandler
    public void onQuit(PlayerQuitEvent event) {
        violations.remove(event.getPlayer().getUniqueId());
    }
}
