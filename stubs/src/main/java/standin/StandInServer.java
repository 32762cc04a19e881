// Stand-in for the Paper server: it loads plugins and runs their events, tasks, commands and
// plugin channels, with players whose state a test or driver sets.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.plugin.messaging.Messenger;
import org.bukkit.plugin.messaging.PluginMessageListener;
import org.bukkit.plugin.messaging.PluginMessageListenerRegistration;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scheduler.BukkitTask;

public class StandInServer implements Server, PluginManager, BukkitScheduler, Messenger {
    private record Handler(Listener listener, Method method, EventHandler info) {}

    private record Task(Runnable runnable, long dueTick) implements BukkitTask {}

    private final File folder;
    private final List<JavaPlugin> plugins = new ArrayList<>();
    private final List<Handler> handlers = new ArrayList<>();
    private final List<Task> tasks = new ArrayList<>();
    private final ExecutorService async = Executors.newCachedThreadPool();
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private long currentTick;

    public final List<PluginMessageListenerRegistration> channels = new ArrayList<>();
    public final List<StandInPlayer> players = new ArrayList<>();
    public final List<String> consoleLog = new ArrayList<>();
    public final List<String> serverCommands = new ArrayList<>();
    public final StandInWorld world = new StandInWorld();
    public double tps = 20;

    public final ConsoleCommandSender console = new ConsoleCommandSender() {
        @Override
        public void sendMessage(String message) {
            String plain = message.replaceAll("\u00A7.", "");
            consoleLog.add(plain);
            System.out.println(plain);
        }

        @Override
        public String getName() { return "CONSOLE"; }

        @Override
        public boolean hasPermission(String name) { return true; }
    };

    /** A server whose plugins keep their data in folder/plugins/<name>. */
    public StandInServer(File folder) {
        this.folder = folder;
        Bukkit.setServer(this);
    }

    /** Reads plugin.yml from the loader, creates the main class and enables it. */
    public JavaPlugin load(ClassLoader loader) throws Exception {
        PluginDescriptionFile description;
        try (InputStream in = loader.getResourceAsStream("plugin.yml")) {
            description = new PluginDescriptionFile(in);
        }
        JavaPlugin plugin = (JavaPlugin) Class.forName(description.getMain(), true, loader).getDeclaredConstructor().newInstance();
        Method init = JavaPlugin.class.getDeclaredMethod("init", Server.class, PluginDescriptionFile.class, File.class);
        init.setAccessible(true);
        init.invoke(plugin, this, description, new File(folder, "plugins/" + description.getName()));
        Constructor<PluginCommand> command = PluginCommand.class.getDeclaredConstructor(String.class, Plugin.class);
        command.setAccessible(true);
        for (String name : description.getCommands().keySet()) {
            commands.put(name.toLowerCase(), command.newInstance(name, plugin));
        }
        plugins.add(plugin);
        plugin.onEnable();
        return plugin;
    }

    /** Waits for the async tasks, then disables every plugin. */
    public void stop() throws InterruptedException {
        async.shutdown();
        async.awaitTermination(10, TimeUnit.SECONDS);
        // Listeners, tasks and channels stay registered after this, whereas disabling a plugin on
        // Paper removes them.
        plugins.forEach(JavaPlugin::onDisable);
        plugins.clear();
    }

    public StandInPlayer join(String name) {
        StandInPlayer player = new StandInPlayer(this, name);
        players.add(player);
        callEvent(new PlayerJoinEvent(player, name + " joined the game"));
        return player;
    }

    void quit(StandInPlayer player) {
        if (players.remove(player)) {
            callEvent(new PlayerQuitEvent(player, player.getName() + " left the game"));
        }
    }

    /** One server tick: runs the sync tasks that are due. */
    public void tick() {
        List<Task> due;
        synchronized (this) {
            currentTick++;
            due = tasks.stream().filter(task -> task.dueTick() <= currentTick).toList();
            tasks.removeAll(due);
        }
        // An exception from a task leaves tick and skips the remaining due tasks; Paper logs it
        // and goes on.
        due.forEach(task -> task.runnable().run());
    }

    @Override
    public ConsoleCommandSender getConsoleSender() { return console; }

    @Override
    public PluginManager getPluginManager() { return this; }

    @Override
    public Collection<? extends Player> getOnlinePlayers() { return List.copyOf(players); }

    @Override
    public BukkitScheduler getScheduler() { return this; }

    @Override
    public Messenger getMessenger() { return this; }

