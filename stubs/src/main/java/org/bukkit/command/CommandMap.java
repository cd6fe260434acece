// Stand-in for the host: where commands are registered.
package org.bukkit.command;

public interface CommandMap {

    boolean register(String label, String fallbackPrefix, Command command);
}
