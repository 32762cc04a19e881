// Stand-in for the Paper 1.20 API.
package org.bukkit.entity;

public enum EntityType {
    PLAYER
}
