/*
 * Counts each player's arm swings in a sliding one-second window and flags them when the count
 * exceeds max_cps (default 20). Timestamps are kept in a queue per player UUID, and the queue is
 * dropped when the player quits.
 */
package jn.willfrydev.xanticheat.checks.combat;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.Queue;
import java.util.UUID;

import jn.willfrydev.xanticheat.XAntiCheat;
import jn.willfrydev.xanticheat.checks.Check;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.player.PlayerAnimationEvent;
import org.bukkit.event.player.PlayerAnimationType;
import org.bukkit.event.player.PlayerQuitEvent;

public class AutoClicker extends Check {

    /**
     * Times are in arrival order with the oldest at the head, so pruning only has to inspect the
     * head.
     */
    private final Map<UUID, Queue<Long>> clickTimestamps = new HashMap<>();
    private final int maxCPS;

    public AutoClicker(XAntiCheat plugin) {
        super(plugin, "autoclicker");
        this.maxCPS = plugin.getConfig().getInt("checks.autoclicker.max_cps", 20);
    }

    @EventHandler(priority = EventPriority.MONITOR)
    public void onPlayerAnimation(PlayerAnimationEvent event) {
        // Solo nos interesa el balanceo del brazo (el clic)
        if (event.getAnimationType() != PlayerAnimationType.ARM_SWING) {
            return;
        }

        Player player = event.getPlayer();
        // The first swing creates the player's queue.
        Queue<Long> timestamps = clickTimestamps.computeIfAbsent(player.getUniqueId(), k -> new LinkedList<>());

        long currentTime = System.currentTimeMillis();
        timestamps.add(currentTime);

        // Limpiar timestamps de más de 1 segundo
        while (currentTime - timestamps.peek() > 1000) {
            timestamps.poll();
            if (timestamps.isEmpty()) break;
        }

        // The size is the number of swings in the last second, this one included; with max 20 the
        // 21st swing in the window flags, and every further swing flags while the count stays
        // above 20.
        int cps = timestamps.size();
        if (cps > maxCPS) {
            flag(player, "CPS: " + cps);
        }
    }

    @EventHandler
    public void onQuit(PlayerQuitEvent event) {
        // Stops the map from keeping queues for players who have left.
        clickTimestamps.remove(event.getPlayer().getUniqueId());
    }

    // Sobrecarga de flag; el detalle no se incluye en la alerta
    private void flag(Player player, String detail) {
        super.flag(player);
    }
}