    /**
     * All three entries are the same tps value, whereas Paper reports separate 1, 5 and 15 minute
     * averages.
     */
    @Override
    public double[] getTPS() { return new double[] {tps, tps, tps}; }

    @Override
    public PluginCommand getPluginCommand(String name) { return commands.get(name.toLowerCase()); }

    @Override
    public boolean dispatchCommand(CommandSender sender, String commandLine) {
        String[] words = commandLine.trim().split(" +");
        PluginCommand command = getPluginCommand(words[0]);
        if (command != null) {
            return command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
        }
        // Any other line is one of the server's own commands, such as ban
        serverCommands.add(commandLine);
        System.out.println("[Server] " + commandLine);
        return true;
    }

    @Override
    public void registerEvents(Listener listener, Plugin plugin) {
        // Only public methods are found, the plugin is ignored and the parameter count is not
        // checked; Bukkit also scans declared methods and rejects handlers without exactly one
        // Event parameter.
        for (Method method : listener.getClass().getMethods()) {
            EventHandler info = method.getAnnotation(EventHandler.class);
            if (info != null) {
                handlers.add(new Handler(listener, method, info));
            }
        }
    }

    /** Runs every handler whose parameter takes the event, in priority order. */
    @Override
    public void callEvent(Event event) {
        List<Handler> ordered = handlers.stream().filter(handler -> handler.method().getParameterTypes()[0].isInstance(event))
                .sorted(Comparator.comparing(handler -> handler.info().priority())).toList();
        for (Handler handler : ordered) {
            if (handler.info().ignoreCancelled() && event instanceof Cancellable c && c.isCancelled()) continue;
            try {
                handler.method().invoke(handler.listener(), event);
            } catch (ReflectiveOperationException e) {
                // A handler's exception stops the remaining handlers and reaches the caller; Paper
                // logs it for that handler and goes on.
                throw new IllegalStateException("Could not pass " + event.getClass().getSimpleName(), e);
            }
        }
    }

    @Override
    public BukkitTask runTask(Plugin plugin, Runnable task) { return runTaskLater(plugin, task, 0); }

    @Override
    public synchronized BukkitTask runTaskLater(Plugin plugin, Runnable task, long delay) {
        Task scheduled = new Task(task, currentTick + Math.max(1, delay));
        tasks.add(scheduled);
        return scheduled;
    }

    @Override
    public BukkitTask runTaskAsynchronously(Plugin plugin, Runnable task) {
        async.execute(task);
        return new Task(task, currentTick);
    }

    @Override
    public PluginMessageListenerRegistration registerIncomingPluginChannel(Plugin plugin, String channel, PluginMessageListener listener) {
        PluginMessageListenerRegistration registration = new PluginMessageListenerRegistration(this, plugin, channel, listener);
        channels.add(registration);
        return registration;
    }

    @Override
    public void unregisterIncomingPluginChannel(Plugin plugin) {
        channels.removeIf(registration -> registration.getPlugin() == plugin);
    }

    @Override
    public void dispatchIncomingMessage(Player source, String channel, byte[] message) {
        for (PluginMessageListenerRegistration registration : channels) {
            if (registration.getChannel().equals(channel)) {
                registration.getListener().onPluginMessageReceived(channel, source, message);
            }
        }
    }

    /**
     * Starts a server in the folder given (the current one by default): enables each jar in its
     * plugins folder, ticks 20 times a second and runs console lines until "stop".
     */
    public static void main(String[] args) throws Exception {
        StandInServer server = new StandInServer(new File(args.length > 0 ? args[0] : "."));
        File[] jars = new File(server.folder, "plugins").listFiles((dir, name) -> name.endsWith(".jar"));
        for (File jar : jars == null ? new File[0] : jars) {
            server.load(new URLClassLoader(new URL[] {jar.toURI().toURL()}, StandInServer.class.getClassLoader()));
        }
        BlockingQueue<String> lines = new LinkedBlockingQueue<>();
        Thread reader = new Thread(() -> {
            new BufferedReader(new InputStreamReader(System.in)).lines().forEach(lines::add);
            lines.add("stop");
        });
        reader.setDaemon(true);
        reader.start();
        for (String line = ""; !"stop".equals(line); line = lines.poll(50, TimeUnit.MILLISECONDS)) {
            server.tick();
            if (line != null && !line.isBlank()) {
                server.dispatchCommand(server.console, line);
            }
        }
        server.stop();
        System.exit(0);
    }
}
