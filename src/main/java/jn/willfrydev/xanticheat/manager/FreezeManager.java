/*
 * Tracks frozen players in a set of UUIDs, and its move handler cancels every move of a frozen
 * player that changes x, y or z. freezePlayer and unfreezePlayer only add and remove the UUID, so
 * a player stays frozen after quitting until unfreezePlayer is called.
 */
package jn.willfrydev.xanticheat.manager;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerMoveEvent;

/**
 * Frozen players, kept by UUID. A frozen player can look around but not change position.
 */
public class FreezeManager implements Listener {
    private final Set<UUID> frozenPlayers = new HashSet<>();

    public void freezePlayer(Player player) {
        frozenPlayers.add(player.getUniqueId());
    }

    public void unfreezePlayer(Player player) {
        frozenPlayers.remove(player.getUniqueId());
    }

    public boolean isFrozen(Player player) {
        return frozenPlayers.contains(player.getUniqueId());
    }

    @EventHandler
    public void onMove(PlayerMoveEvent event) {
        if (!isFrozen(event.getPlayer())) return;

        Location from = event.getFrom();
        Location to = event.getTo();
        // The comparison is exact, so a pure turn of the head passes while a step of 1 on x is
        // cancelled.
        if (from.getX() != to.getX() || from.getY() != to.getY() || from.getZ() != to.getZ()) {
            event.setCancelled(true);
        }
    }
}
