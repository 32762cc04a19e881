// Stand-in for the Paper 1.20 API.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration extends FileConfiguration {
    public static YamlConfiguration loadConfiguration(File file) {
        YamlConfiguration config = new YamlConfiguration();
        try (Reader reader = Files.newBufferedReader(file.toPath())) {
            // Malformed YAML throws here; Bukkit logs it and returns an empty configuration.
            Object loaded = new Yaml().load(reader);
            if (loaded instanceof Map) {
                config.root = (Map<?, ?>) loaded;
            }
        } catch (IOException e) {
            // A missing or unreadable file leaves the configuration empty, as in Bukkit
        }
        return config;
    }
}
