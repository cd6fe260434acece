// Stand-in for the host: a dye colour; the plugin only passes it through.
package org.bukkit;

public final class Color {
}
