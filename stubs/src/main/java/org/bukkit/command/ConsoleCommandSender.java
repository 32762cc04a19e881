// Stand-in for the Paper 1.20 API.
package org.bukkit.command;

public interface ConsoleCommandSender extends CommandSender {
}
