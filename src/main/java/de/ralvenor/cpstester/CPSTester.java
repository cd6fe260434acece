/*
 * Runs a Bukkit plugin that spawns an NPC whose head lines show each player's left and right
 * clicks on it per second. onEnable loads the config, then sendMessages loads the location, npc
 * and language modules in that order, because the NPC needs a stored location and its lines are
 * read through the language API. sendMessages is also called with first set to false, and on that
 * path a failed location or language load throws instead of only logging. Click handlers add to
 * two per-player count maps, and a repeating asynchronous task empties them once a second before
 * refreshing the NPC text.
 */
package de.ralvenor.cpstester;

import com.mojang.authlib.GameProfile;
import com.mojang.authlib.properties.Property;

import de.ralvenor.config.InvalidConfigurationException;
import de.ralvenor.cpstester.commands.LanguageCommand;
import de.ralvenor.cpstester.commands.MainCommand;
import de.ralvenor.cpstester.config.CPSTesterConfig;
import de.ralvenor.cpstester.data.DisplayedSkin;
import de.ralvenor.cpstester.data.SetupPlayer;
import de.ralvenor.cpstester.listener.PlayerJoinListener;
import de.ralvenor.cpstester.listener.PlayerLanguageUpdateListener;
import de.ralvenor.cpstester.listener.PlayerQuitListener;
import de.ralvenor.cpstester.locales.English;
import de.ralvenor.cpstester.locales.German;
import de.ralvenor.language.LanguageManager;
import de.ralvenor.language.api.data.MessagesFile;
import de.ralvenor.language.data.LocalesStoragePlace;
import de.ralvenor.location.LocationManager;
import de.ralvenor.location.data.LocationStoragePlace;
import de.ralvenor.mysql.MySQLAPI;
import de.ralvenor.npc.NPC;
import de.ralvenor.npc.NPCManager;
import de.ralvenor.npc.event.NPCClickEvent;
import de.ralvenor.npc.handler.NPCHandler;
import de.ralvenor.npc.handler.NPCSkinProfile;
import de.ralvenor.setup.listener.InventoryClickListener;
import de.ralvenor.setup.listener.PlayerInteractListener;
import de.ralvenor.updatechecker.UpdateChecker;
import de.ralvenor.updatechecker.data.CheckUpdateResult;
import de.ralvenor.updatechecker.data.PluginVersion;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandMap;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.SimplePluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class CPSTester extends JavaPlugin {

    /**
     * Set first thing in onEnable so getInstance returns this plugin object to code that holds no
     * reference to it; it is null before enabling.
     */
    private static CPSTester instance;

    private CPSTesterConfig cpsTesterConfig;

    // Location
    private LocationManager locationManager;

    // NPC
    private NPCSkinProfile npcSkinProfile;

    // MySQL
    private MySQLAPI mySQLAPI;

    /**
     * Filled by the first reflective lookup in getCommandMap and reused after that; it stays null
     * if the plugin manager is not a SimplePluginManager.
     */
    private CommandMap commandMap;

    private Random random = new Random();

    /**
     * Handed out through getSetupPlayers so other code shares one list; this class itself never
     * reads or changes it.
     */
    private List<SetupPlayer> setupPlayers = new ArrayList<>();

    // Clicks are counted on the packet thread while the timer clears the maps on its own.
    private Map<UUID, Integer> cpsRight = new ConcurrentHashMap<>();
    private Map<UUID, Integer> cpsLeft = new ConcurrentHashMap<>();

    /**
     * Null until initNPCModule spawns it; a later call to initNPCModule removes this NPC and
     * stores a new one.
     */
    private NPC npc;

    /**
     * Holds the last update check result; it stays null when update checks are off or the resource
     * id lookup returns 0.
     */
    private PluginVersion pluginVersion;

    /**
     * Keeps LanguageCommand from being registered a second time when sendMessages runs again.
     */
    private boolean languageCommandRegistered;

    @Override
    public void onEnable() {
        // Assigned before the listeners and commands below are built, so they can already reach
        // the plugin through getInstance.
        instance = this;

        // The path is resolved against the server's working directory, not against getDataFolder.
        cpsTesterConfig = new CPSTesterConfig(new File("plugins/CPSTester/config.yml"));
        // A failed init is only printed, and enabling goes on with whatever values the config
        // object holds.
        try {
            cpsTesterConfig.init();
        } catch (InvalidConfigurationException e) {
            e.printStackTrace();
        }

        // Messages
        sendMessages(true);

        // Goes through registerCommand, which adds the command to the reflected server command
        // map.
        registerCommand(new MainCommand(this));

        PluginManager pluginManager = Bukkit.getPluginManager();
        pluginManager.registerEvents(new PlayerJoinListener(this), this);
        pluginManager.registerEvents(new PlayerQuitListener(this), this);
        pluginManager.registerEvents(new PlayerLanguageUpdateListener(this), this);
        pluginManager.registerEvents(new InventoryClickListener(), this);
        pluginManager.registerEvents(new PlayerInteractListener(), this);

        // Runs off the main thread every 20 ticks, first after 20 ticks. Clearing both maps each
        // second turns the counts into clicks per second: a player who left-clicks 9 times in one
        // window sees 9 until the next run resets it to 0 and refreshes the text.
        Bukkit.getScheduler().runTaskTimerAsynchronously(this, () -> {
            cpsRight.clear();
            cpsLeft.clear();
            // The NPC is null when ProtocolLib is missing or the npc module returned early.
            if (npc != null) {
                npc.updateDisplayedText();
            }
        }, 20, 20);
    }

    /**
     * With first true, failures are only logged. With first false, a failed location or language
     * load throws IllegalStateException so the caller can report it. A new MySQLAPI is assigned on
     * every call.
     */
    public void sendMessages(boolean first) {
        // Messages
        if (cpsTesterConfig.isStartMessageEnabled()) {
            Bukkit.getConsoleSender().sendMessage("§8§l############################################################################################");
            Bukkit.getConsoleSender().sendMessage("§8§l############################################################################################");
            Bukkit.getConsoleSender().sendMessage(" ");
            Bukkit.getConsoleSender().sendMessage("§8§l  _____ _____   _____ _______        _            ");
            Bukkit.getConsoleSender().sendMessage("§8§l / ____|  __ \\ / ____|__   __|      | |");
            Bukkit.getConsoleSender().sendMessage("§8§l| |    | |__) | (___    | | ___  ___| |_ ___ _ __ ");
            Bukkit.getConsoleSender().sendMessage("§8§l| |    |  ___/ \\___ \\   | |/ _ \\/ __| __/ _ \\ '__|");
            Bukkit.getConsoleSender().sendMessage("§8§l| |____| |     ____) |  | |  __/\\__ \\ ||  __/ |");
            Bukkit.getConsoleSender().sendMessage("§8§l \\_____|_|    |_____/   |_|\\___||___/\\__\\___|_| ");
            Bukkit.getConsoleSender().sendMessage("§8§l _____        _____       _         ____  _____ ");
            Bukkit.getConsoleSender().sendMessage("§8§l| __  |_ _   |  |  |_ _ _| |___ ___|    \\|   __|");
            Bukkit.getConsoleSender().sendMessage("§8§l| __ -| | |  |     | | | . |  _| .'|  |  |   __|");
            Bukkit.getConsoleSender().sendMessage("§8§l|_____|_  |  |__|__|_  |___|_| |__,|____/|_____|");
            Bukkit.getConsoleSender().sendMessage("§8§l      |___|        |___|                        ");
            Bukkit.getConsoleSender().sendMessage(" ");
            Bukkit.getConsoleSender().sendMessage(" ");
            Bukkit.getConsoleSender().sendMessage("§8§lSupport: https://discord.gg/example");
        }

        // Update Checker
        checkForUpdates();

        // A fresh MySQLAPI replaces the field on each call. It connects here only for MYSQL
        // location storage, and the language block below may connect the same object again with
        // its own settings.
        mySQLAPI = new MySQLAPI();
        if (cpsTesterConfig.getLocationStoragePlace() == LocationStoragePlace.MYSQL) {
            mySQLAPI.connect(cpsTesterConfig.getLocationMySQLHost(), cpsTesterConfig.getLocationMySQLUsername(), cpsTesterConfig.getLocationMySQLPassword(), cpsTesterConfig.getLocationMySQLDatabase(), cpsTesterConfig.getLocationMySQLPort());
        }

        if (cpsTesterConfig.isStartMessageEnabled()) {
            Bukkit.getConsoleSender().sendMessage("§8§lLoading modules...");
            Bukkit.getConsoleSender().sendMessage("");
            Bukkit.getConsoleSender().sendMessage("§8§lLoading location module...");
        }
        locationManager = new LocationManager();
        boolean locationSuccessful = false;
        // A null storage place means the config value was neither FILE nor MYSQL, as the message
        // below says; locationSuccessful then stays false.
        if (cpsTesterConfig.getLocationStoragePlace() != null) {
            locationSuccessful = locationManager.init(this, cpsTesterConfig.getLocationStoragePlace(), mySQLAPI, cpsTesterConfig.getLocationMySQLDatabase());
            if (!locationSuccessful) {
                Bukkit.getConsoleSender().sendMessage("§c§lModule \"location\" couldn't be loaded!");
                // The setup's finish takes an exception from here as its MySQL error.
                if (!first) throw new IllegalStateException("Module \"location\" couldn't be loaded!");
            } else {
                if (cpsTesterConfig.isStartMessageEnabled()) {
                    Bukkit.getConsoleSender().sendMessage("§8§lModule \"location\" successfully loaded.");
                }
            }
        } else {
            Bukkit.getConsoleSender().sendMessage("§c§lModule \"location\" couldn't be loaded!");
            Bukkit.getConsoleSender().sendMessage("§c[Config/Location] LocationStoragePlace has to be FILE or MYSQL");
        }

        if (cpsTesterConfig.isStartMessageEnabled()) {
            Bukkit.getConsoleSender().sendMessage(" ");
            Bukkit.getConsoleSender().sendMessage("§8§lLoading npc module...");
        }
        // The npc module needs the ProtocolLib plugin. When ProtocolLib is absent, the module is
        // skipped and the npc field keeps its old value.
        if (Bukkit.getPluginManager().getPlugin("ProtocolLib") == null) {
            // Prints a blank separator only when the location error was printed and the
            // start-message lines, which would otherwise add one, are off.
            if (!locationSuccessful && !cpsTesterConfig.isStartMessageEnabled()) {
                Bukkit.getConsoleSender().sendMessage(" ");
            }
            Bukkit.getConsoleSender().sendMessage("§c§lModule \"npc\" couldn't be loaded! Plugin ProtocolLib missing!");
        } else {
            initNPCModule();
        }

        if (cpsTesterConfig.isLanguageSystemEnabled()) {
            if (cpsTesterConfig.isStartMessageEnabled()) {
                Bukkit.getConsoleSender().sendMessage(" ");
                Bukkit.getConsoleSender().sendMessage("§8§lLoading language module...");
            }

            // Connects with the language settings even when locales are stored in files, using the
            // same MySQLAPI object that may already hold the location connection.
            mySQLAPI.connect(cpsTesterConfig.getLanguageSystemMySQLHost(), cpsTesterConfig.getLanguageSystemMySQLUsername(), cpsTesterConfig.getLanguageSystemMySQLPassword(), cpsTesterConfig.getLanguageSystemMySQLDatabase(), cpsTesterConfig.getLanguageSystemMySQLPort());

            List<MessagesFile> messagesFiles = new ArrayList<>();
            // The two built-in locale files get their own classes. Every other file found in the
            // locales folder is wrapped in English, the same class used for en_EN.yml.
            messagesFiles.add(new German(new File(getDataFolder().getPath() + "/locales/de_DE.yml")));
            messagesFiles.add(new English(new File(getDataFolder().getPath() + "/locales/en_EN.yml")));

            File locales = new File(getDataFolder().getPath() + "/locales/");
            // Covers a missing folder and the null that listFiles returns when the path cannot be
            // listed.
            if (locales.exists() && locales.listFiles() != null) {
                for (File file : locales.listFiles()) {
                    if (!file.getName().equals("de_DE.yml") && !file.getName().equals("en_EN.yml")) {
                        messagesFiles.add(new English(file));
                    }
                }
            }

            // A file whose init throws is printed and skipped, but it stays in the list passed to
            // the language manager.
            for (MessagesFile messagesFile : messagesFiles) {
                try {
                    messagesFile.init();
                } catch (InvalidConfigurationException e) {
                    e.printStackTrace();
                }
            }

            if (cpsTesterConfig.getLanguageSystemLocalesStoragePlace() != null) {
                // The first run calls init with the configured storage place. Later runs always
                // take initWithMySQL, whatever storage place is configured.
                if (first) {
                    boolean languageSuccessful = LanguageManager.getInstance().init(this, cpsTesterConfig.getLanguageSystemLocalesStoragePlace(), mySQLAPI, cpsTesterConfig.getLanguageSystemMySQLDatabase(), cpsTesterConfig.getLanguageSystemDefault(), messagesFiles, true);
                    if (!languageSuccessful) {
                        Bukkit.getConsoleSender().sendMessage("§c§lModule \"language\" couldn't be loaded!");
                    } else {
                        if (cpsTesterConfig.isStartMessageEnabled()) {
                            Bukkit.getConsoleSender().sendMessage("§8§lModule \"language\" successfully loaded.");
                        }
                    }
                } else {
                    // Checked before the loaded locales are replaced, so the setup's finish can still send its MySQL error.
                    if (!mySQLAPI.isConnected()) throw new IllegalStateException("Module \"language\" couldn't be loaded!");
                    LanguageManager.getInstance().initWithMySQL(mySQLAPI, cpsTesterConfig.getLanguageSystemMySQLDatabase(), messagesFiles, cpsTesterConfig.getLanguageSystemDefault());
                    // Printed even when the start messages are off, unlike the success line of the
                    // first run.
                    Bukkit.getConsoleSender().sendMessage("§8§lModule \"language\" successfully loaded.");
                }
            } else {
                // A null locales storage place means the config value was neither FILE nor MYSQL,
                // so no language manager init runs on this path.
                Bukkit.getConsoleSender().sendMessage("§c§lModule \"language\" couldn't be loaded!");
                Bukkit.getConsoleSender().sendMessage("§c[Config/Language] LocalesStoragePlace has to be FILE or MYSQL");
            }
        } else {
            // Messages
            List<MessagesFile> messagesFiles = new ArrayList<>();
            messagesFiles.add(new German(new File(getDataFolder().getPath() + "/locales/de_DE.yml")));
            messagesFiles.add(new English(new File(getDataFolder().getPath() + "/locales/en_EN.yml")));

            File locales = new File(getDataFolder().getPath() + "/locales/");
            if (locales.exists() && locales.listFiles() != null) {
                for (File file : locales.listFiles()) {
                    if (!file.getName().equals("de_DE.yml") && !file.getName().equals("en_EN.yml")) {
                        messagesFiles.add(new English(file));
                    }
                }
            }

            for (MessagesFile messagesFile : messagesFiles) {
                try {
                    messagesFile.init();
                } catch (InvalidConfigurationException e) {
                    e.printStackTrace();
                }
            }

            // Uses files only, with no MySQLAPI and no database name, and false as the last
            // argument, unlike the true passed when the language system is on.
            LanguageManager.getInstance().init(this, LocalesStoragePlace.FILE, null, null, cpsTesterConfig.getLanguageSystemDefault(), messagesFiles, false);
        }

        if (cpsTesterConfig.isStartMessageEnabled()) {
            Bukkit.getConsoleSender().sendMessage(" ");
            Bukkit.getConsoleSender().sendMessage("§8§l############################################################################################");
            Bukkit.getConsoleSender().sendMessage("§8§l############################################################################################");
        }

        // Needs both the language system and its command to be enabled; the flag set below keeps a
        // later call from adding a second copy.
        if (cpsTesterConfig.isLanguageSystemEnabled() && cpsTesterConfig.isLanguageSystemCommandEnabled()) {
            if (!languageCommandRegistered) {
                registerCommand(new LanguageCommand(this));
                languageCommandRegistered = true;
            }
        }
    }

    /**
     * Closes the connections of the current MySQLAPI and drops the reference, so a second call
     * finds null and does nothing.
     */
    public void disconnect() {
        if (mySQLAPI != null) {
            mySQLAPI.closeConnections();
            mySQLAPI = null;
        }
    }

    /**
     * Reads the "cpstester.npc" location from locationManager, so it relies on sendMessages having
     * created that manager first.
     */
    public void initNPCModule() {
        // The skin mode is null when the config value was neither OWN nor INDIVIDUAL, as the
        // message says.
        if (cpsTesterConfig.getNpcSkin() == null) {
            Bukkit.getConsoleSender().sendMessage("§c§lModule \"npc\" couldn't be loaded!");
            Bukkit.getConsoleSender().sendMessage("§c[Config/NPC] DisplayedSkin has to be OWN or INDIVIDUAL");
            return;
        }

        // The location comes from setup; without it, no NPC is spawned and the old one, if any, is
        // kept.
        if (locationManager.getLocation("cpstester.npc") == null) {
            Bukkit.getConsoleSender().sendMessage("§c§lModule \"npc\" couldn't be loaded! NPC Location missing! Setup it with /cpstester setup");
            return;
        }

        // On a repeat call, the old NPC is removed before the respawn. NPC listeners are
        // registered only when no NPC exists yet, so they are not registered again on each
        // respawn.
        if (npc != null) {
            npc.remove();
            this.npc = null;
        } else {
            // Register NPCListeners
            NPCManager.getSingleton().registerListeners(this);
        }

        // Reset so that switching from INDIVIDUAL to OWN drops the old profile; for OWN it stays
        // null, and getDisplayedSkin falls back to each viewer's own skin.
        this.npcSkinProfile = null;
        if (cpsTesterConfig.getNpcSkin() != null) {
            if (cpsTesterConfig.getNpcSkin() == DisplayedSkin.INDIVIDUAL) {
                // Builds a profile with a random UUID and puts the configured skin value and
                // signature under the "textures" property, then wraps it once for all viewers.
                GameProfile gameProfile = new GameProfile(UUID.randomUUID(), "CPSTester-NPC");
                gameProfile.getProperties().put("textures", new Property("textures", cpsTesterConfig.getNpcSkinDataValue(), cpsTesterConfig.getNpcSkinDataSignature()));
                this.npcSkinProfile = NPCSkinProfile.fromHandle(gameProfile);
            }
        }

        // Spawn NPC
        this.npc = NPCManager.getSingleton().spawnNPC(locationManager.getLocation("cpstester.npc"), new NPCHandler() {
            // The NPC is visible to every player.
            @Override
            public boolean canSee(Player player) {
                return true;
            }

            @Override
            public String[] getDisplayedLines(Player player) {
                // getOrDefault gives 0 for a player who has not clicked since the last clear.
                int cpsRight = CPSTester.this.cpsRight.getOrDefault(player.getUniqueId(), 0);
                int cpsLeft = CPSTester.this.cpsLeft.getOrDefault(player.getUniqueId(), 0);

                // The left count is passed before the right one; for example, 5 left and 2 right
                // clicks give the arguments "5" then "2" to the "npc.head-lines" list for this
                // player's language.
                List<String> text = LanguageManager.getInstance().getLanguageAPI().getList(player, "npc.head-lines", String.valueOf(cpsLeft), String.valueOf(cpsRight));

                // Each entry of the localized list becomes one displayed line.
                return text.toArray(new String[text.size()]);
            }

            @Override
            public NPCSkinProfile getDisplayedSkin(Player player) {
                // The shared INDIVIDUAL profile wins; otherwise each viewer sees their own skin.
                if (CPSTester.this.npcSkinProfile != null) {
                    return CPSTester.this.npcSkinProfile;
                } else {
                    return NPCSkinProfile.fromPlayer(player);
                }
            }

            @Override
            public boolean lookAtPlayer(Player player) {
                // Read from the config on every call, so a changed config value takes effect
                // without a respawn.
                return cpsTesterConfig.isNpcLookAtPlayer();
            }

            @Override
            public boolean sneakToPlayer(Player player) {
                return cpsTesterConfig.isNpcSneakToPlayer();
            }

            // Emote id 0 for every player.
            @Override
            public int getEmoteId(Player player) {
                return 0;
            }
        }, event -> {
            // Runs for each click on the NPC and updates only the clicking player's count and
            // text.
            Player player = event.getPlayer();

            // Any click type other than RIGHT_CLICK is counted as a left click and also triggers
            // the damage call and the hurt sound.
            if (event.getClickType() == NPCClickEvent.ClickType.RIGHT_CLICK) {
                // merge stores 1 for a player with no entry and adds 1 otherwise, as one step on
                // the ConcurrentHashMap, so a click that races the timer's clear is either counted
                // or cleared, never half applied.
                cpsRight.merge(player.getUniqueId(), 1, Integer::sum);
            } else {
                cpsLeft.merge(player.getUniqueId(), 1, Integer::sum);

                // The damage call receives the clicking player, and the sound plays at that
                // player's location with volume 1 and pitch 1.
                this.npc.damage(player);
                player.playSound(player.getLocation(), "game.player.hurt", 1, 1);
            }
            // Refreshes the clicker's lines at once instead of waiting up to a second for the
            // timer.
            npc.updateDisplayedText(player);
        });
        if (cpsTesterConfig.isStartMessageEnabled()) {
            Bukkit.getConsoleSender().sendMessage("§8§lModule \"npc\" successfully loaded.");
        }
    }

    /**
     * Runs during sendMessages on the calling thread, so the resource id request and the version
     * check both happen while the plugin loads.
     */
    private void checkForUpdates() {
        if (cpsTesterConfig.isUpdateCheckEnabled()) {
            Bukkit.getConsoleSender().sendMessage("§8§lVersion: " + getDescription().getVersion());
            Bukkit.getConsoleSender().sendMessage("§8§lChecking for updates...");
            UpdateChecker updateChecker = new UpdateChecker();

            int resourceId = getResourceId();
            // A resource id of 0 means the lookup failed, so the check stops before pluginVersion
            // is set.
            if (resourceId == 0) {
                Bukkit.getConsoleSender().sendMessage("§c§lOoppss... Something went wrong");
                return;
            }

            // Any result other than LATEST or OLD is reported as an error below.
            pluginVersion = updateChecker.checkForUpdates(getResourceId(), getDescription().getVersion());
            if (pluginVersion.getResult() == CheckUpdateResult.LATEST) {
                Bukkit.getConsoleSender().sendMessage("§8§lYour plugin is up to date");
            } else if (pluginVersion.getResult() == CheckUpdateResult.OLD) {
                // With auto-download on, updatePlugin gets the plugin's own jar from getFile; the
                // message asks for a restart before the new jar is used.
                if (cpsTesterConfig.isUpdateCheckAutoDownload()) {
                    Bukkit.getConsoleSender().sendMessage("§8§lYour plugin is NOT up to date. Download new version...");
                    if (updateChecker.updatePlugin(getFile(), "https://plugins.example/spigotmc/cpstester/CPSTester.jar")) {
                        Bukkit.getConsoleSender().sendMessage("§8§lYour plugin has been updated. Please restart the server to apply changes");
                    } else {
                        Bukkit.getConsoleSender().sendMessage("§c§lOoppss... Something went wrong");
                    }
                } else {
                    Bukkit.getConsoleSender().sendMessage("§8§lYour plugin is NOT up to date");
                }
            } else {
                Bukkit.getConsoleSender().sendMessage("§c§lOoppss... Something went wrong");
            }
            Bukkit.getConsoleSender().sendMessage(" ");
        }
    }

    /**
     * Reads only the first line of the response and parses it as an int. Any failure, including a
     * connection error or a line that is missing or not a number, is printed and gives 0. The
     * request properties ask for an uncached response.
     */
    private int getResourceId() {
        int resourceId = 0;
        try {
            URL url = new URL("https://plugins.example/spigotmc/cpstester/api/resourceId.php");
            URLConnection connection = url.openConnection();
            connection.setUseCaches(false);
            connection.setDefaultUseCaches(false);
            connection.addRequestProperty("User-Agent", "Mozilla/5.0");
            connection.addRequestProperty("Cache-Control", "no-cache, no-store, must-revalidate");
            connection.addRequestProperty("Pragma", "no-cache");
            BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
            String resourceIdString = reader.readLine();
            reader.close();
            resourceId = Integer.parseInt(resourceIdString);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return resourceId;
    }

    /**
     * Uses the command's own name as both label and fallback prefix. If no command map is
     * available, the resulting exception is printed and the command is not registered.
     */
    public void registerCommand(Command command) {
        try {
            getCommandMap().register(command.getName(), command.getName(), command);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the private commandMap field of the plugin manager by reflection, restores its
     * accessibility afterwards and caches the result; it returns null when the manager is of
     * another type.
     */
    private CommandMap getCommandMap() throws Exception {
        if (commandMap == null) {
            if (Bukkit.getPluginManager() instanceof SimplePluginManager) {
                Field f = Bukkit.getPluginManager().getClass().getDeclaredField("commandMap");
                f.setAccessible(true);
                commandMap = (CommandMap) f.get(Bukkit.getPluginManager());
                f.setAccessible(false);
            } else {
                this.getLogger().warning("SimplePluginManager is not available.");
            }
        }
        return commandMap;
    }

    public static CPSTester getInstance() {
        return instance;
    }

    public CPSTesterConfig getCpsTesterConfig() {
        return cpsTesterConfig;
    }

    /**
     * One Random shared with any caller instead of new instances per use.
     */
    public Random getRandom() {
        return random;
    }

    /**
     * Returns the live list, so changes by callers are seen by everyone who holds it.
     */
    public List<SetupPlayer> getSetupPlayers() {
        return setupPlayers;
    }

    /**
     * May return null before the npc module has loaded.
     */
    public NPC getNpc() {
        return npc;
    }

    public PluginVersion getPluginVersion() {
        return pluginVersion;
    }

}
