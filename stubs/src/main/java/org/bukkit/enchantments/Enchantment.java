// Stand-in for the host: an enchantment; the plugin only passes it through.
package org.bukkit.enchantments;

public abstract class Enchantment {
}
