// Stand-in for the host: the server and its console. It loads the jars in plugins/, keeps one world and the
// online players, ticks 20 times a second and reads one console line at a time from standard input.
package org.bukkit.craftbukkit.v1_8_R3;

import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.ProtocolLibrary;
import com.comphenix.protocol.events.PacketContainer;
import com.comphenix.protocol.wrappers.EnumWrappers;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.jar.JarFile;
import java.util.regex.Pattern;

import net.minecraft.server.v1_8_R3.ContainerAnvil;
import net.minecraft.server.v1_8_R3.EntityPlayer;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.command.SimpleCommandMap;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftPlayer;
import org.bukkit.craftbukkit.v1_8_R3.inventory.CraftInventory;
import org.bukkit.event.block.Action;
import org.bukkit.event.HandlerList;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerLoginEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.player.PlayerTeleportEvent;
import org.bukkit.event.player.PlayerToggleSneakEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.SimplePluginManager;
import org.bukkit.plugin.java.JavaPlugin;

import standin.WebStandIn;

public final class CraftServer {

    private static final Pattern COLOUR_CODE = Pattern.compile("§.");

    private final SimpleCommandMap commandMap = new SimpleCommandMap();
    private final SimplePluginManager pluginManager = new SimplePluginManager(commandMap);
    private final CraftScheduler scheduler = new CraftScheduler();
    private final CraftWorld world = new CraftWorld("world");
    private final Map<String, CraftPlayer> players = Collections.synchronizedMap(new LinkedHashMap<>());
    private final List<String> printed = Collections.synchronizedList(new ArrayList<>());
    private final CommandSender consoleSender = new CommandSender() {
        @Override
        public void sendMessage(String message) {
            print(message);
        }

        @Override
        public boolean hasPermission(String permission) {
            return true;
        }
    };

    public CraftServer() {
        Bukkit.setServer(this);
    }

    /**
     * Starts the server in the working directory: ProtocolLib, which is part of the host, then every jar in
     * plugins/, each loaded with its own class loader and enabled.
     */
    public void start() {
        ProtocolLibrary.reset();
        JavaPlugin protocolLib = new JavaPlugin() {
        };
        protocolLib.init(new PluginDescriptionFile("ProtocolLib", "4.5.0", null), new File("plugins/ProtocolLib"), null);
        pluginManager.addPlugin(protocolLib);

        File[] jars = new File("plugins").listFiles((dir, name) -> name.endsWith(".jar"));
        List<JavaPlugin> loaded = new ArrayList<>();
        if (jars != null) {
            Arrays.sort(jars);
            for (File jar : jars) {
                try {
                    loaded.add(load(jar));
                } catch (Exception e) {
                    print("Could not load " + jar + ": " + e);
                }
            }
        }
        // Plugins are enabled in file-name order with no onLoad call; CraftBukkit first calls
        // onLoad on each and orders loading by declared dependencies.
        for (JavaPlugin plugin : loaded) {
            try {
                plugin.onEnable();
            } catch (Throwable throwable) {
                print("Error occurred while enabling " + plugin.getName() + ": " + throwable);
                throwable.printStackTrace();
            }
        }
        print("Done: " + loaded.size() + " plugin(s) in plugins/");
    }

    private JavaPlugin load(File jar) throws Exception {
        PluginDescriptionFile description;
        try (JarFile jarFile = new JarFile(jar); InputStream stream = jarFile.getInputStream(jarFile.getEntry("plugin.yml"))) {
            description = new PluginDescriptionFile(stream);
        }
        ClassLoader loader = new URLClassLoader(new URL[]{jar.toURI().toURL()}, CraftServer.class.getClassLoader());
        JavaPlugin plugin = (JavaPlugin) Class.forName(description.getMain(), true, loader).getDeclaredConstructor().newInstance();
        plugin.init(description, new File("plugins/" + description.getName()), jar);
        pluginManager.addPlugin(plugin);
        return plugin;
    }

    public void stop() {
        // onDisable is called directly, so no PluginDisableEvent fires; CraftBukkit disables each
        // plugin through the plugin manager, which fires that event.
        for (Plugin plugin : pluginManager.getPlugins()) {
            ((JavaPlugin) plugin).onDisable();
        }
        HandlerList.unregisterAll();
        scheduler.cancelAll();
        print("Server stopped");
    }

    public void tick() {
        scheduler.tick();
        for (CraftPlayer player : getOnlinePlayers()) {
            EntityPlayer handle = player.getHandle();
            if (handle.activeContainer != handle.defaultContainer && !handle.activeContainer.a(handle)) {
                player.closeInventory();
            }
        }
    }

    /**
     * Prints a line without colour codes and keeps it for whoever reads the console.
     */
    public void print(String line) {
        String plain = COLOUR_CODE.matcher(line).replaceAll("");
        printed.add(plain);
        System.out.println(plain);
    }

