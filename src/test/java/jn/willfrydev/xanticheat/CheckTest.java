/*
 * Runs the plugin in the test server and drives Check.flag through NoSlowDown, using cheat() for
 * one flag each time. The tests check who sees alerts and that punishment commands and kicks wait
 * one tick. They also check that a freeze lasts its configured ticks before the punishment, even
 * if the player has quit.
 */
package jn.willfrydev.xanticheat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import net.md_5.bungee.api.chat.BaseComponent;
import net.md_5.bungee.api.chat.ClickEvent;
import net.md_5.bungee.api.chat.TextComponent;
import net.md_5.bungee.api.chat.hover.content.Text;

import org.junit.jupiter.api.Test;

import standin.StandInPlayer;

/**
 * What Check.flag does with a violation: alerts, bypass, punishments and the freeze sequence.
 */
class CheckTest extends PluginTest {

    @Test
    void alertsReachOnlyStaffAndBypassIsNeverFlagged() throws Exception {
        start(null);
        StandInPlayer player = server.join("Steve");
        StandInPlayer bypass = server.join("Alex");
        // The bypass permission alone keeps Alex from being counted or reported.
        bypass.permissions.add("xanticheat.bypass");

        cheat(player);
        cheat(bypass);

        // Only staff holds xanticheat.alerts, so there is one alert for Steve and nothing for
        // Alex.
        assertEquals(1, staff.components.size());
        TextComponent alert = (TextComponent) staff.components.get(0);
        assertTrue(alert.getText().contains("Steve"));
        assertEquals(ClickEvent.Action.SUGGEST_COMMAND, alert.getClickEvent().getAction());
        // The click fills the chat box with the teleport command instead of running it.
        assertEquals("/tp Steve", alert.getClickEvent().getValue());
        Text hover = (Text) alert.getHoverEvent().getContents().get(0);
        assertTrue(TextComponent.toPlainText((BaseComponent[]) hover.getValue()).contains("Steve"));
        assertTrue(player.components.isEmpty());
        assertEquals(0, violations(bypass, "noslowdown"));
    }

    @Test
    void commandPunishmentRunsAsTheConsoleOnTheNextTick() throws Exception {
        // With max_violations 2, the second flag reaches the limit.
        start("checks:\n  noslowdown:\n    max_violations: 2\n");
        StandInPlayer player = server.join("Steve");

        cheat(player);
        cheat(player);
        // The punishment command is queued, not run at once.
        assertTrue(server.serverCommands.isEmpty());
        server.tick();

        assertEquals(List.of("ban Steve Comportamiento sospechoso"), server.serverCommands);
        // Reaching the limit resets the count to 0.
        assertEquals(0, violations(player, "noslowdown"));
    }

    @Test
    void kickPunishmentKicksWithTheKickScreen() throws Exception {
        start("checks:\n  noslowdown:\n    max_violations: 1\npunishment:\n  type: KICK\n");
        StandInPlayer player = server.join("Steve");

        cheat(player);
        assertTrue(player.isOnline());
        server.tick();

        assertFalse(player.isOnline());
        String date = new SimpleDateFormat("dd-MM-yyyy").format(new Date());
        // (?s) lets .* cross the line break the kick text has before the reason and today's
        // dd-MM-yyyy date.
        assertTrue(player.kickReason.matches("(?s).*\n.*Comportamiento sospechoso.*" + date + ".*"), player.kickReason);
    }

    @Test
    void freezeHoldsThePlayerThenPunishesAndReleases() throws Exception {
        // duration_seconds 1 becomes 20 ticks. The player stays frozen through the 20 ticks of the
        // loop, is released after the last one, and the ban runs on the tick after.
        start("checks:\n  noslowdown:\n    max_violations: 1\n"
                + "punishment_sequence:\n  freeze:\n    enabled: true\n    duration_seconds: 1\n");
        StandInPlayer player = server.join("Steve");

        cheat(player);
        assertTrue(plugin.getFreezeManager().isFrozen(player));
        assertEquals(List.of(plugin.getLangManager().getMessage("freeze.player_message")), player.messages);
        assertTrue(staff.messages.get(0).contains("Steve") && staff.messages.get(0).contains("1"));
        assertFalse(move(player, 1, 0, 0));
        // A cheat during the freeze adds no violation.
        cheat(player);
        assertEquals(0, violations(player, "noslowdown"));

        for (int i = 0; i < 20; i++) {
            assertTrue(plugin.getFreezeManager().isFrozen(player));
            server.tick();
        }
        assertFalse(plugin.getFreezeManager().isFrozen(player));
        server.tick();
        assertEquals(List.of("ban Steve Comportamiento sospechoso"), server.serverCommands);

        // A player who quits during the freeze is still punished and released.
        StandInPlayer quitter = server.join("Alex");
        cheat(quitter);
        quitter.quit();
        // 21 ticks cover the freeze and the queued ban, and both happen although Alex is offline.
        for (int i = 0; i < 21; i++) server.tick();
        assertFalse(plugin.getFreezeManager().isFrozen(quitter));
        assertEquals("ban Alex Comportamiento sospechoso", server.serverCommands.get(1));
    }
}
