// Stand-in for the Paper 1.20 API.
package org.bukkit.plugin;

public interface Plugin {
}
