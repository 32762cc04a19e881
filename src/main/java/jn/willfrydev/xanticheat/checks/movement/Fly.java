package jn.willfrydev.xanticheat.checks.movement;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import jn.willfrydev.xanticheat.XAntiCheat;
import jn.willfrydev.xanticheat.checks.Check;

import org.bukkit.GameMode;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.potion.PotionEffectType;

/**
 * Per-player state lives in plain HashMaps keyed by UUID. Entries are cleared only by
 * resetPlayerData, which runs when the player is on the ground or in liquid, on a climbable block
 * or over slime.
 */
public class Fly extends Check implements Listener {

    // Almacenamos la letalidad de las violaciones por jugador
    private final Map<UUID, Integer> violationLevels = new HashMap<>();
    /**
     * This holds the vertical change from the previous airborne move. A missing entry is read as
     * 0.0.
     */
    private final Map<UUID, Double> lastYDiff = new HashMap<>();
    private final Map<UUID, Integer> ticksInAir = new HashMap<>();

    // Configuración de la detección
    private static final int VL_THRESHOLD = 20; // Umbral de violaciones para flaggear al jugador
    private static final double GRAVITY_ACCELERATION = 0.08; // Aceleración de la gravedad de Minecraft
    private static final double AIR_FRICTION = 0.98; // Fricción en el aire de Minecraft

    public Fly(XAntiCheat plugin) {
        super(plugin, "fly");
    }

    @EventHandler
    public void onMove(PlayerMoveEvent event) {
        Player player = event.getPlayer();

        // --- Verificaciones Iniciales ---
        if (player.getGameMode() == GameMode.CREATIVE || player.getGameMode() == GameMode.SPECTATOR || player.getAllowFlight() || player.isInsideVehicle() || player.hasPotionEffect(PotionEffectType.LEVITATION) || player.isGliding()) {
            // Exempt states return without resetting anything, so the air tick count carries on
            // from where it stopped.
            return;
        }

        // --- Verificar si el jugador está en un estado válido ---
        if (isInLiquid(player) || isOnClimbable(player) || isNearSlimeBlock(player)) {
            resetPlayerData(player.getUniqueId());
            return;
        }

        double yDiff = event.getTo().getY() - event.getFrom().getY();
        boolean isOnGround = player.isOnGround();

        if (!isOnGround) {
            // Incrementar el contador de ticks en el aire
            int airTicks = ticksInAir.getOrDefault(player.getUniqueId(), 0) + 1;
            ticksInAir.put(player.getUniqueId(), airTicks);

            // Dar al jugador algunos ticks para que el salto se estabilice antes de empezar a verificar
            if (airTicks > 5) {
                // Only moves after more than 5 consecutive airborne ones are checked. For example,
                // with lastDiff -0.2 the prediction is (-0.2 - 0.08) * 0.98 = -0.2744, so a yDiff
                // of -0.1 falls slower than predicted and counts as Glide.
                double lastDiff = lastYDiff.getOrDefault(player.getUniqueId(), 0.0);

                // **Predicción de caída**
                double predictedFall = (lastDiff - GRAVITY_ACCELERATION) * AIR_FRICTION;

                // --- Comprobación de Ascensión Sospechosa ---
                if (yDiff > 0 && lastDiff > 0) {
                    // Two rising moves in a row, both after the grace ticks, count as Ascension.
                    incrementVL(player, "Ascension");
                }

                // --- Comprobación de Planeo (Glide) ---
                if (yDiff < 0 && predictedFall < yDiff - 0.01) {
                    incrementVL(player, "Glide");
                }
            }

            // Guardar la diferencia de Y para el siguiente tick
            lastYDiff.put(player.getUniqueId(), yDiff);
        } else {
            // El jugador está en el suelo, reiniciar sus datos
            resetPlayerData(player.getUniqueId());
        }
    }

    private void incrementVL(Player player, String type) {
        int vl = violationLevels.getOrDefault(player.getUniqueId(), 0) + 1;
        violationLevels.put(player.getUniqueId(), vl);

        // The 21st violation flags the player, then the level goes back to 0.
        if (vl > VL_THRESHOLD) {
            flag(player);
            // Reiniciar las violaciones para evitar spam.
            violationLevels.put(player.getUniqueId(), 0);
        }
    }

    private void resetPlayerData(UUID uuid) {
        ticksInAir.remove(uuid);
        lastYDiff.remove(uuid);
        // Reducir la letalidad poco a poco cuando el jugador está en tierra
        int vl = violationLevels.getOrDefault(uuid, 0);
        // Each grounded move lowers the level by one, and it never goes below zero.
        if (vl > 0) {
            violationLevels.put(uuid, vl - 1);
        }
    }

    private boolean isInLiquid(Player player) {
        Material blockType = player.getLocation().getBlock().getType();
        return blockType == Material.WATER || blockType == Material.LAVA;
    }

    private boolean isOnClimbable(Player player) {
        Material blockType = player.getLocation().getBlock().getType();
        return blockType == Material.LADDER || blockType == Material.VINE;
    }

    private boolean isNearSlimeBlock(Player player) {
        // Verificar bloques en un radio pequeño debajo del jugador
        for (int i = 0; i < 3; i++) {
            // i = 0, 1, 2 checks the block at the feet and the two blocks below it.
            if (player.getLocation().subtract(0, i, 0).getBlock().getType() == Material.SLIME_BLOCK) {
                return true;
            }
        }
        return false;
    }
}
