/*
 * Integration tests for the plugin's update check, its automatic download, the new-version notice
 * to ops on join, and the NPC skin looked up by player name. Before any test runs, a JSON data
 * file is written and its path is put in the standin.data system property. Only then does
 * WebStandIn start an HTTPS server that answers from that file. Tests change what is served by
 * calling serve, which rewrites the file. Each case builds a new server through Server.fresh with
 * config keys and values, drives it with console lines, and checks output, player messages, config
 * values or packets. The static web field is shared, so a test that stops it must start a new one
 * before it ends.
 */
package de.ralvenor.cpstester;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftPlayer;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.sun.net.httpserver.HttpsServer;

import standin.WebStandIn;

/**
 * The update check and download, the update notice on join and the NPC skin by player name,
 * with the web stand-in answering from a data file of this class.
 */
class WebIT {

    /**
     * Made absolute at class load, because DOWNLOAD's full path is written into the served JSON
     * and DATA's is handed on through a system property.
     */
    private static final Path DATA = Paths.get("../web.json").toAbsolutePath();
    private static final Path DOWNLOAD = Paths.get("../download.jar").toAbsolutePath();
    /**
     * Compared whole against each plain message, so any change to the plugin's wording or its tag
     * breaks the join test.
     */
    private static final String NOTICE = "[CPSTester] A new version (1.1) for CPSTester is available. Go to spigotmc.org to download it or enable AutoUpdate in Config.";
    /** From the start screen to the NPC page (English), where slot 31 then selects INDIVIDUAL. */
    private static final String[] NPC_PAGE = {"join Alex op", "wait 2", "cmd Alex cpstester setup", "click Alex 4", "click Alex 42",
            "click Alex 53", "click Alex 53", "click Alex 31"};

    /**
     * Shared by every test; withoutAnAnswerTheCheckFails stops it and stores a new one here in its
     * finally, so stopWeb stops whichever is current.
     */
    private static HttpsServer web;

    @BeforeAll
    static void startWeb() throws Exception {
        // The property and the file's first contents must both be in place before WebStandIn.start
        // runs.
        System.setProperty("standin.data", DATA.toString());
        // These exact bytes are what the automatic download must leave in plugins/CPSTester.jar.
        Files.write(DOWNLOAD, "the served download".getBytes(StandardCharsets.UTF_8));
        serve("1.0");
        // Before any HTTPS call, so that the keystore exists when the JVM makes its SSL context.
        web = WebStandIn.start();
    }

    @AfterAll
    static void stopWeb() {
        // A delay of 0 stops at once, without waiting for open exchanges to finish.
        web.stop(0);
    }

    /**
     * The web stand-in's data: this latest version of the plugin (null: none, the check answers 404), DOWNLOAD
     * as its download, and Steve's profile.
     */
    private static void serve(String version) throws IOException {
        // For example, serve("1.1") gives {"7": "1.1"}, matching resourceId 7, while serve(null)
        // gives {}, so no version exists for that id.
        String versions = version == null ? "{}" : "{\"7\": \"" + version + "\"}";
        Files.write(DATA, ("{\"resourceId\": 7, \"latestVersions\": " + versions + ", \"download\": \"" + DOWNLOAD + "\", \"profiles\": "
                + "[{\"name\": \"Steve\", \"id\": \"5f2c1a0e\", \"value\": \"steve-value\", \"signature\": \"steve-signature\"}]}").getBytes(StandardCharsets.UTF_8));
    }

    @Test
    void theCheckComparesTheServedVersionWithPluginYml() throws Exception {
        // Set again here because other tests leave 1.1 or no version behind.
        serve("1.0");
        try (Server server = Server.fresh("update-check.enabled", true)) {
            assertTrue(server.output().containsAll(Arrays.asList("Version: 1.0", "Checking for updates...", "Your plugin is up to date")));
        }
        serve("1.1");
        try (Server server = Server.fresh("update-check.enabled", true)) {
            assertTrue(server.output().contains("Your plugin is NOT up to date"));
        }
    }

    @Test
    void autoDownloadReplacesThePluginJar() throws Exception {
        serve("1.1");
        try (Server server = Server.fresh("update-check.enabled", true, "update-check.auto-download", true)) {
            assertTrue(server.output().contains("Your plugin is NOT up to date. Download new version..."));
        }
        // Checked only after the try block has closed the server.
        assertArrayEquals(Files.readAllBytes(DOWNLOAD), Files.readAllBytes(Paths.get("plugins/CPSTester.jar")));

        // With the served file gone the download must fail; the finally writes the file back so
        // later tests can still use it.
        Files.delete(DOWNLOAD);
        try (Server server = Server.fresh("update-check.enabled", true, "update-check.auto-download", true)) {
            assertTrue(server.output().contains("Ooppss... Something went wrong"), "a failed download");
        } finally {
            Files.write(DOWNLOAD, "the served download".getBytes(StandardCharsets.UTF_8));
        }
        assertArrayEquals(Files.readAllBytes(Paths.get("../CPSTester.jar")), Files.readAllBytes(Paths.get("plugins/CPSTester.jar")), "the plugin is kept");
    }

