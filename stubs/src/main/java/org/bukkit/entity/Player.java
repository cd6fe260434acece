// Stand-in for the host: a player on the server.
package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.Inventory;

public interface Player extends Entity, CommandSender {

    String getName();

    UUID getUniqueId();

    Location getEyeLocation();

    boolean isSneaking();

    void playSound(Location location, Sound sound, float volume, float pitch);

    void playSound(Location location, String sound, float volume, float pitch);

    Inventory getInventory();

    /**
     * Void here, unlike Bukkit, which returns the opened InventoryView.
     */
    void openInventory(Inventory inventory);

    void closeInventory();
}
