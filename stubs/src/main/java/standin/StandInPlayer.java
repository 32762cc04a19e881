// Stand-in for a player on the Paper server: a test sets its state; it records what it is sent.
package standin;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.md_5.bungee.api.chat.BaseComponent;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.util.Vector;

public class StandInPlayer implements Player {
    private final StandInServer server;
    private final String name;
    private final UUID uuid;

    public Location location;
    public boolean onGround = true, sprinting, flying, allowFlight, gliding, blocking, insideVehicle;
    public float fallDistance;
    public Vector velocity = new Vector(0, 0, 0);
    public int ping;
    public GameMode gameMode = GameMode.SURVIVAL;
    public ItemStack activeItem = new ItemStack(Material.AIR);
    public final Set<String> permissions = new HashSet<>();
    public final Set<String> metadata = new HashSet<>();
    public final Set<PotionEffectType> potionEffects = new HashSet<>();
    public final List<String> messages = new ArrayList<>();
    public final List<BaseComponent> components = new ArrayList<>();
    public String kickReason;

    StandInPlayer(StandInServer server, String name) {
        this.server = server;
        this.name = name;
        this.uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        this.location = new Location(server.world, 0.5, 64, 0.5);
    }

    /** Fires PlayerMoveEvent and moves the player there unless a handler cancels it. */
    public boolean move(Location to) {
        PlayerMoveEvent event = new PlayerMoveEvent(this, getLocation(), to);
        server.callEvent(event);
        if (!event.isCancelled()) {
            location = to;
        }
        return !event.isCancelled();
    }

    public void quit() { server.quit(this); }

    private Location at(double dy) {
        return new Location(location.getWorld(), location.getX(), location.getY() + dy, location.getZ(), location.getYaw(), location.getPitch());
    }

    @Override
    public Location getLocation() { return at(0); }

    /**
     * The eye height is fixed at 1.62, while on Paper it changes with pose, such as sneaking or
     * gliding.
     */
    @Override
    public Location getEyeLocation() { return at(1.62); }

    @Override
    public UUID getUniqueId() { return uuid; }

    @Override
    public String getName() { return name; }

    @Override
    public EntityType getType() { return EntityType.PLAYER; }

    @Override
    public void sendMessage(String message) { messages.add(message); }

    /**
     * Only names added to permissions pass; Paper also grants default permissions, such as those
     * given to operators.
     */
    @Override
    public boolean hasPermission(String permission) { return permissions.contains(permission); }

    @Override
    public boolean isOnline() { return server.players.contains(this); }

    @Override
    public void kickPlayer(String message) {
        kickReason = message;
        server.quit(this);
    }

    @Override
    public Player.Spigot spigot() {
        return new Player.Spigot() {
            @Override
            public void sendMessage(BaseComponent component) { components.add(component); }
        };
    }

    @Override
    public Vector getVelocity() { return velocity; }

    @Override
    public float getFallDistance() { return fallDistance; }

    @Override
    public boolean isOnGround() { return onGround; }

    @Override
    public boolean isInsideVehicle() { return insideVehicle; }

    @Override
    public boolean hasMetadata(String metadataKey) { return metadata.contains(metadataKey); }

    @Override
    public int getPing() { return ping; }

    @Override
    public GameMode getGameMode() { return gameMode; }

    @Override
    public boolean getAllowFlight() { return allowFlight; }

    @Override
    public boolean isFlying() { return flying; }

    @Override
    public boolean isSprinting() { return sprinting; }

    @Override
    public boolean isGliding() { return gliding; }

    @Override
    public boolean isBlocking() { return blocking; }

    @Override
    public boolean hasPotionEffect(PotionEffectType type) { return potionEffects.contains(type); }

    @Override
    public ItemStack getActiveItem() { return activeItem; }
}
