// Stand-in for the Paper 1.20 API.
package org.bukkit.potion;

public abstract class PotionEffectType {
    public static final PotionEffectType LEVITATION = new PotionEffectType() {};
}
