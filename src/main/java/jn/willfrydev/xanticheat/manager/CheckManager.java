/*
 * Creates the seven checks once and hands each one to Bukkit's plugin manager, so from then on
 * their event handlers run on server events for this plugin.
 */
package jn.willfrydev.xanticheat.manager;

import java.util.List;

import jn.willfrydev.xanticheat.XAntiCheat;
import jn.willfrydev.xanticheat.checks.Check;
import jn.willfrydev.xanticheat.checks.combat.AutoClicker;
import jn.willfrydev.xanticheat.checks.combat.Reach;
import jn.willfrydev.xanticheat.checks.combat.Velocity;
import jn.willfrydev.xanticheat.checks.movement.Fly;
import jn.willfrydev.xanticheat.checks.movement.NoFall;
import jn.willfrydev.xanticheat.checks.movement.NoSlowDown;
import jn.willfrydev.xanticheat.checks.world.Scaffold;

import org.bukkit.Bukkit;

public class CheckManager {
    private final XAntiCheat plugin;

    public CheckManager(XAntiCheat plugin) {
        this.plugin = plugin;
    }

    /**
     * Builds every check and registers it as a listener of the plugin.
     */
    public void registerChecks() {
        // Each call builds new check objects, so a second call would register a second set and
        // every event would reach both.
        List<Check> checks = List.of(new AutoClicker(plugin), new Reach(plugin), new Velocity(plugin),
                new Fly(plugin), new NoFall(plugin), new NoSlowDown(plugin), new Scaffold(plugin));
        for (Check check : checks) {
            Bukkit.getPluginManager().registerEvents(check, plugin);
        }
    }
}