    public List<String> getPrinted() {
        return printed;
    }

    /**
     * Handles one console line (see the README); "wait N" ticks N times at once.
     */
    public void console(String line) {
        print("> " + line);
        String[] words = line.trim().split(" ");
        try {
            if (words[0].equals("wait")) {
                for (int i = Integer.parseInt(words[1]); i > 0; i--) {
                    tick();
                }
            } else if (words[0].equals("join")) {
                join(words[1], words.length > 2 && words[2].equals("op"));
            } else if (words[0].equals("cmd") && words[1].equalsIgnoreCase("console")) {
                dispatchCommand(consoleSender, rest(line, 2));
            } else if (words[0].equals("tab") && words[1].equalsIgnoreCase("console")) {
                tab("console", consoleSender, rest(line, 2));
            } else if (words.length < 2 || getPlayer(words[1]) == null) {
                print(words.length < 2 ? "Unknown console line" : words[1] + " is not online");
            } else {
                playerLine(getPlayer(words[1]), words, line);
            }
        } catch (RuntimeException e) {
            print("Bad console line: " + e);
        }
    }

    private void playerLine(CraftPlayer player, String[] words, String line) {
        switch (words[0]) {
            case "quit":
                pluginManager.callEvent(new PlayerQuitEvent(player));
                players.remove(player.getName().toLowerCase());
                print(player.getName() + " left the game");
                break;
            case "cmd":
                dispatchCommand(player, rest(line, 2));
                break;
            case "tab":
                tab(player.getName(), player, rest(line, 2));
                break;
            case "click":
                Inventory top = player.getOpenInventory();
                int slot = Integer.parseInt(words[2]);
                ClickType click = words.length > 3 ? ClickType.valueOf(words[3].toUpperCase()) : ClickType.LEFT;
                pluginManager.callEvent(new InventoryClickEvent(top, top, slot, top.getItem(slot), click));
                break;
            case "close":
                player.closeInventory();
                break;
            case "anvil":
                if (player.getHandle().activeContainer instanceof ContainerAnvil) {
                    ((ContainerAnvil) player.getHandle().activeContainer).a(rest(line, 2));
                } else {
                    print(player.getName() + " has no anvil open");
                }
                break;
            case "use":
                ItemStack hand = player.getInventory().getItem(0);
                if (hand == null || hand.getType() == Material.AIR) {
                    print(player.getName() + " holds nothing");
                } else {
                    pluginManager.callEvent(new PlayerInteractEvent(player, Action.RIGHT_CLICK_AIR, hand));
                }
                break;
            case "move":
            case "tp":
                Location to = player.getLocation();
                to.add(Double.parseDouble(words[2]) - to.getX(), Double.parseDouble(words[3]) - to.getY(), Double.parseDouble(words[4]) - to.getZ());
                PlayerMoveEvent move = words[0].equals("tp") ? new PlayerTeleportEvent(player, player.getLocation(), to) : new PlayerMoveEvent(player, player.getLocation(), to);
                pluginManager.callEvent(move);
                if (!move.isCancelled()) {
                    player.setLocation(to);
                }
                break;
            case "sneak":
                pluginManager.callEvent(new PlayerToggleSneakEvent(player));
                // Toggled even when the event is cancelled; CraftBukkit leaves the sneak state
                // unchanged then.
                player.setSneaking(!player.isSneaking());
                break;
            case "hit":
                int entityId = Integer.parseInt(words[2]);
                if (words[3].equals("left")) {
                    useEntity(player, entityId, EnumWrappers.EntityUseAction.ATTACK);
                } else {
                    useEntity(player, entityId, EnumWrappers.EntityUseAction.INTERACT_AT);
                    useEntity(player, entityId, EnumWrappers.EntityUseAction.INTERACT);
                }
                break;
            case "inv":
                printInventory(player.getOpenInventory());
                break;
            case "packets":
                printPackets(player);
                break;
            default:
                print("Unknown console line");
        }
    }

    private static String rest(String line, int skippedWords) {
        String[] parts = line.trim().split(" ", skippedWords + 1);
        return parts.length > skippedWords ? parts[skippedWords] : "";
    }

    private void join(String name, boolean op) {
        if (getPlayer(name) != null) {
            print(name + " is already online");
            return;
        }
        CraftPlayer player = new CraftPlayer(this, name, op, new Location(world, 0, 64, 0));
        // The event's result isn't read, so a plugin cannot refuse the login; CraftBukkit
        // disconnects the player when the result isn't ALLOWED.
        pluginManager.callEvent(new PlayerLoginEvent(player));
        // A client needs at least a tick for its handshake before it joins.
        scheduler.runTaskLater(null, () -> {
            players.put(name.toLowerCase(), player);
            print(name + " joined the game");
            pluginManager.callEvent(new PlayerJoinEvent(player));
        }, 1);
    }

