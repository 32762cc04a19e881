/*
 * Loads messages.yml from the data folder, copying the bundled one first if it is missing. It
 * serves single texts or lists with '&' codes turned into section-sign colour codes.
 */
package jn.willfrydev.xanticheat.manager;

import java.io.File;
import java.util.List;
import java.util.stream.Collectors;

import jn.willfrydev.xanticheat.XAntiCheat;

import org.bukkit.ChatColor;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

/**
 * Texts from messages.yml with '&' colour codes translated. Every Check caches this object, so
 * reload() re-reads the file in place.
 */
public class LangManager {
    private final XAntiCheat plugin;
    private FileConfiguration messages;

    public LangManager(XAntiCheat plugin) {
        this.plugin = plugin;
        reload();
    }

    public void reload() {
        File file = new File(plugin.getDataFolder(), "messages.yml");
        // The copy happens only when the file is absent, so edits made to the file survive a
        // reload.
        if (!file.exists()) {
            plugin.saveResource("messages.yml", false);
        }
        messages = YamlConfiguration.loadConfiguration(file);
    }

    // Una clave que falta devuelve su propia ruta
    public String getMessage(String path) {
        return ChatColor.translateAlternateColorCodes('&', messages.getString(path, path));
    }

    public List<String> getMessageList(String path) {
        // A missing or non-list key gives an empty list, unlike getMessage, which returns the
        // path.
        return messages.getStringList(path).stream()
                .map(line -> ChatColor.translateAlternateColorCodes('&', line))
                .collect(Collectors.toList());
    }
}