    @Test
    void withoutAnAnswerTheCheckFails() throws Exception {
        serve(null);
        try (Server server = Server.fresh("update-check.enabled", true)) {
            assertTrue(server.output().contains("Ooppss... Something went wrong"), "no version for the resource id");
        }
        // With the HTTPS server stopped the check cannot connect at all; the finally starts a new
        // one so later tests and stopWeb have one.
        web.stop(0);
        try (Server server = Server.fresh("update-check.enabled", true)) {
            assertTrue(server.output().contains("Ooppss... Something went wrong"), "the web stand-in down");
        } finally {
            web = WebStandIn.start();
        }
    }

    @Test
    void anOpIsToldOfANewVersionUnlessTheNotificationIsOff() throws Exception {
        serve("1.1");
        assertTrue(joinAfterCheck("update-check.enabled", true).contains(NOTICE));
        // Same 1.1 served, but with the notification turned off Steve must get no notice.
        assertFalse(joinAfterCheck("update-check.enabled", true, "update-check.notification", false).contains(NOTICE));
        serve("1.0");
        // With 1.0 served nothing is newer, so no message may contain even part of the notice.
        assertFalse(joinAfterCheck("update-check.enabled", true).stream().anyMatch(message -> message.contains("A new version")));
    }

    /**
     * Starts with these config keys, lets the op Steve and Bob join; Steve's messages (Bob, who
     * lacks cpstester.update-notification, gets none).
     */
    private static List<String> joinAfterCheck(Object... config) throws IOException {
        try (Server server = Server.fresh(config)) {
            server.console("join Steve op", "join Bob", "wait 1");
            // Checked inside the helper, so every call also proves that a player without the
            // permission gets nothing.
            assertEquals(Collections.emptyList(), server.player("Bob").getMessages());
            return Server.plain(server.player("Steve").getMessages());
        }
    }

    @Test
    void aKnownPlayerNameGivesTheNpcItsSkin() throws Exception {
        try (Server server = Server.fresh()) {
            // From the NPC page a right click on slot 31 leads to the anvil, where Nobody is typed
            // and the output slot 2 is taken.
            CraftPlayer alex = server.console(NPC_PAGE).console("click Alex 31 right", "anvil Alex Nobody", "click Alex 2").player("Alex");
            // Only Steve is among the served profiles, so Nobody is not found.
            assertTrue(Server.plain(alex.getMessages()).contains("[CPSTester] This player was not found!"));

            server.console("anvil Alex Steve", "click Alex 2");
            assertTrue(Server.plain(alex.getOpenInventory().getItem(31).getItemMeta().getLore()).contains("Skin: Steve"));

            // The packet check matches the text that WrappedSignedProperty.toString writes inside
            // PacketContainer.toString, so Steve's served value and signature must have reached
            // the PLAYER_INFO packet that Alex got.
            server.console("click Alex 53", "click Alex 53", "click Alex 53", "wait 11", "use Alex", "wait 1");
            assertEquals("steve-value", Server.yaml(Server.CONFIG, "npc.skin-data.value"));
            assertEquals("steve-signature", Server.yaml(Server.CONFIG, "npc.skin-data.signature"));
            assertTrue(Server.plain(alex.getPackets()).stream()
                    .anyMatch(packet -> packet.startsWith("PLAYER_INFO") && packet.contains("value=steve-value, signature=steve-signature")));
        }
    }

    @Test
    void continueWithIndividualNeedsANameOrAConfiguredSkin() throws Exception {
        // An empty configured value counts as no skin: then continuing on slot 53 must ask for a
        // name and stay on the NPC page, while a set value moves on to the location page.
        for (String configured : Arrays.asList("", "configured-value")) {
            try (Server server = Server.fresh("npc.skin-data.value", configured)) {
                CraftPlayer alex = server.console(NPC_PAGE).console("click Alex 53").player("Alex");
                assertEquals(configured.isEmpty(), Server.plain(alex.getMessages()).contains("[CPSTester] Please enter a player name for the NPC skin!"));
                // The location page shows the storage place (an ender pearl) where the NPC page shows the skin.
                assertEquals(configured.isEmpty() ? Material.SKULL_ITEM : Material.ENDER_PEARL, alex.getOpenInventory().getItem(31).getType());
            }
        }
    }
}
