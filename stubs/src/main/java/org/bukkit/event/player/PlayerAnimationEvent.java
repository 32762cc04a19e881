// Stand-in for the Paper 1.20 API.
package org.bukkit.event.player;

import org.bukkit.entity.Player;

/**
 * Not Cancellable, unlike Bukkit's.
 */
public class PlayerAnimationEvent extends PlayerEvent {
    private final PlayerAnimationType animationType;

    public PlayerAnimationEvent(Player player, PlayerAnimationType playerAnimationType) {
        super(player);
        this.animationType = playerAnimationType;
    }

    public PlayerAnimationType getAnimationType() { return animationType; }
}
