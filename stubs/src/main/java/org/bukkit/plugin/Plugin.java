// Stand-in for the host: a plug-in of the server.
package org.bukkit.plugin;

public interface Plugin {

    String getName();
}