    private void tab(String name, CommandSender sender, String commandLine) {
        List<String> completions = commandMap.tabComplete(sender, commandLine + " ");
        print("[" + name + " tab] " + (completions == null ? "unknown command" : completions.isEmpty() ? "(none)" : String.join(", ", completions)));
    }

    private void useEntity(CraftPlayer player, int entityId, EnumWrappers.EntityUseAction action) {
        PacketContainer packet = new PacketContainer(PacketType.Play.Client.USE_ENTITY);
        packet.getIntegers().write(0, entityId);
        packet.getEntityUseActions().write(0, action);
        try {
            ProtocolLibrary.getProtocolManager().recieveClientPacket(player, packet);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private void printInventory(Inventory inventory) {
        print(inventory.getName() + " (" + inventory.getSize() + " slots)");
        for (int slot = 0; slot < inventory.getSize(); slot++) {
            ItemStack item = inventory.getItem(slot);
            if (item == null || item.getType() == Material.AIR) {
                continue;
            }
            ItemMeta meta = item.getItemMeta();
            List<String> lore = meta.getLore() == null ? Collections.emptyList() : meta.getLore();
            print("  " + slot + ": " + item.getType() + ":" + item.getDurability() + " \"" + meta.getDisplayName() + "\"" + (lore.isEmpty() ? "" : " | " + String.join(" | ", lore)));
        }
    }

    /**
     * Prints the packets received since the last call, a line that came more than once with its count.
     */
    private void printPackets(CraftPlayer player) {
        Map<String, Integer> counts = new LinkedHashMap<>();
        synchronized (player.getPackets()) {
            player.getPackets().forEach(packet -> counts.merge(packet, 1, Integer::sum));
            player.getPackets().clear();
        }
        counts.forEach((packet, count) -> print("  " + packet + (count > 1 ? " (x" + count + ")" : "")));
    }

    public boolean dispatchCommand(CommandSender sender, String commandLine) {
        if (commandMap.dispatch(sender, commandLine)) {
            return true;
        }
        sender.sendMessage("Unknown command. Type \"/help\" for help.");
        return false;
    }

    public SimplePluginManager getPluginManager() {
        return pluginManager;
    }

    public CraftScheduler getScheduler() {
        return scheduler;
    }

    public CommandSender getConsoleSender() {
        return consoleSender;
    }

    /**
     * A snapshot copy; CraftBukkit returns a live unmodifiable view.
     */
    public Collection<CraftPlayer> getOnlinePlayers() {
        synchronized (players) {
            return new ArrayList<>(players.values());
        }
    }

    /**
     * Exact name in any case; CraftBukkit's getPlayer also accepts a name prefix, picking the
     * closest match.
     */
    public CraftPlayer getPlayer(String name) {
        return players.get(name.toLowerCase());
    }

    public CraftPlayer getPlayer(UUID uniqueId) {
        return getOnlinePlayers().stream().filter(player -> player.getUniqueId().equals(uniqueId)).findFirst().orElse(null);
    }

    public CraftWorld getWorld() {
        return world;
    }

    /**
     * Case-sensitive and one world only; CraftBukkit looks the name up in lower case among all its
     * worlds.
     */
    public World getWorld(String name) {
        return world.getName().equals(name) ? world : null;
    }

    public Inventory createInventory(int size, String title) {
        return new CraftInventory(title, size);
    }

    /**
     * The console: starts the web stand-in and the server in the working directory, then handles the lines
     * of standard input on the tick thread; "wait N" lets N ticks pass, "stop" or the end of input stops.
     */
    public static void main(String[] args) throws InterruptedException {
        try {
            WebStandIn.start();
        } catch (Exception e) {
            System.out.println("The web stand-in did not start: " + e);
        }
        CraftServer server = new CraftServer();
        server.start();

        BlockingQueue<String> lines = new LinkedBlockingQueue<>();
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8))) {
                for (String line = in.readLine(); line != null; line = in.readLine()) {
                    lines.add(line);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            lines.add("stop");
        });
        reader.setDaemon(true);
        reader.start();

        long resumeTick = 0;
        while (true) {
            long tickStart = System.nanoTime();
            while (server.scheduler.getCurrentTick() >= resumeTick) {
                String line = lines.poll();
                if (line == null) {
                    break;
                } else if (line.trim().isEmpty()) {
                    continue;
                } else if (line.trim().equals("stop")) {
                    server.print("> stop");
                    server.stop();
                    System.exit(0);
                } else if (line.startsWith("wait ")) {
                    server.print("> " + line);
                    resumeTick = server.scheduler.getCurrentTick() + Long.parseLong(line.substring(5).trim());
                } else {
                    server.console(line);
                }
            }
            server.tick();
            Thread.sleep(Math.max(0, 50 - (System.nanoTime() - tickStart) / 1_000_000));
        }
    }
}
