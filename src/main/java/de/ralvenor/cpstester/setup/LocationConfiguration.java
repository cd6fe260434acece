/*
 * Builds the setup page where an admin chooses whether locations are stored in a file or in the
 * MYSQL storage place, and for the latter enters the connection data. The constructor loads its
 * starting state from the plugin config and builds one ender-pearl item. That item's click
 * listener toggles the storage place and, on a right-click while MYSQL is selected, opens a chain
 * of anvil prompts. openMySQLConfiguration steps through the LocationMySQLPhase values in order,
 * filling host, username, password, database and port, then returns to the main inventory.
 * continueSetup then refuses to proceed with MYSQL until all five values are set, and the getters
 * expose the chosen values.
 */
package de.ralvenor.cpstester.setup;

import de.ralvenor.cpstester.CPSTester;
import de.ralvenor.language.LanguageManager;
import de.ralvenor.location.data.LocationStoragePlace;
import de.ralvenor.setup.MainInventory;
import de.ralvenor.setup.SetupInventory;
import de.ralvenor.setup.data.SetupType;
import de.ralvenor.setup.utils.inventory.anvil.AnvilGUI;
import de.ralvenor.setup.utils.items.ItemBuilder;

import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class LocationConfiguration extends SetupInventory {

    /**
     * Current choice: it starts from the config and is flipped by clicks on the item, and
     * continueSetup and getLocationStoragePlace read it.
     */
    private LocationStoragePlace locationStoragePlace;

    /**
     * The connection values stay null until either the config holds real data or the anvil prompts
     * fill them, and continueSetup treats any null as incomplete.
     */
    private String host;
    private String username;
    private String password;
    private String database;
    /**
     * Defaults to 3306 and is replaced only from the config or by an anvil entry, which the PORT
     * phase limits to 1 to 65535.
     */
    private int port = 3306;

    /**
     * True only in the short window after the anvil prompt is opened; isAllowedToCloseInventory
     * returns it so the main inventory may close while the anvil takes its place.
     */
    private boolean anvilGUIopen;

    public LocationConfiguration(MainInventory mainInventory, Player player) {
        super(mainInventory, player, SetupType.SET, LanguageManager.getInstance().getLanguageAPI().getMessage(player, "setup.main-inventory.location-configuration.title"));
        this.locationStoragePlace = CPSTester.getInstance().getCpsTesterConfig().getLocationStoragePlace();

        // A username equal to the literal "username" counts as unconfigured, so the fields stay
        // null, port keeps 3306, and the item shows the plain lore instead of connection details.
        if (!CPSTester.getInstance().getCpsTesterConfig().getLocationMySQLUsername().equals("username")) {
            this.host = CPSTester.getInstance().getCpsTesterConfig().getLocationMySQLHost();
            this.username = CPSTester.getInstance().getCpsTesterConfig().getLocationMySQLUsername();
            this.password = CPSTester.getInstance().getCpsTesterConfig().getLocationMySQLPassword();
            this.database = CPSTester.getInstance().getCpsTesterConfig().getLocationMySQLDatabase();
            this.port = CPSTester.getInstance().getCpsTesterConfig().getLocationMySQLPort();
        }

        Inventory inventory = mainInventory.getInventory();

        String name = LanguageManager.getInstance().getLanguageAPI().getMessage(player, "setup.main-inventory.location-configuration.storage-place.name", locationStoragePlace.name());
        List<String> lore = LanguageManager.getInstance().getLanguageAPI().getList(player, "setup.main-inventory.location-configuration.storage-place.lore");

        // Connection details are shown only when a username is known and MYSQL is selected;
        // otherwise the default storage-place lore stays.
        if (username != null) {
            if (locationStoragePlace == LocationStoragePlace.MYSQL) {
                // The mask is 5 to 10 asterisks long because nextInt(6) yields 0 to 5, so the lore
                // never shows the stored password or its real length; for example, a draw of 3
                // gives eight asterisks.
                int length = CPSTester.getInstance().getRandom().nextInt(6) + 5;
                String password = "";
                for (int in = 0; in < length; in++) {
                    password += "*";
                }

                lore = LanguageManager.getInstance().getLanguageAPI().getList(player, "setup.main-inventory.location-configuration.storage-place.lore-mysql-datas", this.host, this.username, password, this.database, String.valueOf(this.port));
            }
        }

        ItemStack itemStack = new ItemBuilder()
                .setType(Material.ENDER_PEARL)
                .setDisplayName(name)
                .setOnInventoryClickListener((event) -> {
                    // FILE switches to MYSQL on any click type. With MYSQL already selected, a
                    // right-click opens the anvil prompts and keeps MYSQL, while any other click
                    // returns to FILE.
                    if (this.locationStoragePlace == LocationStoragePlace.FILE) {
                        this.locationStoragePlace = LocationStoragePlace.MYSQL;
                    } else {
                        if (event.getClick() == ClickType.RIGHT) {
                            openMySQLConfiguration();
                        } else {
                            this.locationStoragePlace = LocationStoragePlace.FILE;
                        }
                    }

                    // After the toggle, slot 31 is rebuilt from its current stack with the new
                    // name and lore. It shows connection details with a fresh random mask when a
                    // username exists and MYSQL is active, and otherwise the FILE lore or the
                    // generic MYSQL lore.
                    if (username != null) {
                        if (locationStoragePlace == LocationStoragePlace.MYSQL) {
                            int length = CPSTester.getInstance().getRandom().nextInt(6) + 5;
                            String password = "";
                            for (int in = 0; in < length; in++) {
                                password += "*";
                            }

                            inventory.setItem(31, new ItemBuilder().setItemStack(inventory.getItem(31)).setDisplayName(LanguageManager.getInstance().getLanguageAPI().getMessage(player, "setup.main-inventory.location-configuration.storage-place.name", locationStoragePlace.name())).setLore(LanguageManager.getInstance().getLanguageAPI().getList(player, "setup.main-inventory.location-configuration.storage-place.lore-mysql-datas", this.host, this.username, password, this.database, String.valueOf(this.port))).build());
                        } else {
                            inventory.setItem(31, new ItemBuilder().setItemStack(inventory.getItem(31)).setDisplayName(LanguageManager.getInstance().getLanguageAPI().getMessage(player, "setup.main-inventory.location-configuration.storage-place.name", locationStoragePlace.name())).setLore(this.locationStoragePlace == LocationStoragePlace.FILE ? LanguageManager.getInstance().getLanguageAPI().getList(player, "setup.main-inventory.location-configuration.storage-place.lore") : LanguageManager.getInstance().getLanguageAPI().getList(player, "setup.main-inventory.location-configuration.storage-place.lore-mysql")).build());
                        }
                    } else {
                        inventory.setItem(31, new ItemBuilder().setItemStack(inventory.getItem(31)).setDisplayName(LanguageManager.getInstance().getLanguageAPI().getMessage(player, "setup.main-inventory.location-configuration.storage-place.name", locationStoragePlace.name())).setLore(this.locationStoragePlace == LocationStoragePlace.FILE ? LanguageManager.getInstance().getLanguageAPI().getList(player, "setup.main-inventory.location-configuration.storage-place.lore") : LanguageManager.getInstance().getLanguageAPI().getList(player, "setup.main-inventory.location-configuration.storage-place.lore-mysql")).build());
                    }
                    player.playSound(player.getLocation(), Sound.CLICK, 1, 1);
                })
                .setLore(lore)
                .build();

        setItemStacks(itemStack);
    }

    @Override
    public boolean continueSetup() {
        // Only MYSQL needs extra data, so FILE always lets the setup go on. For example, picking
        // MYSQL with an unconfigured config and never finishing the anvil prompts leaves host
        // null, so the player gets the missing-mysql message and the method returns false.
        if (locationStoragePlace == LocationStoragePlace.MYSQL) {
            if (host == null || username == null || password == null || database == null || port == 0) {
                getPlayer().sendMessage(LanguageManager.getInstance().getLanguageAPI().getMessage(getPlayer(), "setup.error.missing-mysql"));
                return false;
            }
        }

        return true;
    }

    /**
     * Runs the anvil prompts for the five connection values and marks the anvil as open so the
     * main inventory may close for it.
     */
    private void openMySQLConfiguration() {
        // A one-element array lets the anonymous handler advance the phase, because a plain local
        // captured by it would have to be effectively final.
        final LocationMySQLPhase[] locationMySQLPhase = {LocationMySQLPhase.HOST};
        anvilGUIopen = true;

        new AnvilGUI(getPlayer(), "Host", new AnvilGUI.ClickHandler() {
            @Override
            public String onClick(Player player, String input, int slot) {
                // Only clicks on slot 2 commit a value; clicks on other slots hand the input back
                // unchanged and leave the phase as it is.
                if (slot != 2) {
                    return input;
                }
                // Each phase stores the typed text in its field, moves to the next phase and
                // returns the label for the next prompt, so the values are asked strictly in the
                // order of LocationMySQLPhase.
                switch (locationMySQLPhase[0]) {
                    case HOST:
                        host = input;
                        locationMySQLPhase[0] = LocationMySQLPhase.USERNAME;
                        return "Username";

                    case USERNAME:
                        username = input;
                        locationMySQLPhase[0] = LocationMySQLPhase.PASSWORD;
                        return "Password";

                    case PASSWORD:
                        password = input;
                        locationMySQLPhase[0] = LocationMySQLPhase.DATABASE;
                        return "Database";

                    case DATABASE:
                        database = input;
                        locationMySQLPhase[0] = LocationMySQLPhase.PORT;
                        return "Port (Standard: 3306)";

                    case PORT:
                        // Input that is not a number from 1 to 65535 keeps the PORT phase and asks
                        // again. Values from earlier phases are already stored.
                        int newPort = 0;

                        try {
                            newPort = Integer.parseInt(input);
                        } catch (Exception exception) {
                            return "Port (Standard: 3306)";
                        }
                        if (newPort < 1 || newPort > 65535) return "Port (Standard: 3306)";

                        port = newPort;

                        // With all values in place, slot 31 gets the connection lore with a new
                        // 5-to-10 asterisk mask; the password field is untouched because this
                        // local shadows its name.
                        Inventory inventory = getInventory();
                        int length = CPSTester.getInstance().getRandom().nextInt(6) + 5;
                        String password = "";
                        for (int in = 0; in < length; in++) {
                            password += "*";
                        }

                        List<String> lore = LanguageManager.getInstance().getLanguageAPI().getList(player, "setup.main-inventory.location-configuration.storage-place.lore-mysql-datas", host, username, password, database, String.valueOf(port));
                        inventory.setItem(31, new ItemBuilder().setItemStack(inventory.getItem(31)).setLore(lore).build());

                        // Marks the main inventory as closeable and reopens it, which ends the
                        // anvil flow.
                        getMainInventory().setCloseInventory(true);
                        getMainInventory().openInventory();

                        return "";
                }

                return null;
            }

            @Override
            public void onClose(Player player) {
                // Reopens the main inventory 10 ticks after any anvil close, including when the
                // prompts are abandoned midway; values from finished phases stay stored.
                Bukkit.getScheduler().runTaskLater(CPSTester.getInstance(), () -> getMainInventory().openInventory(), 10);
            }
        }, CPSTester.getInstance());
        // Clears the open flag 10 ticks later, so isAllowedToCloseInventory allows closing only
        // around the moment the anvil opens.
        Bukkit.getScheduler().runTaskLater(CPSTester.getInstance(), () -> anvilGUIopen = false, 10);
    }

    @Override
    public boolean isAllowedToCloseInventory() {
        return this.anvilGUIopen;
    }

    public LocationStoragePlace getLocationStoragePlace() {
        return locationStoragePlace;
    }

    public String getHost() {
        return host;
    }

    public String getUsername() {
        return username;
    }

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
     * Sets the order of the anvil prompts: the handler advances one constant per committed value
     * and stays on PORT until a valid number is entered.
     */
    public enum LocationMySQLPhase {
        HOST,
        USERNAME,
        PASSWORD,
        DATABASE,
        PORT;
    }
}
