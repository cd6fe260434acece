/*
 * Integration tests that start a server with the plugin jar, join players through console lines,
 * and check the packets, sounds and chat messages each player has recorded for the NPC. Each test
 * gets its server from withNpc, which writes config.yml and locations.yml before the start so the
 * plugin reads them when it loads. The helpers parse recorded packet strings after Server.plain
 * has stripped the colour codes. received drains a player's packet list, so any check after it
 * sees only what arrived since; the other helpers read the whole list and take its first or last
 * match.
 */
package de.ralvenor.cpstester;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

/**
 * The NPC, its CPS counting, look and sneak, and the setup notice on join: the NPC at the place in
 * locations.yml (5.5/64/3.5, yaw 90) as two players at 0/64/0 receive it.
 */
class NpcIT {

    /**
     * Positions are in 32nds of a block: 5.5×32=176, 64×32=2048, 3.5×32=112; the trailing space
     * ends the ints list before "UUID=" or whatever follows.
     */
    private static final String SPAWN = "NAMED_ENTITY_SPAWN ints=[%d, 176, 2048, 112] ";

    @Test
    void displayFollowsRangeTeleportsAndQuits() throws Exception {
        try (Server server = withNpc()) {
            server.console("join Steve op", "join Bob", "wait 1");
            // The first spawn in Steve's list gives the entity id, and Bob is expected to see the
            // same id.
            int id = npcId(server, "Steve");
            for (String name : Arrays.asList("Steve", "Bob")) {
                List<String> packets = Server.plain(server.player(name).getPackets());
                // The team packet must be the very first one, index 0; the player's name is the
                // failure message, so a failure shows which viewer broke.
                assertTrue(packets.get(0).startsWith("SCOREBOARD_TEAM strings=[invisible_npcs, null, null, null, never]"), name);
                // Yaw 90 in 256ths of a turn is 90/360×256=64, and pitch 0 gives the second byte.
                assertTrue(packets.stream().anyMatch(p -> p.startsWith(String.format(SPAWN, id) + "UUID=") && p.contains("bytes=[64, 0]")), name);
                // Metadata index 2 carries the floating text; two spawned lines are expected, the
                // counter and "Hit me!".
                assertTrue(packets.stream().anyMatch(p -> p.contains("2=CPS: 0 & 0,")), name);
                assertTrue(packets.stream().anyMatch(p -> p.contains("2=Hit me!,")), name);
            }
            assertTrue(addPlayer(server, "Steve").contains("[textures{value=" + textures(server, "Steve") + ", signature="), "OWN: the viewer's own skin");
            // Bob's profile has no textures, so the NPC's entry carries an empty property list
            // after its name and uuid.
            assertTrue(addPlayer(server, "Bob").contains("invisible_npc " + uuid(server) + " [] latency"), "Bob has no textures");
            assertTrue(server.player("Steve").getMessages().isEmpty(), "no setup notice while the NPC is set");

            // The spawn came on the first tick; after 14 more there is no removal, and the next
            // single tick must bring it, which received can show because it drained the earlier
            // packets.
            server.console("wait 14");
            assertFalse(received(server, "Steve").contains("PLAYER_INFO action=[REMOVE_PLAYER]"));
            server.console("wait 1");
            assertTrue(received(server, "Steve").contains("PLAYER_INFO action=[REMOVE_PLAYER]"), "15 ticks after the spawn");

            // From x 20 the NPC at 5.5/3.5 is about 14.9 blocks away, from 60 about 54.6 and from
            // 40 about 34.7, so range ends somewhere between the last two.
            server.console("move Steve 20 64 0");
            assertFalse(received(server, "Steve").contains("ENTITY_DESTROY"));
            server.console("move Steve 60 64 0");
            assertTrue(received(server, "Steve").contains("ENTITY_DESTROY intArrays=[[" + id + "]]"), "walked out of range");
            server.console("move Steve 40 64 0");
            String back = received(server, "Steve");
            assertTrue(back.contains(String.format(SPAWN, id)) && back.contains("2=Hit me!,"), "walked back");
            // tp is checked apart from move: 500 blocks away removes the NPC and 1/64/1 brings it
            // back.
            server.console("tp Steve 500 64 0");
            assertTrue(received(server, "Steve").contains("ENTITY_DESTROY intArrays=[[" + id + "]]"), "teleported away");
            server.console("tp Steve 1 64 1");
            assertTrue(received(server, "Steve").contains(String.format(SPAWN, id)), "teleported back");
            // Bob never moved, so none of Steve's moves may destroy the NPC for him.
            assertFalse(received(server, "Bob").contains("ENTITY_DESTROY"), "Bob keeps the NPC");

            // After rejoining, the NPC is spawned again with the same entity id.
            server.console("quit Steve", "join Steve", "wait 1");
            assertTrue(received(server, "Steve").contains(String.format(SPAWN, id)), "spawned again after quitting");
        }
    }

