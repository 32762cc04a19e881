/*
 * Receives plugin messages and stores the text in them per player UUID in a concurrent map.
 * Lookups fall back to "Desconocido", and PlayerListener removes an entry when the player quits.
 */
package jn.willfrydev.xanticheat.manager;

import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import jn.willfrydev.xanticheat.XAntiCheat;

import org.bukkit.entity.Player;
import org.bukkit.plugin.messaging.PluginMessageListener;

/**
 * Keeps the client brand each player sends on "minecraft:brand".
 */
public class ClientManager implements PluginMessageListener {
    private final Map<UUID, String> clientBrands = new ConcurrentHashMap<>();

    public ClientManager(XAntiCheat plugin) {
    }

    @Override
    public void onPluginMessageReceived(String channel, Player player, byte[] message) {
        // Cadena del protocolo: longitud en bytes como VarInt y después el texto en UTF-8
        int length = 0;
        int index = 0;
        byte read;
        do {
            read = message[index];
            length |= (read & 0x7F) << (7 * index++);
        } while ((read & 0x80) != 0);
        clientBrands.put(player.getUniqueId(), new String(message, index, length, StandardCharsets.UTF_8));
    }

    public String getClientBrand(UUID uuid) {
        return clientBrands.getOrDefault(uuid, "Desconocido");
    }

    public void removeClientBrand(UUID uuid) {
        clientBrands.remove(uuid);
    }
}
