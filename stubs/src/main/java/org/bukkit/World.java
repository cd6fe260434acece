// Stand-in for the host: a world, found by name.
package org.bukkit;

public interface World {

    String getName();
}
