/*
 * Integration tests of plugin start-up. A clean start writes every config default, both locale
 * files and the locations file, and registers the command. A storage place that is not valid fails
 * only the location module. With the start message off, only failures are printed.
 */
package de.ralvenor.cpstester;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.List;

import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.Test;

/**
 * The plugin enables in the stand-in server, writes its files and reports its modules.
 */
class EnableIT {

    @Test
    void enableWritesTheFilesAndLoadsTheModules() throws Exception {
        // clean is called before start, so the config read below is expected to hold only the
        // defaults written on enable.
        Server.clean();
        try (Server server = Server.start()) {
            List<String> output = server.output();
            assertTrue(output.contains("Support: https://discord.gg/example"), "banner");
            assertTrue(output.contains("Module \"location\" successfully loaded."));
            // No NPC location is stored yet, so the npc module is expected to fail with the setup
            // hint.
            assertTrue(output.contains("Module \"npc\" couldn't be loaded! NPC Location missing! Setup it with /cpstester setup"));

            YamlConfiguration config = YamlConfiguration.loadConfiguration(Server.CONFIG);
            // Key and value pairs split on single spaces; a key followed by two spaces gets an
            // empty expected value.
            String[] defaults = ("start-message.enabled true update-check.enabled true update-check.auto-download false "
                    + "update-check.notification true location.storage-place FILE location.mysql.host host location.mysql.username username "
                    + "location.mysql.password password location.mysql.database database location.mysql.port 3306 npc.skin OWN "
                    + "npc.skin-data.value  npc.skin-data.signature  npc.look-at-player true npc.sneak-to-player false "
                    + "language-system.enabled false language-system.command.enabled true language-system.default en_EN "
                    + "language-system.locales-storage-place FILE language-system.mysql.host host language-system.mysql.username username "
                    + "language-system.mysql.password password language-system.mysql.database database language-system.mysql.port 3306").split(" ");
            // Steps by two through the pairs; the key doubles as the failure message.
            for (int i = 0; i < defaults.length; i += 2) {
                assertEquals(defaults[i + 1], config.getString(defaults[i]), defaults[i]);
            }
            assertTrue(new File("plugins/CPSTester/locales/de_DE.yml").isFile());
            assertTrue(new File("plugins/CPSTester/locales/en_EN.yml").isFile());
            assertTrue(Server.LOCATIONS.isFile());

            server.console("cmd console cpstester");
            // Registration is checked by the absence of the unknown-command line.
            assertFalse(server.output().contains("Unknown command. Type \"/help\" for help."), "/cpstester is registered");
        }
    }

    @Test
    void aStoragePlaceOtherThanFileOrMySQLIsReportedAndKept() throws Exception {
        // The value must stay in the file rather than be replaced when the config is saved.
        try (Server server = Server.fresh("location.storage-place", "DISK")) {
            List<String> output = server.output();
            assertTrue(output.contains("Module \"location\" couldn't be loaded!"));
            assertTrue(output.contains("[Config/Location] LocationStoragePlace has to be FILE or MYSQL"));
            assertEquals("DISK", Server.yaml(Server.CONFIG, "location.storage-place"));
        }
    }

    @Test
    void withoutTheStartMessageOnlyFailuresArePrinted() throws Exception {
        // The banner and success lines must be missing, but the npc failure is still printed.
        try (Server server = Server.fresh("start-message.enabled", false)) {
            List<String> output = server.output();
            assertFalse(output.contains("Support: https://discord.gg/example"));
            assertFalse(output.contains("Module \"location\" successfully loaded."));
            assertTrue(output.contains("Module \"npc\" couldn't be loaded! NPC Location missing! Setup it with /cpstester setup"));
        }
    }
}
