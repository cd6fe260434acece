/*
 * Integration tests for the setup wizard and the reload commands: Steve runs /cpstester setup and
 * clicks inventory slots, and the tests check item names, open inventory titles, chat messages,
 * and what ends up in config.yml and locations.yml. The wizard helper brings each run to the first
 * settings page; there slot 53 steps on, and 31 or 42 change the setting shown. The reload tests
 * change files on disk while the server runs and then issue reload commands. The locale test also
 * needs a local MySQL database reachable as the cpstester user.
 */
package de.ralvenor.cpstester;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.DriverManager;
import java.util.Arrays;
import java.util.List;

import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;

/**
 * The setup wizard, cancelling it, and reloading the locales and the locations.
 */
class SetupIT {

    /**
     * Steve opens the wizard and picks a language head (38 German, 42 English); the start message page is then open.
     */
    private static Server wizard(Server server, int languageSlot) {
        // console returns the same Server, so the result can go straight into try-with-resources.
        return server.console("join Steve op", "wait 1", "cmd Steve cpstester setup", "click Steve 4", "click Steve " + languageSlot);
    }

    private static String itemName(Server server, int slot) {
        ItemStack item = server.player("Steve").getOpenInventory().getItem(slot);
        // Drops each § colour code with the character after it, so "§aX" compares as "X".
        return item.getItemMeta().getDisplayName().replaceAll("§.", "");
    }

    private static String lastMessage(Server server) {
        List<String> messages = Server.plain(server.player("Steve").getMessages());
        // Throws when Steve has received no message yet.
        return messages.get(messages.size() - 1);
    }

    private static boolean spawnedAt(Server server, String position) {
        // position is the tail of the spawn ints, e.g. ", 96, 2048, 128]" for 3/64/4 in 32nds.
        return Server.plain(server.player("Steve").getPackets()).stream().anyMatch(packet -> packet.startsWith("NAMED_ENTITY_SPAWN") && packet.contains(position));
    }

    @Test
    void theWizardWritesTheChoicesAndTheEnderPearlPlacesTheNpc() throws Exception {
        try (Server server = wizard(Server.fresh(), 42)) {
            assertEquals("§aSetup - Settings", server.player("Steve").getOpenInventory().getName());
            // Slot 31 on the first page toggles the start message, here from enabled to disabled.
            server.console("click Steve 31");
            assertEquals("Startmessage: disabled", itemName(server, 31));
            // Two 53 clicks step to the page where slot 42 toggles sneaking.
            server.console("click Steve 53", "click Steve 53", "click Steve 42");
            assertEquals("Sneak to player: enabled", itemName(server, 42));
            // Three more 53 clicks finish the wizard, which writes config.yml and closes it.
            server.console("click Steve 53", "click Steve 53", "click Steve 53");

            assertEquals("false", Server.yaml(Server.CONFIG, "start-message.enabled"));
            assertEquals("true", Server.yaml(Server.CONFIG, "npc.sneak-to-player"));
            assertEquals("Inventory", server.player("Steve").getOpenInventory().getName(), "the setup is closed");
            // The pearl must not be in hotbar slot 0 after 9 ticks; the check afterwards uses it
            // on the 10th.
            server.console("wait 9");
            assertEquals(null, server.player("Steve").getInventory().getItem(0), "the pearl comes after 10 ticks");
            // Using the pearl at 3/64/4 stores that place: x becomes 3.0, and the spawn reads
            // 3×32=96 and 4×32=128.
            server.console("wait 1", "move Steve 3 64 4", "use Steve");
            assertEquals("[CPSTester] You finished the setup successfully.", lastMessage(server));
            assertEquals("3.0", Server.yaml(Server.LOCATIONS, "cpstester.npc.x"));
            assertTrue(spawnedAt(server, ", 96, 2048, 128]"));
        }
    }

    @Test
    void aGermanRunSpeaksGermanAndMySQLWithoutDataIsRefused() throws Exception {
        try (Server server = wizard(Server.fresh(), 38)) {
            assertEquals("Startnachricht: aktiviert", itemName(server, 31));
            // Three 53 clicks reach the page where 31 switches the storage place to MYSQL; the
            // final 53 is refused, as the MySQL keys are empty.
            server.console("click Steve 53", "click Steve 53", "click Steve 53", "click Steve 31", "click Steve 53");
            assertEquals("[CPSTester] Bitte gebe alle für MySQL nötige Daten an!", lastMessage(server));
            assertEquals("Speicherort: MYSQL", itemName(server, 31), "still on the location page");
        }
    }

    @Test
    void aClosedSetupReopensOnceAndASecondCloseCancelsIt() throws Exception {
        try (Server server = wizard(Server.fresh(), 42)) {
            // After the first close, the wizard stays shut for 4 ticks and is back on the 5th.
            server.console("close Steve", "wait 4");
            assertEquals("Inventory", server.player("Steve").getOpenInventory().getName());
            server.console("wait 1");
            assertEquals("§aSetup - Settings", server.player("Steve").getOpenInventory().getName());
            // The second close cancels it instead, with the abort message after 5 ticks.
            server.console("close Steve", "wait 5");
            assertEquals("[CPSTester] You aborted the setup.", lastMessage(server));
            assertEquals("Inventory", server.player("Steve").getOpenInventory().getName());

            // Opens a wizard, closes it, and runs the command again within the same tick, so the
            // check reads the list of opened titles rather than the current one.
            server.console("cmd Steve cpstester setup", "click Steve 4", "close Steve", "cmd Steve cpstester setup");
            List<String> opened = server.player("Steve").getOpenedInventories();
            assertEquals("§aSetup - Settings", opened.get(opened.size() - 1), "a setup command during a setup reopens it");
        }
    }