    @Test
    void hitsCountPerPlayerAndResetEverySecond() throws Exception {
        try (Server server = withNpc()) {
            server.console("join Steve", "join Bob", "wait 1");
            int id = npcId(server, "Steve");
            // Three hits: two left, one right.
            server.console("hit Steve " + id + " left", "hit Steve " + id + " left", "hit Steve " + id + " right");
            List<String> packets = Server.plain(server.player("Steve").getPackets());
            // The three hits bring only two hurt statuses, and the sounds below match that count.
            assertEquals(2, packets.stream().filter(p -> p.equals("ENTITY_STATUS ints=[" + id + "] bytes=[2]")).count(), "hurt status");
            assertEquals(Arrays.asList("game.player.hurt", "game.player.hurt"), server.player("Steve").getSounds());
            // The first number follows the left hits and the second the right hit.
            assertEquals("CPS: 2 & 1", cps(server, "Steve"), "one right click counts once");
            // Counts are per player: Bob never hit, so his line still reads zero.
            assertEquals("CPS: 0 & 0", cps(server, "Bob"));
            assertTrue(server.player("Bob").getSounds().isEmpty());

            // Twenty ticks make one second; cps reads the newest counter line, so a line with
            // zeros must have been sent again.
            server.console("wait 20");
            assertEquals("CPS: 0 & 0", cps(server, "Steve"), "reset after a second");
        }
    }

    @Test
    void looksAtEachViewerAndSneaksWithThem() throws Exception {
        try (Server server = withNpc()) {
            // Bob at 5.5/64/10 is due south of the NPC at 5.5/64/3.5, so the same x.
            server.console("join Steve", "join Bob", "wait 1", "move Bob 5.5 64 10");
            int id = npcId(server, "Steve");
            // Drains the spawn packets so the next checks see only the turning sent after them.
            received(server, "Steve");
            received(server, "Bob");
            server.console("wait 1", "sneak Steve");
            // Steve is west-north of the NPC (yaw 122.5, 87 in 256ths), Bob straight south (yaw 0); the sneak sends nothing.
            assertEquals("ENTITY_TELEPORT ints=[" + id + ", 176, 2048, 112] bytes=[87, 0]\nENTITY_HEAD_ROTATION ints=[" + id + "] bytes=[87]", received(server, "Steve"));
            // The position ints stay as spawned; only the yaw byte differs per viewer.
            assertEquals("ENTITY_TELEPORT ints=[" + id + ", 176, 2048, 112] bytes=[0, 0]\nENTITY_HEAD_ROTATION ints=[" + id + "] bytes=[0]", received(server, "Bob"));
        }
        // withNpc takes key/value pairs: looking off, sneaking on.
        try (Server server = withNpc("npc.look-at-player", false, "npc.sneak-to-player", true)) {
            server.console("join Steve", "wait 1");
            int id = npcId(server, "Steve");
            received(server, "Steve");
            server.console("wait 5");
            // With looking off, five ticks send nothing at all.
            assertEquals("", received(server, "Steve"), "no turning");
            server.console("sneak Steve");
            // 0=2 is the crouch bit of the entity flag byte, sent to the sneaking viewer.
            assertEquals("ENTITY_METADATA ints=[" + id + "] metadata=[[0=2, 10=127]]", received(server, "Steve"));
            server.console("sneak Steve");
            // A second sneak clears the bit to 0; only its presence is checked.
            assertTrue(received(server, "Steve").contains("ENTITY_METADATA ints=[" + id + "] metadata=[[0=0, 10=127]]"));
        }
    }

    @Test
    void opsAreToldToSetUpWhileNoNpcIsSet() throws Exception {
        // fresh writes no locations.yml, so no NPC is set and only the op Steve is told.
        try (Server server = Server.fresh()) {
            server.console("join Steve op", "join Bob", "wait 1");
            assertEquals(Arrays.asList("[CPSTester] The plugin hasn't been setuped yet! Use /cpstester setup to setup the plugin"), Server.plain(server.player("Steve").getMessages()));
            assertTrue(server.player("Bob").getMessages().isEmpty());
        }
    }

