/*
 * Base for detection checks: each subclass is a Bukkit listener that calls flag when its own rule
 * trips. flag skips players with the bypass permission or who are frozen, adds one to that check's
 * violation count in PlayerDataManager, optionally logs the hit with ping, TPS and client brand to
 * the database, and sends staff holding xanticheat.alerts a clickable alert. Once the count
 * reaches max_violations, punish posts to Discord, optionally freezes the player for a delay, then
 * kicks them or runs a console command, and the count is reset.
 */
package jn.willfrydev.xanticheat.checks;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import jn.willfrydev.xanticheat.XAntiCheat;
import jn.willfrydev.xanticheat.manager.FreezeManager;
import jn.willfrydev.xanticheat.manager.LangManager;

import net.md_5.bungee.api.chat.ClickEvent;
import net.md_5.bungee.api.chat.ComponentBuilder;
import net.md_5.bungee.api.chat.HoverEvent;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.Listener;
import org.bukkit.scheduler.BukkitRunnable;

public abstract class Check implements Listener {
    protected final XAntiCheat plugin;
    private final String checkName, checkReason;
    private final int maxViolations;
    private final LangManager lang;

    public Check(XAntiCheat plugin, String checkName) {
        this.plugin = plugin;
        this.checkName = checkName;
        this.lang = plugin.getLangManager();
        // For checkName "reach" the keys are checks.reach.max_violations (default 10) and
        // checks.reach.reason; both are read once here.
        String configPath = "checks." + checkName + ".";
        this.maxViolations = plugin.getConfig().getInt(configPath + "max_violations", 10);
        this.checkReason = plugin.getConfig().getString(configPath + "reason", "Comportamiento sospechoso");
    }

    protected void flag(Player player) {
        if (player.hasPermission("xanticheat.bypass")) return;
        // A player already in the freeze sequence gains no more violations or alerts until
        // unfrozen.
        if (plugin.getFreezeManager().isFrozen(player)) return;

        plugin.getPlayerDataManager().addViolation(player, checkName);
        // Read back after the increment, so the alert shows the count including this hit.
        int violations = plugin.getPlayerDataManager().getViolations(player, checkName);

        if (plugin.getConfig().getBoolean("logging.database.enabled", true)) {
            int ping = player.getPing();
            // Index 0 of getTPS is the server's one-minute average.
            double tps = Bukkit.getServer().getTPS()[0];
            String clientBrand = plugin.getClientManager().getClientBrand(player.getUniqueId());
            String details = "Cliente: " + clientBrand;
            plugin.getDatabaseManager().logViolationAsync(player.getUniqueId(), player.getName(), checkName, details, ping, tps);
        }

        String alertMessage = lang.getMessage("alerts.flag")
                .replace("%player%", player.getName())
                .replace("%check%", checkName)
                .replace("%violations%", String.valueOf(violations));
        String hoverMessage = lang.getMessage("alerts.hover_text").replace("%player%", player.getName());

        TextComponent message = new TextComponent(alertMessage);
        message.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT, new ComponentBuilder(hoverMessage).create()));
        // Clicking puts "/tp <player>" into the staff member's chat box without sending it.
        message.setClickEvent(new ClickEvent(ClickEvent.Action.SUGGEST_COMMAND, "/tp " + player.getName()));

        Bukkit.getOnlinePlayers().stream()
                .filter(p -> p.hasPermission("xanticheat.alerts"))
                .forEach(p -> p.spigot().sendMessage(message));

        // With max 10, the tenth flag punishes and resets the count, so the next flag starts again
        // at 1; a max of 0 or below punishes on every flag.
        if (violations >= maxViolations) {
            punish(player);
            plugin.getPlayerDataManager().clearViolations(player, checkName);
        }
    }

    private void punish(Player player) {
        plugin.getDiscordManager().sendPunishmentMessage(player, checkName, this.checkReason, this.maxViolations);

        // Off by default, so punishment is immediate unless the freeze is enabled.
        boolean freezeEnabled = plugin.getConfig().getBoolean("punishment_sequence.freeze.enabled", false);
        if (freezeEnabled) {
            executeFreezeSequence(player);
        } else {
            executePunishment(player);
        }
    }

    private void executeFreezeSequence(Player player) {
        FreezeManager freezeManager = plugin.getFreezeManager();
        // Seconds become ticks at 20 per second: 5 gives a 100-tick delay.
        int freezeSeconds = plugin.getConfig().getInt("punishment_sequence.freeze.duration_seconds", 5);

        freezeManager.freezePlayer(player);
        player.sendMessage(lang.getMessage("freeze.player_message"));

        String staffAlert = lang.getMessage("freeze.staff_alert")
                .replace("%player%", player.getName())
                .replace("%seconds%", String.valueOf(freezeSeconds));
        Bukkit.getOnlinePlayers().stream()
                .filter(p -> p.hasPermission("xanticheat.alerts"))
                .forEach(p -> p.sendMessage(staffAlert));

        // Runs on the main thread after the delay, punishing first and unfreezing afterwards.
        new BukkitRunnable() {
            @Override
            public void run() {
                // Runs even if the player logged out during the freeze.
                executePunishment(player);
                freezeManager.unfreezePlayer(player);
            }
        }.runTaskLater(plugin, freezeSeconds * 20L);
    }

    private void executePunishment(Player player) {
        // Compared case-insensitively; any value other than "kick", unknown ones included, takes
        // the command branch.
        String punishmentType = plugin.getConfig().getString("punishment.type", "command").toLowerCase();

        if ("kick".equals(punishmentType)) {
            List<String> format = lang.getMessageList("kick_screen_format");
            // The format lines are joined with newlines, and %date% is the day of punishment as
            // dd-MM-yyyy.
            String reason = String.join("\n", format)
                    .replace("%reason%", this.checkReason)
                    .replace("%date%", new SimpleDateFormat("dd-MM-yyyy").format(new Date()));
            // Deferred to a later tick on the main thread instead of kicking inside the handler
            // that called flag.
            Bukkit.getScheduler().runTask(plugin, () -> player.kickPlayer(reason));

        } else {
            // With the defaults and player Alex this gives "ban Alex Comportamiento sospechoso",
            // dispatched as the console.
            String command = plugin.getConfig().getString("punishment.command_format", "ban %player% %reason%")
                    .replace("%player%", player.getName())
                    .replace("%reason%", this.checkReason);
            Bukkit.getScheduler().runTask(plugin, () -> Bukkit.dispatchCommand(Bukkit.getConsoleSender(), command));
        }
    }
}
