/*
 * Integration tests for /cpstester on one server started for the whole class. Steve joins as an
 * operator and Bob without rights, so help, refusal and tab completion are checked for both and
 * for the console.
 */
package de.ralvenor.cpstester;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * /cpstester's help, its refusal and its tab completion.
 */
class CommandIT {

    private static final String NO_PERMISSION = "I'm sorry, but you do not have permission to perform this command. Please contact the server administrators if you believe that this is in error.";

    private static Server server;

    /**
     * The tests share the server and both players, so each test clears Steve's messages or reads
     * the output before running its own commands.
     */
    @BeforeAll
    static void start() throws Exception {
        server = Server.fresh();
        server.console("join Steve op", "join Bob", "wait 1");
    }

    @AfterAll
    static void stop() {
        server.close();
    }

    @Test
    void helpForEveryLineWithoutAKnownSubcommand() {
        // Each line yields the six help lines, including reload without lang or loc and reload
        // with an unknown word; the fifth line is the reload loc entry.
        for (String line : Arrays.asList("cpstester", "cpstester x", "CPSTester reload", "cpstester reload x")) {
            server.player("Steve").getMessages().clear();
            server.console("cmd Steve " + line);
            List<String> messages = Server.plain(server.player("Steve").getMessages());
            assertEquals(6, messages.size(), line);
            assertEquals("[CPSTester] /cpstester reload loc - Reload all locations", messages.get(4));
        }
    }

    @Test
    void theConsoleAndPlayersWithoutPermissionAreRefused() {
        server.output();
        // The console's refusal shows in the server output, while Bob's must be his only message.
        server.console("cmd console cpstester", "cmd Bob cpstester setup");
        assertTrue(server.output().contains(NO_PERMISSION));
        assertEquals(Arrays.asList(NO_PERMISSION), Server.plain(server.player("Bob").getMessages()));
    }

    @Test
    void tabCompletion() {
        server.output();
        // Only Steve gets completions: the subcommands, then cancel after setup, and lang or loc
        // after reload.
        server.console("tab Steve cpstester", "tab Steve cpstester setup", "tab Steve cpstester reload", "tab Bob cpstester", "tab console cpstester");
        assertEquals(Arrays.asList("[Steve tab] setup, reload", "[Steve tab] cancel", "[Steve tab] lang, loc", "[Bob tab] (none)", "[console tab] (none)"),
                server.output().stream().filter(line -> line.contains(" tab] ")).collect(java.util.stream.Collectors.toList()));
    }
}
