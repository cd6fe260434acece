// Stand-in for the host: the NMS side of a player's inventory; the stand-in keeps the items on the Bukkit side.
package net.minecraft.server.v1_8_R3;

public class PlayerInventory {
}