    @Test
    void individualSkinUntilTheSetupChoosesOwn() throws Exception {
        // INDIVIDUAL takes the skin value and signature from config.yml instead of the viewer's
        // profile.
        try (Server server = withNpc("npc.skin", "INDIVIDUAL", "npc.skin-data.value", "VALUE", "npc.skin-data.signature", "SIGNATURE")) {
            server.console("join Steve op", "wait 1");
            assertTrue(addPlayer(server, "Steve").contains("[textures{value=VALUE, signature=SIGNATURE}]"));
            // Slot 4 opens the wizard and 42 picks English; two 53 clicks step past the start
            // message page, 31 changes the skin, and three more 53 clicks finish it.
            server.console("cmd Steve cpstester setup", "click Steve 4", "click Steve 42", "click Steve 53", "click Steve 53", "click Steve 31",
                    "click Steve 53", "click Steve 53", "click Steve 53");
            assertEquals("OWN", Server.yaml(Server.CONFIG, "npc.skin"));
            // addPlayer takes the newest ADD_PLAYER, which is the one sent after the respawn.
            assertTrue(addPlayer(server, "Steve").contains("[textures{value=" + textures(server, "Steve") + ", signature="), "respawned with Steve's own skin");
        }
    }

    /**
     * Starts on a clean folder with the NPC place set and these config.yml keys.
     */
    private static Server withNpc(Object... config) throws Exception {
        // Cleaning comes first because it deletes plugins/, the folder both YAML files live in.
        Server.clean();
        Server.set(Server.CONFIG, "update-check.enabled", false, "start-message.enabled", false);
        // Written after the defaults, so a caller's key overrides them.
        Server.set(Server.CONFIG, config);
        Server.set(Server.LOCATIONS, "cpstester.npc.world", "world", "cpstester.npc.x", 5.5, "cpstester.npc.y", 64.0, "cpstester.npc.z", 3.5,
                "cpstester.npc.yaw", 90.0, "cpstester.npc.pitch", 0.0);
        return Server.start();
    }

    /**
     * The packets a player received since the last call, one a line, without colour codes.
     */
    private static String received(Server server, String name) {
        // The copy and the clear happen under the list's lock; the clear is what makes the next
        // call see only newer packets.
        List<String> packets = server.player(name).getPackets();
        synchronized (packets) {
            String lines = String.join("\n", Server.plain(packets));
            packets.clear();
            return lines;
        }
    }

    private static int npcId(Server server, String name) {
        // Group 1 is the first int of the first spawn packet, e.g. "NAMED_ENTITY_SPAWN ints=[12,
        // ..." gives 12.
        return Integer.parseInt(find(server, name, "NAMED_ENTITY_SPAWN ints=\\[(\\d+)"));
    }

    private static String uuid(Server server) {
        // Always reads Steve's list, since every viewer gets the same NPC uuid.
        return find(server, "Steve", "NAMED_ENTITY_SPAWN .* UUID=\\[([^]]+)");
    }

    /**
     * The last PLAYER_INFO that adds the NPC, as the player received it.
     */
    private static String addPlayer(Server server, String name) {
        List<String> infos = Server.plain(server.player(name).getPackets()).stream()
                .filter(p -> p.startsWith("PLAYER_INFO action=[ADD_PLAYER]")).collect(Collectors.toList());
        // Throws when no ADD_PLAYER arrived, as get(-1) is out of range.
        return infos.get(infos.size() - 1);
    }

    /**
     * The last text of the upper floating line.
     */
    private static String cps(Server server, String name) {
        List<String> lines = Server.plain(server.player(name).getPackets()).stream()
                .filter(p -> p.contains("2=CPS: ")).collect(Collectors.toList());
        // "…2=CPS: 2 & 1, …" becomes "CPS: 2 & 1"; throws when no counter line arrived.
        return lines.get(lines.size() - 1).replaceAll(".*2=(CPS: [^,]*),.*", "$1");
    }

    private static String textures(Server server, String name) {
        // Takes the first textures property of the player's profile.
        return server.player(name).getProfile().getProperties().get("textures").iterator().next().getValue();
    }

    /**
     * Scans from the oldest packet and returns group 1 of the first match; no match throws
     * AssertionError, so the test fails instead of erroring.
     */
    private static String find(Server server, String name, String regex) {
        Pattern pattern = Pattern.compile(regex);
        for (String packet : Server.plain(server.player(name).getPackets())) {
            Matcher matcher = pattern.matcher(packet);
            if (matcher.find()) {
                return matcher.group(1);
            }
        }
        throw new AssertionError("no match for " + regex);
    }
}
