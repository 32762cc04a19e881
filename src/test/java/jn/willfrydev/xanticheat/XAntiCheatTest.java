/*
 * Starts the plugin with the shipped config and checks its startup banner, copied files, channel
 * registration and usage reply. It then checks that stopping unregisters the channel and logs
 * shutdown.
 */
package jn.willfrydev.xanticheat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;

import org.junit.jupiter.api.Test;

class XAntiCheatTest extends PluginTest {

    @Test
    void startsAndStopsInTheServer() throws Exception {
        start(null);

        String version = plugin.getDescription().getVersion();
        // The version must start with digits, a dot and digits.
        assertTrue(version.matches("\\d+\\.\\d+.*"), version);
        assertTrue(server.consoleLog.contains("   Version: " + version + " By: SampleTeam x SampleDev"));
        assertTrue(Files.exists(folder.resolve("plugins/XAntiCheat/config.yml")));
        assertTrue(Files.exists(folder.resolve("plugins/XAntiCheat/messages.yml")));
        // There is exactly one channel, minecraft:brand, routed to the ClientManager instance.
        assertEquals(1, server.channels.size());
        assertEquals("minecraft:brand", server.channels.get(0).getChannel());
        assertSame(plugin.getClientManager(), server.channels.get(0).getListener());
        // No arguments gives the usage text.
        server.dispatchCommand(server.console, "xac");
        assertEquals("Uso: /xac reload", server.consoleLog.get(server.consoleLog.size() - 1));

        server.stop();
        // Stopping leaves no channel registered.
        assertTrue(server.channels.isEmpty());
        assertTrue(server.consoleLog.contains("   Plugin disabled successfully."));
    }
}
