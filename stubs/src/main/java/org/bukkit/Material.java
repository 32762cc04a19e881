// Stand-in for the Paper 1.20 API.
package org.bukkit;

public enum Material {
    AIR, STONE, WATER, LAVA, LADDER, VINE, COBWEB, SLIME_BLOCK, BOW;

    public boolean isSolid() { return this == STONE || this == SLIME_BLOCK; }
}
