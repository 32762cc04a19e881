package jn.willfrydev.xanticheat.checks.movement;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import jn.willfrydev.xanticheat.XAntiCheat;
import jn.willfrydev.xanticheat.checks.Check;

import org.bukkit.GameMode;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerMoveEvent;

public class NoFall extends Check implements Listener {

    // Almacenamos la letalidad de las violaciones
    private final Map<UUID, Integer> violationLevels = new HashMap<>();

    // Configuración de la detección
    private static final double FALL_DISTANCE_THRESHOLD = 3.5; // Distancia mínima de caída para verificar
    private static final int VL_THRESHOLD = 10; // Umbral de violaciones para flaggear al jugador

    public NoFall(XAntiCheat plugin) {
        super(plugin, "nofall");
    }

    @EventHandler
    public void onMove(PlayerMoveEvent event) {
        Player player = event.getPlayer();

        // Having any "teleporting" metadata on the player is enough to exempt them.
        if (player.getGameMode() == GameMode.CREATIVE || player.getGameMode() == GameMode.SPECTATOR || player.getAllowFlight() || player.isFlying() || player.isInsideVehicle() || player.hasMetadata("teleporting")) {
            return;
        }

        // Comprobar si el jugador está cerca de un bloque que anule el daño por caída (ej: agua, lava, telaraña)
        if (isNearFallDamageNegatingBlock(player)) {
            return;
        }

        // La lógica clave: si el jugador está en el suelo pero conserva una distancia de caída alta,
        // el daño por caída no se ha aplicado.
        double fallDistance = player.getFallDistance();
        boolean isOnGround = player.isOnGround();

        // The comparison is strict, so landing with a fall distance of exactly 3.5 is not counted.
        if (fallDistance > FALL_DISTANCE_THRESHOLD && isOnGround) {
            int vl = violationLevels.getOrDefault(player.getUniqueId(), 0) + 1;
            violationLevels.put(player.getUniqueId(), vl);

            // The flag fires on the 11th counted landing. Removing the entry makes the next count
            // start again at 1.
            if (vl > VL_THRESHOLD) {
                flag(player);
                // Resetear el VL después del flag para evitar spam
                violationLevels.remove(player.getUniqueId());
            }
        } else if (fallDistance == 0) {
            // Reducir la letalidad gradualmente cuando el jugador no está cayendo
            int vl = violationLevels.getOrDefault(player.getUniqueId(), 0);
            // The level decays only when fall distance is exactly 0. Values between 0 and 3.5
            // leave it unchanged.
            if (vl > 0) {
                violationLevels.put(player.getUniqueId(), vl - 1);
            }
        }
    }

    private boolean isNearFallDamageNegatingBlock(Player player) {
        // Obtenemos el bloque en el que el jugador se encuentra
        Block block = player.getLocation().getBlock();

        // Verificamos el bloque actual y el de debajo
        for (int i = 0; i < 2; i++) {
            // i = 0 is the block at the feet and i = 1 is the block under it.
            Material type = block.getRelative(0, -i, 0).getType();
            switch (type) {
                case WATER:
                case LAVA:
                case VINE:
                case LADDER:
                case COBWEB:
                    return true;
            }
        }
        return false;
    }
}
