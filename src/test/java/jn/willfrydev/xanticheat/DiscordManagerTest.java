/*
 * Runs a punishment with max_violations 1 while a local HTTP receiver takes the webhook posts. It
 * checks that exactly one body arrives, and only when discord.enabled is true.
 */
package jn.willfrydev.xanticheat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import com.sun.net.httpserver.HttpServer;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import standin.WebhookReceiver;

class DiscordManagerTest extends PluginTest {
    /**
     * The receiver's threads write to this list while the test reads it, so the list must be
     * thread-safe.
     */
    final List<String> bodies = new CopyOnWriteArrayList<>();
    HttpServer receiver;

    @AfterEach
    void close() {
        receiver.stop(0);
    }

    void punishWithDiscord(boolean enabled) throws Exception {
        // Port 0 lets the system choose a free port, which then goes into webhook_url.
        receiver = WebhookReceiver.start(0, bodies::add);
        start("checks:\n  noslowdown:\n    max_violations: 1\ndiscord:\n  enabled: " + enabled
                + "\n  webhook_url: http://localhost:" + receiver.getAddress().getPort() + "/webhook\n");
        cheat(server.join("Steve"));
        // The assertions after this rely on the async post having arrived once stop returns.
        server.stop();
    }

    @Test
    void thePunishmentIsPostedToTheWebhook() throws Exception {
        punishWithDiscord(true);

        assertEquals(1, bodies.size());
        String body = bodies.get(0);
        assertTrue(body.contains("Steve") && body.contains("noslowdown") && body.contains("Comportamiento sospechoso"), body);
    }

    @Test
    void nothingIsPostedWhenDiscordIsOff() throws Exception {
        punishWithDiscord(false);

        assertTrue(bodies.isEmpty());
    }
}
