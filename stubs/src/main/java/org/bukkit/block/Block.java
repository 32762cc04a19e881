// Stand-in for the Paper 1.20 API.
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;

public interface Block {
    Material getType();

    Block getRelative(int modX, int modY, int modZ);

    Location getLocation();
}
