package jn.willfrydev.xanticheat.checks.world;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import jn.willfrydev.xanticheat.XAntiCheat;
import jn.willfrydev.xanticheat.checks.Check;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.player.PlayerMoveEvent;

public class Scaffold extends Check implements Listener {

    // Almacenamos las violaciones y los tiempos de colocación de bloques para cada jugador
    private final Map<UUID, Integer> violationLevels = new HashMap<>();
    private final Map<UUID, Long> lastPlaceTime = new HashMap<>();
    private final Map<UUID, Integer> towerStreak = new HashMap<>();

    // Configuración de la detección
    private static final int VL_THRESHOLD = 15; // Número de violaciones para flaggear al jugador
    /**
     * This is the maximum gap in milliseconds between two placements directly under the feet.
     */
    private static final long TOWER_TIME_THRESHOLD = 100L; // Tolerancia en ms para una torre rápida

    public Scaffold(XAntiCheat plugin) {
        super(plugin, "scaffold");
    }

    @EventHandler
    public void onBlockPlace(BlockPlaceEvent event) {
        Player player = event.getPlayer();

        // Verificaciones iniciales para modo creativo y vuelo
        if (player.getGameMode() == GameMode.CREATIVE || player.getAllowFlight() || player.isFlying()) {
            return;
        }

        checkTower(player, event);
        // Both checks run on every placement and add to the same violation counter.
        checkInvalidAngle(player, event);
    }

    @EventHandler
    public void onPlayerMove(PlayerMoveEvent event) {
        // Si el jugador se mueve horizontalmente, reseteamos la racha de torre
        // Esto previene falsos positivos si el jugador no está construyendo una torre vertical
        if (event.getPlayer().isOnGround()) {
            // The streak resets only when a grounded player crosses a block boundary on X or Z.
            // Vertical movement never resets it.
            if (event.getFrom().getBlockX() != event.getTo().getBlockX() || event.getFrom().getBlockZ() != event.getTo().getBlockZ()) {
                towerStreak.put(event.getPlayer().getUniqueId(), 0);
            }
        }
    }

    private void checkTower(Player player, BlockPlaceEvent event) {
        Location playerLoc = player.getLocation();
        Location blockLoc = event.getBlockPlaced().getLocation();

        // Comprobar si el bloque colocado está justo bajo el jugador
        if (playerLoc.getBlockX() == blockLoc.getBlockX() &&
                playerLoc.getBlockZ() == blockLoc.getBlockZ() &&
                playerLoc.getBlockY() - 1 == blockLoc.getBlockY()) {

            long currentTime = System.currentTimeMillis();
            // On the first placement lastTime is 0, so timeDiff equals the current epoch time and
            // can never be under the threshold.
            long lastTime = lastPlaceTime.getOrDefault(player.getUniqueId(), 0L);
            long timeDiff = currentTime - lastTime;

            // Verificación de torre: si el jugador se mueve hacia arriba rápida y consistentemente
            if (player.getVelocity().getY() > 0.0 && timeDiff < TOWER_TIME_THRESHOLD) {
                int streak = towerStreak.getOrDefault(player.getUniqueId(), 0) + 1;
                towerStreak.put(player.getUniqueId(), streak);

                // Aumentamos el VL si la racha de torre es mayor a un umbral
                if (streak > 3) {
                    // A slow placement does not lower the streak. From the 4th fast placement on,
                    // each further one adds a violation.
                    incrementVL(player, "Tower (Speed: " + timeDiff + "ms)");
                }
            }

            // Actualizar el tiempo del último bloque colocado
            lastPlaceTime.put(player.getUniqueId(), currentTime);
        }
    }

    private void checkInvalidAngle(Player player, BlockPlaceEvent event) {
        // In Bukkit, a pitch of 90 means looking straight down.
        float pitch = player.getLocation().getPitch();
        // Un pitch menor a 70 (sin mirar casi en vertical hacia abajo) sugiere scaffold
        if (pitch < 70) {
            Location playerLoc = player.getLocation();
            Location blockLoc = event.getBlockPlaced().getLocation();

            // Comprobar la distancia del jugador al bloque que se está colocando
            double dx = playerLoc.getX() - (blockLoc.getX() + 0.5);
            double dz = playerLoc.getZ() - (blockLoc.getZ() + 0.5);
            // Block locations mark a corner, so adding 0.5 measures to the block's center.
            double horizontalDistance = Math.sqrt(dx * dx + dz * dz);

            // Si el jugador está muy cerca del bloque, lo que es típico del scaffold
            if (horizontalDistance < 0.5 && playerLoc.getY() > blockLoc.getY()) {
                incrementVL(player, "Invalid Angle (Pitch: " + String.format("%.2f", pitch) + ")");
            }
        }
    }

    private void incrementVL(Player player, String reason) {
        int vl = violationLevels.getOrDefault(player.getUniqueId(), 0) + 1;
        violationLevels.put(player.getUniqueId(), vl);

        // The flag fires on the 16th violation, and then the counter starts again at 0.
        if (vl > VL_THRESHOLD) {
            super.flag(player);
            // Resetear el contador de VL para evitar spam de alertas
            violationLevels.put(player.getUniqueId(), 0);
        }
    }
}
