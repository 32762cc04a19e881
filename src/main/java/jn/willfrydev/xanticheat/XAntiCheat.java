/*
 * Bootstraps the plugin: onEnable builds the managers in dependency order, then registers the
 * event listeners, the "xac" command executor and a handler for the incoming "minecraft:brand"
 * channel, and onDisable disconnects the database and unregisters channels. The static instance
 * and the getters give checks and managers shared access to the same manager objects. Every getter
 * returns its field as it stands, so a manager read before onEnable has assigned it comes back
 * null.
 */
package jn.willfrydev.xanticheat;

import jn.willfrydev.xanticheat.commands.XACCommand;
import jn.willfrydev.xanticheat.manager.CheckManager;
import jn.willfrydev.xanticheat.manager.ClientManager;
import jn.willfrydev.xanticheat.manager.DatabaseManager;
import jn.willfrydev.xanticheat.manager.DiscordManager;
import jn.willfrydev.xanticheat.manager.FreezeManager;
import jn.willfrydev.xanticheat.manager.GUIManager;
import jn.willfrydev.xanticheat.manager.LangManager;
import jn.willfrydev.xanticheat.manager.PlayerDataManager;
import jn.willfrydev.xanticheat.manager.PlayerListener;
import jn.willfrydev.xanticheat.manager.SettingsManager;
import jn.willfrydev.xanticheat.manager.ViolationManager;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.plugin.java.JavaPlugin;

public final class XAntiCheat extends JavaPlugin {

    /**
     * Null until onEnable runs; from then on getInstance returns this plugin.
     */
    private static XAntiCheat instance;
    private SettingsManager settingsManager;
    private DatabaseManager databaseManager;
    private PlayerDataManager playerDataManager;
    private CheckManager checkManager;
    private LangManager langManager;
    private ViolationManager violationManager;
    private FreezeManager freezeManager;
    private GUIManager guiManager;
    private ClientManager clientManager;
    private DiscordManager discordManager;

    @Override
    public void onEnable() {
        // Assigned before any manager is built, so code run from the manager constructors below
        // can already reach the plugin through getInstance.
        instance = this;
        sendStartupMessage();

        // Inicializamos todos los managers
        this.settingsManager = new SettingsManager(this);
        // Loaded before the remaining managers are created, so the settings are ready when those
        // are constructed.
        this.settingsManager.load();
        this.databaseManager = new DatabaseManager(this);

        this.langManager = new LangManager(this);

        this.clientManager = new ClientManager(this);
        this.playerDataManager = new PlayerDataManager(this);
        // Receives playerDataManager directly, so it must come after the line that builds it.
        this.violationManager = new ViolationManager(this, playerDataManager);
        this.freezeManager = new FreezeManager();

        this.guiManager = new GUIManager(this);
        this.discordManager = new DiscordManager(this);

        // Built after every manager that Check uses: each Check constructor stores
        // getLangManager() at the moment it runs, and flag reaches the freeze, player data,
        // client, database and Discord managers through the getters.
        this.checkManager = new CheckManager(this);
        checkManager.registerChecks();

        // Registramos todos los listeners de eventos
        Bukkit.getPluginManager().registerEvents(new PlayerListener(this), this);
        // These registered instances are the same objects the getters return, so state changed by
        // their event handlers is what callers of the getters see.
        Bukkit.getPluginManager().registerEvents(playerDataManager, this);
        Bukkit.getPluginManager().registerEvents(freezeManager, this);

        // Registramos el comando principal
        getCommand("xac").setExecutor(new XACCommand(this));

        // Registro para identificar al cliente del jugador
        getServer().getMessenger().registerIncomingPluginChannel(this, "minecraft:brand", clientManager);
    }

    @Override
    public void onDisable() {
        // Covers onDisable running when onEnable stopped before the database manager was assigned.
        if (databaseManager != null) {
            databaseManager.disconnect();
        }
        // Drops every incoming channel this plugin registered, including the brand channel from
        // onEnable.
        getServer().getMessenger().unregisterIncomingPluginChannel(this);
        sendShutdownMessage();
    }

    public static XAntiCheat getInstance() { return instance; }
    public SettingsManager getSettingsManager() { return settingsManager; }
    public DatabaseManager getDatabaseManager() { return databaseManager; }
    public PlayerDataManager getPlayerDataManager() { return playerDataManager; }
    public CheckManager getCheckManager() { return checkManager; }
    public LangManager getLangManager() { return langManager; }
    public ViolationManager getViolationManager() { return violationManager; }
    public FreezeManager getFreezeManager() { return freezeManager; }
    public GUIManager getGuiManager() { return guiManager; }
    public ClientManager getClientManager() { return clientManager; }
    public DiscordManager getDiscordManager() { return discordManager; }

    /**
     * Prints a banner to the console, translating '&' colour codes into chat colours; the version
     * comes from the plugin description.
     */
    private void sendStartupMessage() {
        ConsoleCommandSender sender = Bukkit.getConsoleSender();
        sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&r "));
        sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&c __  __ /_\\  _ __ | |_(_) / __\\ |__   ___  __ _| |_ "));
        sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&c \\ \\/ ///_\\| '_ \\| __| |/ /  | '_ \\ / _ \\/ _` | __|"));
        sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&c  >  </  _  \\ | | | |_| / /___| | | |  __/ (_| | |_ "));
        sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&c /_/\\_\\_/ \\_/_| |_|\\__|\\____/|_| |_|\\___|\\__,_|\\__|"));
        sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&r "));
        sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&7   Version: " + getDescription().getVersion() + " By: SampleTeam x SampleDev"));
        sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&a   Plugin enabled successfully."));
        sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&r "));
    }

    /**
     * The same banner as at startup, ending with the disabled line and without the version.
     */
    private void sendShutdownMessage() {
        ConsoleCommandSender sender = Bukkit.getConsoleSender();
        sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&r "));
        sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&c __  __ /_\\  _ __ | |_(_) / __\\ |__   ___  __ _| |_ "));
        sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&c \\ \\/ ///_\\| '_ \\| __| |/ /  | '_ \\ / _ \\/ _` | __|"));
        sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&c  >  </  _  \\ | | | |_| / /___| | | |  __/ (_| | |_ "));
        sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&c /_/\\_\\_/ \\_/_| |_|\\__|\\____/|_| |_|\\___|\\__,_|\\__|"));
        sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&r "));
        sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&c   Plugin disabled successfully."));
        sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&r "));
    }
}
