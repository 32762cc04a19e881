package jn.willfrydev.xanticheat.checks.combat;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import jn.willfrydev.xanticheat.XAntiCheat;
import jn.willfrydev.xanticheat.checks.Check;

import org.bukkit.Bukkit;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.player.PlayerVelocityEvent;

public class Velocity extends Check {

    // Mapa para saber cuándo un jugador recibió daño
    private final Map<UUID, Long> lastDamageTime = new HashMap<>();
    // Umbral de reducción de velocidad. 0.95 significa que se detectará si la velocidad es menor al 5% de la original.
    private final double threshold;

    public Velocity(XAntiCheat plugin) {
        super(plugin, "velocity");
        // The config value is a percentage. The default 95 becomes 0.95, which flags when the
        // actual speed is at most 5% of the expected speed.
        this.threshold = plugin.getConfig().getDouble("checks.velocity.reduction_threshold_percent", 95.0) / 100.0;
    }

    // 1. Escuchar cuándo un jugador recibe daño que causa knockback
    @EventHandler
    public void onDamage(EntityDamageEvent event) {
        if (event.getEntityType() != EntityType.PLAYER) return;

        // El knockback se aplica con ataques de entidades y proyectiles
        switch (event.getCause()) {
            case ENTITY_ATTACK:
            case ENTITY_SWEEP_ATTACK:
            case PROJECTILE:
                // Only the most recent knockback-causing hit per player is kept. Each new hit
                // overwrites the previous one.
                lastDamageTime.put(event.getEntity().getUniqueId(), System.currentTimeMillis());
                break;
            default:
                // No verificar otros tipos de daño
                break;
        }
    }

    // 2. Escuchar cuando el servidor va a aplicar velocidad al jugador
    @EventHandler
    public void onVelocityChange(PlayerVelocityEvent event) {
        Player player = event.getPlayer();

        // Ignorar jugadores que estén bloqueando con escudo o volando en élitros
        if (player.isBlocking() || player.isGliding()) return;

        // Solo verificar si hubo un evento de daño reciente (menos de 500ms)
        long timeSinceDamage = System.currentTimeMillis() - lastDamageTime.getOrDefault(player.getUniqueId(), 0L);
        if (timeSinceDamage > 500) {
            return;
        }

        // Ejecutamos la lógica en el siguiente tick de Bukkit.
        Bukkit.getScheduler().runTask(plugin, () -> {
            if (!player.isOnline()) return;

            // Obtenemos la velocidad que el juego intentó aplicar
            double expectedHorizontalVelocity = Math.sqrt(Math.pow(event.getVelocity().getX(), 2) + Math.pow(event.getVelocity().getZ(), 2));
            // Obtenemos la velocidad real del jugador después de que el juego la procesó
            double actualHorizontalVelocity = Math.sqrt(Math.pow(player.getVelocity().getX(), 2) + Math.pow(player.getVelocity().getZ(), 2));

            // Ignorar si el jugador está pegado a un bloque sólido
            if (player.getLocation().getBlock().getRelative(1, 0, 0).getType().isSolid() ||
                    player.getLocation().getBlock().getRelative(-1, 0, 0).getType().isSolid() ||
                    player.getLocation().getBlock().getRelative(0, 0, 1).getType().isSolid() ||
                    player.getLocation().getBlock().getRelative(0, 0, -1).getType().isSolid()) {
                return;
            }

            // Si la velocidad esperada es muy baja, no hacer nada para evitar dividir por cero o falsos positivos
            if (expectedHorizontalVelocity < 0.1) return;

            // Calculamos cuánto se redujo la velocidad
            double reduction = 1.0 - (actualHorizontalVelocity / expectedHorizontalVelocity);

            // Si la reducción alcanza el umbral, se marca al jugador
            if (reduction >= threshold) {
                flag(player);
            }
        });
    }
}
