/*
 * Edits config.yml and messages.yml after startup, runs /xac reload from the console, and checks
 * that the new punishment command and alert text are used. It also checks the permission and usage
 * replies.
 */
package jn.willfrydev.xanticheat;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.md_5.bungee.api.chat.TextComponent;

import org.junit.jupiter.api.Test;

import standin.StandInPlayer;

class XACCommandTest extends PluginTest {

    @Test
    void reloadAppliesTheEditedConfigAndMessages() throws Exception {
        start("checks:\n  noslowdown:\n    max_violations: 1\n");
        Path data = folder.resolve("plugins/XAntiCheat");
        // max_violations stays 1 because the check keeps the limit it read at startup, so only
        // command_format changes.
        Files.writeString(data.resolve("config.yml"), "checks:\n  noslowdown:\n    max_violations: 1\n"
                + "punishment:\n  command_format: \"tempban %player% 1d\"\n");
        Path messages = data.resolve("messages.yml");
        // Replaces the first "flag:" line, the alert text, with a red one that names the player.
        Files.writeString(messages, Files.readString(messages).replaceFirst("flag: .*", "flag: \"&cAviso %player%\""));

        server.dispatchCommand(server.console, "xac reload");
        assertEquals("[XAC] Configuración y mensajes recargados.", server.consoleLog.get(server.consoleLog.size() - 1));

        StandInPlayer player = server.join("Steve");
        cheat(player);
        server.tick();
        assertEquals(List.of("tempban Steve 1d"), server.serverCommands);
        assertEquals("\u00A7cAviso Steve", ((TextComponent) staff.components.get(0)).getText());
    }

    @Test
    void refusesPlayersWithoutPermissionAndAnswersUsage() throws Exception {
        start(null);
        StandInPlayer player = server.join("Steve");

        // The first call is refused. After the permission is granted, an unknown argument gets the
        // usage text.
        server.dispatchCommand(player, "xac reload");
        player.permissions.add("xanticheat.admin");
        server.dispatchCommand(player, "xac borrar");

        assertEquals(List.of(plugin.getLangManager().getMessage("commands.no_permission"),
                plugin.getLangManager().getMessage("commands.usage")), player.messages);
    }
}
