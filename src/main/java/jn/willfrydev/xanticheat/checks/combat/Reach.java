package jn.willfrydev.xanticheat.checks.combat;

import jn.willfrydev.xanticheat.XAntiCheat;
import jn.willfrydev.xanticheat.checks.Check;

import org.bukkit.GameMode;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.entity.EntityDamageByEntityEvent;

public class Reach extends Check {

    private final double maxDistance;

    public Reach(XAntiCheat plugin) {
        super(plugin, "reach");
        this.maxDistance = plugin.getConfig().getDouble("checks.reach.max_distance", 3.2);
    }

    /**
     * MONITOR with ignoreCancelled only measures hits that other plugins let through.
     */
    @EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
    public void onDamage(EntityDamageByEntityEvent event) {
        // Verificamos si el daño fue causado por un jugador a otro jugador
        if (!(event.getDamager() instanceof Player) || !(event.getEntity() instanceof Player)) {
            return;
        }

        Player attacker = (Player) event.getDamager();
        Player victim = (Player) event.getEntity();

        // Ignorar jugadores en Creativo o Espectador
        if (attacker.getGameMode() == GameMode.CREATIVE || attacker.getGameMode() == GameMode.SPECTATOR) {
            return;
        }

        // Calculamos la distancia horizontal entre el ojo del atacante y el ojo de la víctima.
        double distance = attacker.getEyeLocation().distance(victim.getEyeLocation());
        // This removes the vertical part using horizontal² = distance² − dy². For example, a
        // distance of 5 and dy of 3 give 4. Subtracting 0.4 gives 3.6, which exceeds the default
        // 3.2.
        double horizontalDistance = Math.sqrt(Math.pow(distance, 2) - Math.pow(attacker.getEyeLocation().getY() - victim.getEyeLocation().getY(), 2));

        // Se resta un pequeño margen por el ancho de las hitboxes para evitar falsos positivos.
        double reach = horizontalDistance - 0.4;

        if (reach > maxDistance) {
            flag(attacker);
        }
    }
}
