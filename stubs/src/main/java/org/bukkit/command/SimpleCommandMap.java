// Stand-in for the host: the server's commands by lower-case name and alias; runs and tab-completes lines.
package org.bukkit.command;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SimpleCommandMap implements CommandMap {

    private final Map<String, Command> commands = new HashMap<>();

    @Override
    public boolean register(String label, String fallbackPrefix, Command command) {
        commands.put(fallbackPrefix.toLowerCase() + ":" + label.toLowerCase(), command);
        boolean registered = commands.putIfAbsent(label.toLowerCase(), command) == null;
        for (String alias : command.getAliases()) {
            commands.putIfAbsent(alias.toLowerCase(), command);
        }
        return registered;
    }

    /**
     * Runs "label arg1 arg2..."; false when no command has that label.
     */
    public boolean dispatch(CommandSender sender, String commandLine) {
        String[] words = commandLine.split(" ");
        Command command = commands.get(words[0].toLowerCase());
        if (command == null) {
            return false;
        }
        command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
        return true;
    }

    /**
     * Completions for the last word of "label arg1 ... lastWord"; null when no command has that label.
     */
    public List<String> tabComplete(CommandSender sender, String commandLine) {
        String[] words = commandLine.split(" ", -1);
        Command command = commands.get(words[0].toLowerCase());
        if (command == null) {
            return null;
        }
        return command.tabComplete(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
    }
}
