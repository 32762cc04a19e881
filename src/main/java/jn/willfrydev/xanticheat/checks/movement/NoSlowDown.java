package jn.willfrydev.xanticheat.checks.movement;

import jn.willfrydev.xanticheat.XAntiCheat;
import jn.willfrydev.xanticheat.checks.Check;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.player.PlayerMoveEvent;

public class NoSlowDown extends Check {
    public NoSlowDown(XAntiCheat plugin) {
        super(plugin, "noslowdown");
    }

    @EventHandler
    public void onMove(PlayerMoveEvent event) {
        Player player = event.getPlayer();

        // Si el jugador no está usando un objeto, ignorar.
        if (player.getActiveItem().getType() == Material.AIR) return;

        // Comprobación básica de la velocidad mientras usa un objeto.
        if (player.isOnGround() && player.isSprinting()) {
            double offsetX = event.getTo().getX() - event.getFrom().getX();
            double offsetZ = event.getTo().getZ() - event.getFrom().getZ();
            // For example, per-move offsets of 0.15 on X and 0.15 on Z give about 0.212, which is
            // over the limit.
            double horizontalSpeed = Math.sqrt(Math.pow(offsetX, 2) + Math.pow(offsetZ, 2));

            // Una velocidad horizontal mayor a 0.2 mientras usa un objeto es un flag.
            if (horizontalSpeed > 0.2) {
                // Every such move flags on its own. There is no violation counter here, and only
                // grounded sprinting is checked.
                flag(player);
            }
        }
    }
}
