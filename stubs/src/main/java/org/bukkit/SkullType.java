// Stand-in for the host: skull kinds; the ordinal is the item's durability, so PLAYER is 3.
package org.bukkit;

public enum SkullType {

    SKELETON, WITHER, ZOMBIE, PLAYER
}
