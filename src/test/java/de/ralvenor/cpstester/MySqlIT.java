/*
 * Integration tests that run the plugin against MySQL: player languages, locations, failing
 * logins, locales kept in tables and the setup's login prompts. Each test starts from dropped
 * tables and writes its logins into the config through login. It checks what players see, through
 * messages and packets, and the rows it reads back with sql. Results that may come later are
 * polled with until.
 */
package de.ralvenor.cpstester;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.bukkit.craftbukkit.v1_8_R3.entity.CraftPlayer;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * What the plugin keeps in MySQL (MariaDB on 127.0.0.1:3306, database cpstester).
 */
class MySqlIT {

    private static final String USAGE = "[CPSTester] /language <Deutsch, English>";
    private static final String MYSQL_ERROR = "[CPSTester] Couldn't connect to the MySQL database. The setup was canceled!";

    /**
     * Each test builds the tables from scratch, so rows left by an earlier test can't satisfy a
     * query.
     */
    @BeforeEach
    void dropTables() {
        sql("DROP TABLE IF EXISTS locations, player_languages, cpstester_messages_de_DE, cpstester_messages_en_EN");
    }

    @Test
    void languageCommandStoresThePlayersLanguage() throws Exception {
        Server.clean();
        Server.set(Server.CONFIG, login("language-system", "cpstester", "update-check.enabled", false, "language-system.enabled", true));
        // A stored NPC location lets the npc module load, so its head lines show in the packets
        // Steve receives.
        Server.set(Server.LOCATIONS, "cpstester.npc.world", "world", "cpstester.npc.x", 3.0, "cpstester.npc.y", 64.0, "cpstester.npc.z", 3.0);
        try (Server server = Server.start()) {
            server.console("join Steve", "wait 1");
            CraftPlayer steve = server.player("Steve");
            server.until(() -> sees(steve, "=Hit me!,"));
            server.output();
            // Steve gets usage twice, for no argument and for an unknown language, and the console
            // is refused; only the last call switches Steve to German.
            server.console("cmd Steve language", "cmd Steve lang Klingon", "cmd console lang", "cmd Steve language Deutsch");
            assertEquals(Arrays.asList(USAGE, USAGE, "[CPSTester] Du hast deine Sprache in Deutsch geändert."), Server.plain(steve.getMessages()));
            assertTrue(server.output().stream().anyMatch(line -> line.startsWith("I'm sorry, but you do not have permission")));
            assertTrue(sees(steve, "=Schlag mich!,"), "the NPC lines switch");
            server.until(() -> sql("SELECT language FROM player_languages").equals(Collections.singletonList("de_DE")));

            // A login reads the stored language again.
            server.console("quit Steve");
            // The row is changed while Steve is offline, so English head lines after rejoining
            // show the language is read from the table at login.
            sql("UPDATE player_languages SET language = ?", "en_EN");
            server.console("join Steve", "wait 1");
            CraftPlayer again = server.player("Steve");
            server.until(() -> sees(again, "=Hit me!,"));
            assertFalse(sees(again, "=Schlag mich!,"));
        }
    }

    @Test
    void locationsAreInsertedUpdatedAndReadBack() throws Exception {
        // The setup runs twice, the second time after a teleport; there must still be a single
        // row, holding the new place.
        try (Server server = Server.fresh(login("location", "cpstester", "location.storage-place", "MYSQL"))) {
            server.console("join Steve op", "wait 1");
            finishSetupAndSetTheNpc(server);
            // The row holds the world name and five numbers separated by semicolons; after the
            // teleport the first and third numbers become 5.0 and 7.0.
            server.until(() -> sql("SELECT location FROM locations").equals(Collections.singletonList("world;0.0;64.0;0.0;0.0;0.0")));
            server.console("tp Steve 5 64 7");
            finishSetupAndSetTheNpc(server);
            server.until(() -> sql("SELECT location FROM locations").equals(Collections.singletonList("world;5.0;64.0;7.0;0.0;0.0")));
        }
        // After a restart the NPC must stand at the stored row, and reload loc must pick up a row
        // edited directly in the table.
        try (Server server = Server.start()) {
            server.console("join Steve op", "wait 1");
            CraftPlayer steve = server.player("Steve");
            assertTrue(sees(steve, "EntityArmorStand at 5.0 "), "the NPC stands at the stored place after a restart");
            sql("UPDATE locations SET location = ?", "world;9.0;64.0;9.0;0.0;0.0");
            server.console("cmd Steve cpstester reload loc");
            server.until(() -> sees(steve, "EntityArmorStand at 9.0 "));
        }
    }