    @Test
    void cancelSetup() throws Exception {
        try (Server server = Server.fresh()) {
            // With no wizard open, cancel answers "not in a setup"; after a cancel it says so
            // again.
            server.console("join Steve op", "wait 1", "cmd Steve cpstester setup cancel");
            assertEquals("[CPSTester] You are not in a setup!", lastMessage(server));
            server.console("cmd Steve cpstester setup", "click Steve 4", "cmd Steve cpstester setup cancel");
            assertEquals("[CPSTester] You aborted the setup.", lastMessage(server));
            server.console("cmd Steve cpstester setup cancel");
            assertEquals("[CPSTester] You are not in a setup!", lastMessage(server));
        }
    }

    @Test
    void reloadLangTakesEditedTextsAndNewLocaleFiles() throws Exception {
        // Dropping the table makes the language lookup start with no stored row for Steve.
        try (Connection connection = DriverManager.getConnection("jdbc:mysql://127.0.0.1:3306/cpstester", "cpstester", "cpstester")) {
            connection.createStatement().executeUpdate("DROP TABLE IF EXISTS player_languages");
        }
        try (Server server = Server.fresh("language-system.enabled", true, "language-system.mysql.host", "127.0.0.1",
                "language-system.mysql.username", "cpstester", "language-system.mysql.password", "cpstester", "language-system.mysql.database", "cpstester")) {
            server.console("join Steve op", "wait 1");
            // The player's language comes from MySQL, a moment after the login.
            server.until(() -> !lastMessage(server.console("cmd Steve language")).equals("N/A"));
            // "&c" becomes a colour code in the message and is stripped by plain, leaving "No
            // setup to cancel.".
            Server.set(new File("plugins/CPSTester/locales/en_EN.yml"), "setup.cancel.not-in-setup", "&cNo setup to cancel.");
            // A new locale file only needs a locales-name to be listed after the reload.
            Server.set(new File("plugins/CPSTester/locales/fr_FR.yml"), "locales-name", "Français");

            server.console("cmd Steve cpstester reload lang");
            assertEquals("[CPSTester] All Locales has been reloaded successfully.", lastMessage(server));
            server.console("cmd Steve cpstester setup cancel");
            assertEquals("No setup to cancel.", lastMessage(server));
            server.console("cmd Steve language");
            // The names come in the order Deutsch, English, Français.
            assertEquals("[CPSTester] /language <Deutsch, English, Français>", lastMessage(server));

            // German comes first; a text it can't read leaves the other files loading, and a file that isn't YAML is kept.
            Server.set(new File("plugins/CPSTester/locales/de_DE.yml"), "locales-name", Arrays.asList("Deutsch", "Deutsch"));
            Path french = Paths.get("plugins/CPSTester/locales/fr_FR.yml");
            // An unclosed bracket makes the French file unreadable as YAML.
            Files.write(french, "locales-name: [Français".getBytes(StandardCharsets.UTF_8));
            server.console("cmd Steve cpstester reload lang", "cmd Steve cpstester setup cancel");
            // English still loaded with the edited text despite the broken files.
            assertEquals("No setup to cancel.", lastMessage(server));
            // The broken file is left on disk byte for byte.
            assertEquals("locales-name: [Français", new String(Files.readAllBytes(french), StandardCharsets.UTF_8));
        }
    }

    @Test
    void reloadLocRespawnsTheNpcWhereLocationsYmlNowSays() throws Exception {
        // fresh writes no locations.yml, so this test sets the NPC place by hand before the start.
        Server.clean();
        Server.set(Server.CONFIG, "update-check.enabled", false);
        Server.set(Server.LOCATIONS, "cpstester.npc.world", "world", "cpstester.npc.x", 1.0, "cpstester.npc.y", 64.0, "cpstester.npc.z", 1.0,
                "cpstester.npc.yaw", 0.0, "cpstester.npc.pitch", 0.0);
        try (Server server = Server.start()) {
            server.console("join Steve op", "wait 1");
            // 1/64/1 in 32nds is 32, 2048, 32.
            assertTrue(spawnedAt(server, ", 32, 2048, 32]"));
            Server.set(Server.LOCATIONS, "cpstester.npc.x", 10.0, "cpstester.npc.z", 20.0);
            // The reload message is immediate, but after 19 ticks the NPC must not have moved yet.
            server.console("cmd Steve cpstester reload loc", "wait 19");
            assertEquals("[CPSTester] All locations has been reloaded successfully.", lastMessage(server));
            // 10/64/20 in 32nds is 320, 2048, 640.
            assertFalse(spawnedAt(server, ", 320, 2048, 640]"), "the NPC moves after 20 ticks");
            server.console("wait 1");
            // On the 20th tick the old NPC is destroyed and spawned again at the new place.
            assertTrue(Server.plain(server.player("Steve").getPackets()).stream().anyMatch(packet -> packet.startsWith("ENTITY_DESTROY")));
            assertTrue(spawnedAt(server, ", 320, 2048, 640]"));
        }
    }
}
