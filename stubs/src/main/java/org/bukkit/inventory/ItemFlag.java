// Stand-in for the host: flags hiding parts of an item's tooltip; the plugin names none of them.
package org.bukkit.inventory;

public enum ItemFlag {
}
