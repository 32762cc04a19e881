/*
 * On quit, removes the player's client brand from ClientManager, so a later lookup gives the
 * default "Desconocido", as DatabaseManagerTest checks.
 */
package jn.willfrydev.xanticheat.manager;

import jn.willfrydev.xanticheat.XAntiCheat;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerQuitEvent;

public class PlayerListener implements Listener {
    private final XAntiCheat plugin;

    public PlayerListener(XAntiCheat plugin) {
        this.plugin = plugin;
    }

    @EventHandler
    public void onQuit(PlayerQuitEvent event) {
        // Olvidamos el cliente del jugador que se va
        plugin.getClientManager().removeClientBrand(event.getPlayer().getUniqueId());
    }
}
