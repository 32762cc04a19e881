// Stand-in for the Paper 1.20 API.
package org.bukkit.entity;

import net.md_5.bungee.api.chat.BaseComponent;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionEffectType;

public interface Player extends Entity {
    boolean isOnline();

    int getPing();

    void kickPlayer(String message);

    GameMode getGameMode();

    boolean getAllowFlight();

    boolean isFlying();

    boolean isSprinting();

    boolean isGliding();

    boolean isBlocking();

    boolean hasPotionEffect(PotionEffectType type);

    Location getEyeLocation();

    ItemStack getActiveItem();

    Player.Spigot spigot();

    class Spigot {
        public void sendMessage(BaseComponent component) {
            throw new UnsupportedOperationException("Not supported yet.");
        }
    }
}
