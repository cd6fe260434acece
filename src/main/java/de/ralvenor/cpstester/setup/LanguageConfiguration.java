/*
 * Builds the setup page that switches the language system on or off, cycles through candidate
 * default languages and sets the locales storage to FILE or MYSQL. MySQL connection data is
 * entered through a chain of anvil prompts. The constructor seeds its fields from the plugin
 * config, builds three click-driven items and passes them to setItemStacks. Each click listener
 * changes a field and rewrites its slot (29, 31 or 33) of the main inventory. continueSetup gates
 * leaving the page, and the getters expose the chosen values afterwards.
 */
package de.ralvenor.cpstester.setup;

import de.ralvenor.cpstester.CPSTester;
import de.ralvenor.language.LanguageManager;
import de.ralvenor.language.api.data.MessagesFile;
import de.ralvenor.language.data.LocalesStoragePlace;
import de.ralvenor.setup.MainInventory;
import de.ralvenor.setup.SetupInventory;
import de.ralvenor.setup.data.SetupType;
import de.ralvenor.setup.utils.inventory.anvil.AnvilGUI;
import de.ralvenor.setup.utils.items.ItemBuilder;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.SkullType;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class LanguageConfiguration extends SetupInventory {
    private boolean enabled;
    private String defaultLanguage;
    private LocalesStoragePlace localesStoragePlace;
    /**
     * These stay null unless the constructor loads them from the config or the anvil prompts fill
     * them in; continueSetup treats any null among them as missing data.
     */
    private String host, username, password, database;
    /**
     * Starts at 3306 and is replaced only by a configured port or by a prompt value from 1 to
     * 65535.
     */
    private int port = 3306;
    /**
     * Set to true when the anvil prompts open and cleared by a task ten ticks later;
     * isAllowedToCloseInventory returns it.
     */
    private boolean anvilGUIopen;

    public LanguageConfiguration(MainInventory mainInventory, Player player) {
        super(mainInventory, player, SetupType.SET_3, LanguageManager.getInstance().getLanguageAPI().getMessage(player, "setup.main-inventory.language-configuration.title"));

        enabled = CPSTester.getInstance().getCpsTesterConfig().isLanguageSystemEnabled();
        defaultLanguage = CPSTester.getInstance().getCpsTesterConfig().getLanguageSystemDefault();
        localesStoragePlace = CPSTester.getInstance().getCpsTesterConfig().getLanguageSystemLocalesStoragePlace();

        // When the configured username is the literal "username", no MySQL value is loaded, so
        // host, username, password and database stay null and port stays 3306.
        if(!CPSTester.getInstance().getCpsTesterConfig().getLanguageSystemMySQLUsername().equals("username")) {
            host = CPSTester.getInstance().getCpsTesterConfig().getLanguageSystemMySQLHost();
            username = CPSTester.getInstance().getCpsTesterConfig().getLanguageSystemMySQLUsername();
            password = CPSTester.getInstance().getCpsTesterConfig().getLanguageSystemMySQLPassword();
            database = CPSTester.getInstance().getCpsTesterConfig().getLanguageSystemMySQLDatabase();
            port = CPSTester.getInstance().getCpsTesterConfig().getLanguageSystemMySQLPort();
        }

        Inventory inventory = mainInventory.getInventory();
        String name = LanguageManager.getInstance().getLanguageAPI().getMessage(player, "setup.main-inventory.language-configuration.storage-place.name", localesStoragePlace.name());
        List<String> lore = LanguageManager.getInstance().getLanguageAPI().getList(player, "setup.main-inventory.language-configuration.storage-place.lore");

        // Lore has three cases: MYSQL with a known username shows the connection data, MYSQL
        // without one shows the lore-mysql text, and FILE keeps the plain lore read above.
        if(username != null && localesStoragePlace == LocalesStoragePlace.MYSQL) {
            // The password is shown masked with a random number of asterisks
            int length = CPSTester.getInstance().getRandom().nextInt(6)+5;
            String password = "";

            for(int in = 0; in < length; in++) {
                password += "*";
            }

            // The local string of asterisks shadows the password field here, so the lore receives
            // the mask rather than the stored password.
            lore = LanguageManager.getInstance().getLanguageAPI().getList(player, "setup.main-inventory.language-configuration.storage-place.lore-mysql-datas", host, username, password, database, String.valueOf(port));
        } else if(localesStoragePlace == LocalesStoragePlace.MYSQL) {
            lore = LanguageManager.getInstance().getLanguageAPI().getList(player, "setup.main-inventory.language-configuration.storage-place.lore-mysql");
        }

        ItemStack storagePlaceItem = new ItemBuilder().setType(Material.PAPER).setDisplayName(name).setOnInventoryClickListener(event -> {
            // A click that is not a right click toggles FILE to MYSQL and MYSQL back to FILE; a
            // right click leaves the storage place unchanged and opens the MySQL prompts instead.
            if(localesStoragePlace == LocalesStoragePlace.FILE && event.getClick() != ClickType.RIGHT) {
                localesStoragePlace = LocalesStoragePlace.MYSQL;
            } else if(event.getClick() == ClickType.RIGHT) {
                openMySQLConfiguration();
            } else {
                localesStoragePlace = LocalesStoragePlace.FILE;
            }

            // Slot 33 is rebuilt from its current stack, so only its name and lore change, and the
            // mask is redrawn with a fresh random length on every click.
            if(username != null && localesStoragePlace == LocalesStoragePlace.MYSQL) {
                int length = CPSTester.getInstance().getRandom().nextInt(6)+5;
                String password = "";

                for(int in = 0; in < length; in++) {
                    password += "*";
                }

                inventory.setItem(33, new ItemBuilder().setItemStack(inventory.getItem(33)).setDisplayName(LanguageManager.getInstance().getLanguageAPI().getMessage(player, "setup.main-inventory.language-configuration.storage-place.name", localesStoragePlace.name())).setLore(LanguageManager.getInstance().getLanguageAPI().getList(player, "setup.main-inventory.language-configuration.storage-place.lore-mysql-datas", host, username, password, database, String.valueOf(port))).build());
            } else {
                inventory.setItem(33, new ItemBuilder().setItemStack(inventory.getItem(33)).setDisplayName(LanguageManager.getInstance().getLanguageAPI().getMessage(player, "setup.main-inventory.language-configuration.storage-place.name", localesStoragePlace.name())).setLore(localesStoragePlace == LocalesStoragePlace.FILE ? LanguageManager.getInstance().getLanguageAPI().getList(player, "setup.main-inventory.language-configuration.storage-place.lore") : LanguageManager.getInstance().getLanguageAPI().getList(player, "setup.main-inventory.language-configuration.storage-place.lore-mysql")).build());
            }
            player.playSound(player.getLocation(), Sound.CLICK, 1, 1);
        }).setLore(lore).build();

        // Candidates for the default language, deduplicated by contains checks: the configured
        // default first, then each file name in the locales folder without ".yml", then de_DE and
        // en_EN, then each loaded messages file's language.
        List<String> languages = new ArrayList<>();
        // A one-element array lets the click lambda advance the index; index 0 is the configured
        // default, so the item first shows that language.
        final int[] i = {0};

        languages.add(CPSTester.getInstance().getCpsTesterConfig().getLanguageSystemDefault());

        for(File file : new File(CPSTester.getInstance().getDataFolder().getPath() + "/locales/").listFiles()) {
            if(!languages.contains(file.getName().replace(".yml", ""))) {
                languages.add(file.getName().replace(".yml", ""));
            }
        }

        if(!languages.contains("de_DE")) languages.add("de_DE");
        if(!languages.contains("en_EN")) languages.add("en_EN");

        for(MessagesFile messagesFile : LanguageManager.getInstance().getMessagesFiles()) {
            if(!languages.contains(messagesFile.getLanguage().getFileName())) languages.add(messagesFile.getLanguage().getFileName());
        }

        ItemStack defaultLanguageItem = new ItemBuilder().setType(Material.BOOK).setDisplayName(LanguageManager.getInstance().getLanguageAPI().getMessage(player, "setup.main-inventory.language-configuration.default.name", languages.get(i[0]))).setOnInventoryClickListener(event -> {
            i[0]++;

            // The index wraps: with three languages, a click at index 2 moves it to 3, which
            // resets it to 0.
            if(i[0] == languages.size()) i[0] = 0;

            inventory.setItem(31, new ItemBuilder().setItemStack(inventory.getItem(31)).setDisplayName(LanguageManager.getInstance().getLanguageAPI().getMessage(player, "setup.main-inventory.language-configuration.default.name", languages.get(i[0]))).build());
            // Only clicks change defaultLanguage; until the first click it holds the configured
            // value read in the constructor.
            defaultLanguage = languages.get(i[0]);

            player.playSound(player.getLocation(), Sound.CLICK, 1, 1);
        }).build();

        ItemStack air = ItemBuilder.air().build();
        // The storage item as slot 33 last showed it, put back when the system is enabled again.
        final ItemStack[] shownStoragePlaceItem = {storagePlaceItem};

        // Toggling off saves slot 33 before blanking it with air, so lore changed by the storage
        // or MySQL steps survives a disable and re-enable.
        ItemStack enabledItem = ItemBuilder.skull(SkullType.PLAYER).setOwner("", "eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvNDM0NjdhNTMxOTc4ZDBiOGZkMjRmNTYyODVjNzI3MzRkODRmNWVjODhlMGI0N2M0OTMyMzM2Mjk3OWIzMjNhZiJ9fX0=").setDisplayName(LanguageManager.getInstance().getLanguageAPI().getMessage(player, "setup.main-inventory.language-configuration.enabled.name", LanguageManager.getInstance().getLanguageAPI().getMessage(player, enabled ? "enabled" : "disabled"))).setOnInventoryClickListener(event -> {
            enabled = !enabled;

            if(enabled) {
                inventory.setItem(33, shownStoragePlaceItem[0]);
            } else {
                shownStoragePlaceItem[0] = inventory.getItem(33);
                inventory.setItem(33, air);
            }

            inventory.setItem(29, new ItemBuilder().setItemStack(inventory.getItem(29)).setDisplayName(LanguageManager.getInstance().getLanguageAPI().getMessage(player, "setup.main-inventory.language-configuration.enabled.name", LanguageManager.getInstance().getLanguageAPI().getMessage(player, enabled ? "enabled" : "disabled"))).build());
            player.playSound(player.getLocation(), Sound.CLICK, 1, 1);
        }).build();

        // The storage item is placed only when the system starts enabled; otherwise air fills its
        // position until the toggle restores it.
        setItemStacks(
                enabledItem,
                defaultLanguageItem,
                enabled ? storagePlaceItem : air);
    }

    @Override
    public boolean continueSetup() {
        // The check depends only on enabled, not on the storage place, and a port of 0 counts as
        // missing.
        if(enabled && (host == null || username == null || password == null || database == null || port == 0)) {
            getPlayer().sendMessage(LanguageManager.getInstance().getLanguageAPI().getMessage(getPlayer(), "setup.error.missing-mysql"));
            return false;
        }

        return true;
    }

    private void openMySQLConfiguration() {
        // The phase lives in a one-element array so the anonymous handler can advance it; each
        // anvil session starts at HOST.
        final LanguageMySQLPhase[] languageMySQLPhase = {LanguageMySQLPhase.HOST};

        // Set before the anvil opens; the task at the end of this method clears it ten ticks
        // later.
        anvilGUIopen = true;
        new AnvilGUI(getPlayer(), "Host", new AnvilGUI.ClickHandler() {

            @Override
            public String onClick(Player player, String input, int slot) {
                // A click on any slot other than 2 returns the input unchanged and does not
                // advance the phase.
                if(slot != 2) return input;

                // Each confirmed input advances to the next MySQL field
                switch (languageMySQLPhase[0]) {
                    case HOST:
                        // Inputs are stored as typed, with no validation before the port; each
                        // case returns the label for the next field, e.g. "Username" after the
                        // host.
                        host = input;
                        languageMySQLPhase[0] = LanguageMySQLPhase.USERNAME;
                        return "Username";
                    case USERNAME:
                        username = input;
                        languageMySQLPhase[0] = LanguageMySQLPhase.PASSWORD;
                        return "Password";
                    case PASSWORD:
                        password = input;
                        languageMySQLPhase[0] = LanguageMySQLPhase.DATABASE;
                        return "Database";
                    case DATABASE:
                        database = input;
                        languageMySQLPhase[0] = LanguageMySQLPhase.PORT;
                        return "Port (Standard: 3306)";
                    case PORT:
                        int newPort = 0;

                        // A port that is not a number from 1 to 65535 leaves the phase at PORT and
                        // the old port unchanged.
                        try {
                            // For "70000" parsing succeeds but the range check returns the prompt
                            // again; for "abc" parsing throws and the catch returns it.
                            newPort = Integer.parseInt(input);
                        } catch (Exception exception) {
                            return "Port (Standard: 3306)";
                        }
                        if(newPort < 1 || newPort > 65535) return "Port (Standard: 3306)";

                        port = newPort;

                        Inventory inventory = getInventory();

                        // This local mask again shadows the password field, so the entered
                        // password stays stored while the lore shows only asterisks.
                        int length = CPSTester.getInstance().getRandom().nextInt(6)+5;
                        String password = "";

                        for(int in = 0; in < length; in++) {
                            password += "*";
                        }

                        List<String> lore = LanguageManager.getInstance().getLanguageAPI().getList(player, "setup.main-inventory.language-configuration.storage-place.lore-mysql-datas", host, username, password, database, String.valueOf(port));

                        // Only the lore of slot 33 is replaced; its display name keeps whichever
                        // storage place it showed before.
                        inventory.setItem(33, new ItemBuilder().setItemStack(inventory.getItem(33)).setLore(lore).build());

                        // Marks the main inventory closeable before reopening it, then hands an
                        // empty string back to the anvil.
                        getMainInventory().setCloseInventory(true);
                        getMainInventory().openInventory();
                        return "";
                }

                // Each of the five enum cases returns, so this is reached only if the phase
                // matches no case.
                return null;
            }

            @Override
            public void onClose(Player player) {
                // Reopens the main inventory ten ticks after the anvil closes, so leaving the
                // prompts early still returns the player to the setup.
                Bukkit.getScheduler().runTaskLater(CPSTester.getInstance(), () -> getMainInventory().openInventory(), 10);
            }

        }, CPSTester.getInstance());

        // Scheduled right after the anvil is created, so the flag clears ten ticks later no matter
        // how far the prompts have got.
        Bukkit.getScheduler().runTaskLater(CPSTester.getInstance(), () -> anvilGUIopen = false, 10);
    }

    @Override
    public boolean isAllowedToCloseInventory() {
        // Closing is allowed only while anvilGUIopen is true, that is, within ten ticks of opening
        // the MySQL prompts.
        return anvilGUIopen;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public String getDefaultLanguage() {
        return defaultLanguage;
    }

    public LocalesStoragePlace getLocalesStoragePlace() {
        return localesStoragePlace;
    }

    public String getHost() {
        return host;
    }

    public String getUsername() {
        return username;
    }

    /**
     * Returns the entered or configured password, not the asterisk mask shown in the lore.
     */
    public String getPassword() {
        return password;
    }

    public String getDatabase() {
        return database;
    }

    public int getPort() {
        return port;
    }

    public boolean isAnvilGUIopen() {
        return anvilGUIopen;
    }

    /**
     * The order in which the anvil prompts walk through the MySQL fields; PORT comes last and
     * repeats until a valid number is entered.
     */
    public enum LanguageMySQLPhase {
        HOST,
        USERNAME,
        PASSWORD,
        DATABASE,
        PORT
    }
}
