// Stand-in for a world of the Paper server: blocks that a test sets, AIR everywhere else.
package standin;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;

public class StandInWorld implements World {
    private record StandInBlock(StandInWorld world, int x, int y, int z) implements Block {
        @Override
        public Material getType() { return world.blocks.getOrDefault(List.of(x, y, z), Material.AIR); }

        @Override
        public Block getRelative(int modX, int modY, int modZ) { return world.getBlockAt(x + modX, y + modY, z + modZ); }

        @Override
        public Location getLocation() { return new Location(world, x, y, z); }
    }

    private final Map<List<Integer>, Material> blocks = new HashMap<>();

    /**
     * A null type is stored as it is, and getType then returns null rather than AIR, because
     * getOrDefault falls back only for absent keys; Paper's Block.setType rejects null.
     */
    public void setType(int x, int y, int z, Material type) { blocks.put(List.of(x, y, z), type); }

    @Override
    public Block getBlockAt(int x, int y, int z) { return new StandInBlock(this, x, y, z); }
}
