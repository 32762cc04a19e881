// Stand-in for the Paper 1.20 API.
package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.command.CommandSender;
import org.bukkit.util.Vector;

public interface Entity extends CommandSender {
    UUID getUniqueId();

    EntityType getType();

    Location getLocation();

    Vector getVelocity();

    float getFallDistance();

    boolean isOnGround();

    boolean isInsideVehicle();

    boolean hasMetadata(String metadataKey);
}
