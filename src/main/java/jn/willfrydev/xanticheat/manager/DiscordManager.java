/*
 * Builds a JSON body whose content names the player, check, reason and violation count, then POSTs
 * it on an async scheduler thread with a shared HttpClient. The settings are read on every call,
 * so a /xac reload changes them without a restart. Failures are only logged.
 */
package jn.willfrydev.xanticheat.manager;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;

import com.google.gson.JsonObject;

import jn.willfrydev.xanticheat.XAntiCheat;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

/**
 * Posts each punishment to a Discord webhook when discord.enabled is true and
 * discord.webhook_url is set.
 */
public class DiscordManager {
    private final XAntiCheat plugin;
    private final HttpClient httpClient = HttpClient.newHttpClient();

    public DiscordManager(XAntiCheat plugin) {
        this.plugin = plugin;
    }

    public void sendPunishmentMessage(Player player, String checkName, String reason, int violations) {
        String webhookUrl = plugin.getConfig().getString("discord.webhook_url", "");
        // Both conditions must hold. A missing URL defaults to the empty string, so nothing is
        // sent.
        if (!plugin.getConfig().getBoolean("discord.enabled", false) || webhookUrl.isEmpty()) return;

        JsonObject body = new JsonObject();
        // The body is built on the calling thread, so the player's name is read before the task
        // runs.
        body.addProperty("content", "**" + player.getName() + "** ha sido sancionado por **" + checkName
                + "** (" + reason + ") tras " + violations + " violaciones.");

        // El envío se hace fuera del hilo del servidor
        Bukkit.getScheduler().runTaskAsynchronously(plugin, () -> {
            try {
                // URI.create sits inside the try, so a malformed URL is logged as a warning rather
                // than thrown.
                HttpRequest request = HttpRequest.newBuilder(URI.create(webhookUrl))
                        .header("Content-Type", "application/json")
                        .POST(HttpRequest.BodyPublishers.ofString(body.toString()))
                        .build();
                int status = httpClient.send(request, HttpResponse.BodyHandlers.discarding()).statusCode();
                // Any status of 300 or more, redirects included, is logged, while 2xx answers pass
                // silently.
                if (status >= 300) {
                    plugin.getLogger().warning("Discord respondió " + status + " al webhook.");
                }
            } catch (Exception e) {
                plugin.getLogger().warning("No se pudo enviar el mensaje a Discord: " + e.getMessage());
            }
        });
    }
}
