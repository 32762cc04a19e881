package jn.willfrydev.xanticheat;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import standin.StandInPlayer;

/**
 * The violation log, and the client brand that goes into its details.
 */
class DatabaseManagerTest extends PluginTest {

    List<String> rows() throws Exception {
        List<String> rows = new ArrayList<>();
        try (Connection connection = DriverManager.getConnection("jdbc:sqlite:" + folder.resolve("plugins/XAntiCheat/violations.db"));
             ResultSet result = connection.createStatement().executeQuery(
                     "SELECT uuid || ' | ' || name || ' | ' || check_name || ' | ' || details || ' | ' || ping || ' | ' || tps FROM violations")) {
            while (result.next()) {
                rows.add(result.getString(1));
            }
        }
        return rows;
    }

    @Test
    void aFlagWritesOneRowWithTheBrandSentOnTheChannel() throws Exception {
        start(null);
        StandInPlayer player = server.join("Steve");
        player.ping = 42;
        server.tps = 19.5;
        server.dispatchIncomingMessage(player, "minecraft:brand", "\u0006fabric".getBytes(StandardCharsets.UTF_8));

        cheat(player);
        player.quit();
        server.stop();

        assertEquals(List.of(player.getUniqueId() + " | Steve | noslowdown | Cliente: fabric | 42 | 19.5"), rows());
        assertEquals("Desconocido", plugin.getClientManager().getClientBrand(player.getUniqueId()));
    }

    @Test
    void nothingIsWrittenWhenLoggingIsOff() throws Exception {
        start("logging:\n  database:\n    enabled: false\n");
        cheat(server.join("Steve"));
        server.stop();

        assertEquals(List.of(), rows());
    }
}
