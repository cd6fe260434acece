// Stand-in for the host: the Bukkit facade, handing each call to the one running CraftServer.
package org.bukkit;

import java.util.Collection;
import java.util.UUID;

import org.bukkit.command.CommandSender;
import org.bukkit.craftbukkit.v1_8_R3.CraftServer;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

public final class Bukkit {

    private static CraftServer server;

    private Bukkit() {
    }

    /**
     * Replaces any earlier server; Bukkit throws if one is already set.
     */
    public static void setServer(CraftServer server) {
        Bukkit.server = server;
    }

    public static CraftServer getServer() {
        return server;
    }

    public static PluginManager getPluginManager() {
        return server.getPluginManager();
    }

    public static BukkitScheduler getScheduler() {
        return server.getScheduler();
    }

    public static CommandSender getConsoleSender() {
        return server.getConsoleSender();
    }

    public static Collection<? extends Player> getOnlinePlayers() {
        return server.getOnlinePlayers();
    }

    public static Player getPlayer(UUID uniqueId) {
        return server.getPlayer(uniqueId);
    }

    public static World getWorld(String name) {
        return server.getWorld(name);
    }

    /**
     * The holder is dropped here; Bukkit gives it to the inventory as its holder.
     */
    public static Inventory createInventory(InventoryHolder holder, int size, String title) {
        return server.createInventory(size, title);
    }

    public static boolean dispatchCommand(CommandSender sender, String commandLine) {
        return server.dispatchCommand(sender, commandLine);
    }
}