    @Test
    void theModulesNeedAWorkingLogin() throws Exception {
        // Both configs must fail the location module: MySQL chosen with no login at all, and a
        // login with a wrong password.
        for (Object[] config : Arrays.asList(new Object[]{"location.storage-place", "MYSQL"}, login("location", "wrong", "location.storage-place", "MYSQL"))) {
            try (Server server = Server.fresh(config)) {
                assertTrue(server.output().contains("Module \"location\" couldn't be loaded!"), Arrays.toString(config));
            }
        }

        // A wrong language login after a working location login still lets the plugin enable.
        List<Object> config = new ArrayList<>(Arrays.asList(login("location", "cpstester", "location.storage-place", "MYSQL")));
        // The locales are kept in MySQL on a separate database, with a wrong password.
        config.addAll(Arrays.asList(login("language-system", "wrong", "language-system.enabled", true,
                "language-system.locales-storage-place", "MYSQL", "language-system.mysql.database", "cpstester_lang")));
        try (Server server = Server.fresh(config.toArray())) {
            server.console("cmd console cpstester");
            List<String> output = server.output();
            assertTrue(output.contains("Module \"location\" successfully loaded."));
            assertTrue(output.contains("Module \"language\" couldn't be loaded!"));
            // On failure the whole output becomes the assertion message.
            assertFalse(output.stream().anyMatch(line -> line.startsWith("Error occurred while enabling") || line.startsWith("Unknown command")), String.join("\n", output));
        }
    }

    @Test
    void localesAreStoredInMySQLAndAnEditedRowIsUsed() throws Exception {
        Object[] config = login("language-system", "cpstester", "language-system.enabled", true, "language-system.locales-storage-place", "MYSQL");
        try (Server server = Server.fresh(config)) {
            // Waits until both locale tables exist and hold one row for each key read below.
            server.until(() -> sql("SHOW TABLES").containsAll(Arrays.asList("cpstester_messages_de_DE", "cpstester_messages_en_EN"))
                    && message("de_DE", "locales-name").size() == 1 && message("en_EN", "npc.head-lines").size() == 1
                    && message("en_EN", "language-command.usage").size() == 1);
            assertEquals(Collections.singletonList("Deutsch"), message("de_DE", "locales-name"));
            // A list message is kept as one row: its lines joined by semicolons inside brackets.
            assertEquals(Collections.singletonList("[&6CPS: &7{0} &8& &7{1};&6Hit me!]"), message("en_EN", "npc.head-lines"));
        }
        // The row is edited while no server runs, so the next start must use it rather than the
        // default; {0} is filled with the language names joined by a comma.
        sql("UPDATE cpstester_messages_en_EN SET message = ? WHERE `key` = ?", "[Pick {0};or not]", "language-command.usage");
        try (Server server = Server.start()) {
            server.console("join Alex", "wait 1");
            CraftPlayer alex = server.player("Alex");
            // Repeats the command, clearing Alex's messages each time, so only the latest answer
            // is compared.
            server.until(() -> {
                alex.getMessages().clear();
                server.console("cmd Alex lang");
                return Server.plain(alex.getMessages()).equals(Arrays.asList("Pick Deutsch, English", "or not"));
            });
        }
    }

    @Test
    void setupAsksForTheLocationLoginAndCancelsWhenItFails() throws Exception {
        try (Server server = Server.fresh()) {
            // The plain click on 31 selects MySQL storage, as the stored storage-place MYSQL
            // confirms; the right click then asks for the login.
            server.console("join Steve op", "wait 1", "cmd Steve cpstester setup", "click Steve 4", "click Steve 42",
                    "click Steve 53", "click Steve 53", "click Steve 53", "click Steve 31", "click Steve 31 right");
            promptLogin(server, 31, "wrong", "cpstester");
            server.console("click Steve 53", "click Steve 53", "cmd Steve cpstester setup cancel");
            // A failed connection cancels the whole setup, so the cancel command that follows
            // finds no setup.
            assertEquals(Arrays.asList(MYSQL_ERROR, "[CPSTester] You are not in a setup!"), last(Server.plain(server.player("Steve").getMessages()), 2));
            // The failed login is still written to the config, wrong password included.
            String[] stored = "storage-place MYSQL mysql.host 127.0.0.1 mysql.username cpstester mysql.password wrong mysql.database cpstester mysql.port 3306".split(" ");
            for (int i = 0; i < stored.length; i += 2) {
                assertEquals(stored[i + 1], Server.yaml(Server.CONFIG, "location." + stored[i]), stored[i]);
            }
        }
    }

    @Test
    void setupAsksForTheLanguageLoginAndCancelsWhenItFails() throws Exception {
        try (Server server = Server.fresh()) {
            server.console("join Steve op", "wait 1", "cmd Steve cpstester setup", "click Steve 4", "click Steve 42",
                    "click Steve 53", "click Steve 53", "click Steve 53", "click Steve 53", "click Steve 29", "click Steve 33 right");
            promptLogin(server, 33, "wrong", "cpstester");
            server.console("click Steve 53");
            assertEquals(Collections.singletonList(MYSQL_ERROR), last(Server.plain(server.player("Steve").getMessages()), 1));
            assertEquals("wrong", Server.yaml(Server.CONFIG, "language-system.mysql.password"));
        }

        // After a working location login, locales in MySQL on another database.
        try (Server server = Server.fresh()) {
            server.console("join Steve op", "wait 1", "cmd Steve cpstester setup", "click Steve 4", "click Steve 42",
                    "click Steve 53", "click Steve 53", "click Steve 53", "click Steve 31", "click Steve 31 right");
            promptLogin(server, 31, "cpstester", "cpstester");
            server.console("click Steve 53", "click Steve 29", "click Steve 33", "click Steve 33 right");
            // A wrong password for a second database must cancel the setup even though the
            // location login worked.
            promptLogin(server, 33, "wrong", "cpstester_lang");
            server.console("click Steve 53", "cmd Steve cpstester setup cancel");
            assertEquals(Arrays.asList(MYSQL_ERROR, "[CPSTester] You are not in a setup!"), last(Server.plain(server.player("Steve").getMessages()), 2));
        }
    }

