/*
 * Gives each test a fresh temporary folder and plugin, plus a staff player who receives alerts. It
 * also has helpers to move a player, trigger one NoSlowDown flag and read a violation count.
 */
package jn.willfrydev.xanticheat;

import java.nio.file.Files;
import java.nio.file.Path;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.io.TempDir;

import standin.StandInPlayer;
import standin.StandInServer;

/**
 * Starts XAntiCheat in the stand-in server, in a temporary folder, with a staff player online.
 */
abstract class PluginTest {
    @TempDir
    Path folder;
    StandInServer server;
    XAntiCheat plugin;
    StandInPlayer staff;

    /** config is written as config.yml before the start (null keeps the shipped one). */
    void start(String config) throws Exception {
        // The folder is created before loading, so a test's config.yml is already there, and the
        // plugin's default copy does not overwrite it.
        Path data = Files.createDirectories(folder.resolve("plugins/XAntiCheat"));
        if (config != null) {
            Files.writeString(data.resolve("config.yml"), config);
        }
        server = new StandInServer(folder.toFile());
        plugin = (XAntiCheat) server.load(getClass().getClassLoader());
        staff = server.join("Staff");
        staff.permissions.add("xanticheat.alerts");
    }

    @AfterEach
    void stop() throws Exception {
        // server is null when a test never called start.
        if (server != null) {
            server.stop();
        }
    }

    boolean move(StandInPlayer player, double dx, double dy, double dz) {
        Location at = player.getLocation();
        // Yaw and pitch are kept, so a look direction set by the test survives the move.
        return player.move(new Location(at.getWorld(), at.getX() + dx, at.getY() + dy, at.getZ() + dz, at.getYaw(), at.getPitch()));
    }

    /** Sprints on the ground while drawing a bow: one NoSlowDown flag. */
    void cheat(StandInPlayer player) {
        player.activeItem = new ItemStack(Material.BOW);
        player.sprinting = true;
        // A step of 0.3 along x exceeds the 0.212 step that ChecksTest shows already flags.
        move(player, 0.3, 0, 0);
    }

    int violations(StandInPlayer player, String check) {
        return plugin.getPlayerDataManager().getViolations(player, check);
    }
}
