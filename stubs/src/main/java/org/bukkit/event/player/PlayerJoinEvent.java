// Stand-in for the Paper 1.20 API.
package org.bukkit.event.player;

import org.bukkit.entity.Player;

public class PlayerJoinEvent extends PlayerEvent {
    /**
     * The message is dropped; Bukkit keeps it.
     */
    public PlayerJoinEvent(Player playerJoined, String joinMessage) { super(playerJoined); }
}
