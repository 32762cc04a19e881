/*
 * Opens a one-connection Hikari pool on violations.db and creates the violations table if needed.
 * Each call of logViolationAsync then inserts one row from a scheduler task, and disconnect closes
 * the pool. SQLite fills the id and time columns, so each insert sets only the six other fields.
 */
package jn.willfrydev.xanticheat.manager;

import java.io.File;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.UUID;

import com.zaxxer.hikari.HikariConfig;
import com.zaxxer.hikari.HikariDataSource;

import jn.willfrydev.xanticheat.XAntiCheat;

import org.bukkit.Bukkit;

/**
 * The violation log: an SQLite file in the plugin's data folder, written off the server thread.
 */
public class DatabaseManager {
    private final XAntiCheat plugin;
    private final HikariDataSource dataSource;

    public DatabaseManager(XAntiCheat plugin) {
        this.plugin = plugin;
        HikariConfig config = new HikariConfig();
        config.setDriverClassName("org.sqlite.JDBC");
        config.setJdbcUrl("jdbc:sqlite:" + new File(plugin.getDataFolder(), "violations.db").getAbsolutePath());
        // SQLite admite un solo escritor a la vez
        config.setMaximumPoolSize(1);
        this.dataSource = new HikariDataSource(config);

        // A failure here is only logged. The constructor still returns, and later inserts then
        // fail and are logged one by one.
        try (Connection connection = dataSource.getConnection(); Statement statement = connection.createStatement()) {
            statement.executeUpdate("CREATE TABLE IF NOT EXISTS violations (id INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + "uuid TEXT, name TEXT, check_name TEXT, details TEXT, ping INTEGER, "
                    + "tps REAL, time TIMESTAMP DEFAULT CURRENT_TIMESTAMP)");
        } catch (SQLException e) {
            plugin.getLogger().severe("No se pudo crear la tabla de violaciones: " + e.getMessage());
        }
    }

    public void logViolationAsync(UUID uuid, String name, String checkName, String details, int ping, double tps) {
        // The caller returns at once. The insert runs on an async scheduler thread and waits for
        // the single pooled connection.
        Bukkit.getScheduler().runTaskAsynchronously(plugin, () -> {
            try (Connection connection = dataSource.getConnection();
                 PreparedStatement statement = connection.prepareStatement(
                         "INSERT INTO violations (uuid, name, check_name, details, ping, tps) VALUES (?, ?, ?, ?, ?, ?)")) {
                // With ping 42 and TPS 19.5, a NoSlowDown flag stores a row of the UUID, Steve,
                // noslowdown, "Cliente: fabric", 42 and 19.5.
                statement.setString(1, uuid.toString());
                statement.setString(2, name);
                statement.setString(3, checkName);
                statement.setString(4, details);
                statement.setInt(5, ping);
                statement.setDouble(6, tps);
                statement.executeUpdate();
            } catch (SQLException e) {
                plugin.getLogger().warning("No se pudo guardar la violación de " + name + ": " + e.getMessage());
            }
        });
    }

    public void disconnect() {
        // Closes the pool. Inserts that run after this cannot get a connection and only log a
        // warning.
        dataSource.close();
    }
}