    /**
     * Answers the anvil prompts with this password and database and a port that is not a number first, then
     * checks the storage item's lore in the slot.
     */
    private static void promptLogin(Server server, int slot, String password, String database) {
        // Each pair holds the text typed and the prompt that must show next; the port prompt
        // repeats after "abc", which is not a number.
        String[][] answers = {{"127.0.0.1", "Username"}, {"cpstester", "Password"}, {password, "Database"},
                {database, "Port (Standard: 3306)"}, {"abc", "Port (Standard: 3306)"}};
        server.output();
        server.console("inv Steve");
        assertTrue(server.output().contains("  0: PAPER:0 \"Host\""));
        for (String[] answer : answers) {
            // Clicking output slot 2 confirms the typed text, and the input paper must then carry
            // the next prompt.
            server.console("anvil Steve " + answer[0], "click Steve 2", "inv Steve");
            assertTrue(server.output().contains("  0: PAPER:0 \"" + answer[1] + "\""), answer[0]);
        }
        server.console("anvil Steve 3306", "click Steve 2", "wait 12", "inv Steve");
        // The lore must list the whole login with the password masked by five to ten asterisks.
        assertTrue(server.output().stream().anyMatch(line -> line.startsWith("  " + slot + ": ")
                && line.matches(".*\\| Host: 127\\.0\\.0\\.1 \\| Username: cpstester \\| Password: \\*{5,10} \\| Database: " + database + " \\| Port: 3306 \\|.*")));
    }

    private static void finishSetupAndSetTheNpc(Server server) throws InterruptedException {
        CraftPlayer steve = server.player("Steve");
        steve.getMessages().clear();
        server.console("cmd Steve cpstester setup", "click Steve 4", "click Steve 42", "click Steve 53", "click Steve 53",
                "click Steve 53", "click Steve 53", "click Steve 53");
        server.until(() -> Server.plain(steve.getMessages()).stream().anyMatch(message -> message.startsWith("[CPSTester] All data has been reloaded")));
        server.console("use Steve");
    }

    private static boolean sees(CraftPlayer player, String text) {
        return Server.plain(player.getPackets()).stream().anyMatch(packet -> packet.contains(text));
    }

    private static List<String> last(List<String> list, int count) {
        // Math.max keeps the start at zero when the list is shorter than count: one message with a
        // count of 2 gives the whole list.
        return list.subList(Math.max(0, list.size() - count), list.size());
    }

    /**
     * Appends the host, username, password and database of the module's mysql section to the given
     * pairs; the port is not set.
     */
    private static Object[] login(String module, String password, Object... keys) {
        List<Object> config = new ArrayList<>(Arrays.asList(keys));
        config.addAll(Arrays.asList(module + ".mysql.host", "127.0.0.1", module + ".mysql.username", "cpstester",
                module + ".mysql.password", password, module + ".mysql.database", "cpstester"));
        return config.toArray();
    }

    private static List<String> message(String locale, String key) {
        // The locale goes into the table name, and only the key is bound as a parameter.
        return sql("SELECT message FROM cpstester_messages_" + locale + " WHERE `key` = ?", key);
    }

    /**
     * Runs one statement with these values on the test database; a query gives the first column of its rows.
     */
    private static List<String> sql(String statement, Object... values) {
        // Opens its own connection with the test login for each statement, independent of the
        // plugin's pool.
        try (Connection connection = DriverManager.getConnection("jdbc:mysql://127.0.0.1:3306/cpstester", "cpstester", "cpstester");
             PreparedStatement jdbc = connection.prepareStatement(statement)) {
            for (int i = 0; i < values.length; i++) {
                // JDBC parameters are numbered from 1.
                jdbc.setObject(i + 1, values[i]);
            }
            List<String> rows = new ArrayList<>();
            // execute is true only when a result set exists, so UPDATE and DROP return an empty
            // list.
            if (jdbc.execute()) {
                try (ResultSet result = jdbc.getResultSet()) {
                    while (result.next()) {
                        rows.add(result.getString(1));
                    }
                }
            }
            return rows;
        } catch (SQLException exception) {
            // Wraps the SQLException as unchecked, so callers, lambdas included, need not declare
            // it.
            throw new IllegalStateException(exception);
        }
    }
}
