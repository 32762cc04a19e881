/*
 * Handles /xac for holders of xanticheat.admin. The single argument reload re-reads both files,
 * and any other input gets the usage text.
 */
package jn.willfrydev.xanticheat.commands;

import jn.willfrydev.xanticheat.XAntiCheat;
import jn.willfrydev.xanticheat.manager.LangManager;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

/**
 * /xac reload re-reads config.yml and messages.yml. Check limits read when a check is built stay
 * until the next start.
 */
public class XACCommand implements CommandExecutor {
    private final XAntiCheat plugin;

    public XACCommand(XAntiCheat plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        LangManager lang = plugin.getLangManager();
        if (!sender.hasPermission("xanticheat.admin")) {
            sender.sendMessage(lang.getMessage("commands.no_permission"));
            return true;
        }

        // This needs exactly one argument, in any case, so "xac reload extra" falls through to the
        // usage message.
        if (args.length == 1 && args[0].equalsIgnoreCase("reload")) {
            // The config loads before the messages, so the confirmation sent below already comes
            // from the re-read messages.yml.
            plugin.getSettingsManager().load();
            lang.reload();
            sender.sendMessage(lang.getMessage("commands.reload"));
            return true;
        }

        sender.sendMessage(lang.getMessage("commands.usage"));
        // Always returning true keeps Bukkit from adding the command's own usage line.
        return true;
    }
}
