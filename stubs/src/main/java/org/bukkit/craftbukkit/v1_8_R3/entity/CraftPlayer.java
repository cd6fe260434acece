// Stand-in for the host: a player, with an offline-mode UUID, op or not, who records what they receive.
package org.bukkit.craftbukkit.v1_8_R3.entity;

import com.google.gson.JsonObject;
import com.mojang.authlib.GameProfile;
import com.mojang.authlib.properties.Property;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import net.minecraft.server.v1_8_R3.ChatMessage;
import net.minecraft.server.v1_8_R3.EntityPlayer;
import net.minecraft.server.v1_8_R3.PacketPlayOutOpenWindow;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.craftbukkit.v1_8_R3.CraftServer;
import org.bukkit.craftbukkit.v1_8_R3.inventory.CraftContainer;
import org.bukkit.craftbukkit.v1_8_R3.inventory.CraftInventory;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.inventory.InventoryOpenEvent;
import org.bukkit.inventory.Inventory;

import standin.WebStandIn;

public class CraftPlayer implements Player {

    private final CraftServer server;
    private final GameProfile profile;
    private final boolean op;
    private final EntityPlayer handle;
    private final CraftInventory inventory = new CraftInventory("Inventory", 36);
    private Location location;
    private boolean sneaking;

    // What the player received, in order.
    private final List<String> messages = Collections.synchronizedList(new ArrayList<>());
    private final List<String> sounds = Collections.synchronizedList(new ArrayList<>());
    private final List<String> openedInventories = Collections.synchronizedList(new ArrayList<>());
    private final List<String> packets = Collections.synchronizedList(new ArrayList<>());

    public CraftPlayer(CraftServer server, String name, boolean op, Location location) {
        this.server = server;
        this.op = op;
        this.location = location;
        this.profile = new GameProfile(UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)), name);
        JsonObject skin = WebStandIn.profile(name);
        if (skin != null) {
            profile.getProperties().put("textures", new Property("textures", skin.get("value").getAsString(), skin.get("signature").getAsString()));
        }
        this.handle = new EntityPlayer(this, server.getWorld().getHandle(), new CraftContainer(inventory));
    }

    public EntityPlayer getHandle() {
        return handle;
    }

    public GameProfile getProfile() {
        return profile;
    }

    @Override
    public String getName() {
        return profile.getName();
    }

    @Override
    public UUID getUniqueId() {
        return profile.getId();
    }

    @Override
    public void sendMessage(String message) {
        messages.add(message);
        server.print("[" + getName() + "] " + message);
    }

    /**
     * An op has every permission, anybody else none.
     */
    @Override
    public boolean hasPermission(String permission) {
        return op;
    }

    @Override
    public Location getLocation() {
        return location.clone();
    }

    public void setLocation(Location location) {
        this.location = location.clone();
    }

    @Override
    public Location getEyeLocation() {
        // The eye is always 1.62 above the feet here, even while sneaking; CraftBukkit 1.8 lowers
        // it by 0.08 for a sneaking player.
        return getLocation().add(0, 1.62, 0);
    }

    @Override
    public boolean isSneaking() {
        return sneaking;
    }

    public void setSneaking(boolean sneaking) {
        this.sneaking = sneaking;
    }

    @Override
    public void playSound(Location location, Sound sound, float volume, float pitch) {
        playSound(location, sound.getSoundName(), volume, pitch);
    }

    @Override
    public void playSound(Location location, String sound, float volume, float pitch) {
        sounds.add(sound);
        server.print("[" + getName() + " sound] " + sound);
    }

    @Override
    public CraftInventory getInventory() {
        return inventory;
    }

    /**
     * The top inventory of the window open now; the player's own inventory when none is.
     */
    public Inventory getOpenInventory() {
        return handle.activeContainer.getBukkitView().getTopInventory();
    }

    @Override
    public void openInventory(Inventory inventory) {
        closeInventory();
        // The open event cannot be cancelled here, so the window always opens; in CraftBukkit a
        // cancelled InventoryOpenEvent keeps the window from opening.
        Bukkit.getPluginManager().callEvent(new InventoryOpenEvent(inventory));
        CraftContainer container = new CraftContainer(inventory);
        container.windowId = handle.nextContainerCounter();
        // Every window is announced as a chest, whatever the inventory is; CraftBukkit picks the
        // window type from the inventory's type.
        handle.playerConnection.sendPacket(new PacketPlayOutOpenWindow(container.windowId, "minecraft:chest", new ChatMessage(inventory.getName()), inventory.getSize()));
        handle.activeContainer = container;
    }

    @Override
    public void closeInventory() {
        // No close-window packet is sent here, and the close event fires only after the switch
        // back to the default container; CraftBukkit calls the close event first and then sends
        // the packet.
        if (handle.activeContainer == handle.defaultContainer) {
            return;
        }
        Inventory closed = getOpenInventory();
        handle.activeContainer = handle.defaultContainer;
        Bukkit.getPluginManager().callEvent(new InventoryCloseEvent(closed));
    }

    /**
     * Records a packet that reached the player; an open-window packet is an opened inventory.
     */
    public void receive(Object packet) {
        packets.add(packet.toString());
        if (packet instanceof PacketPlayOutOpenWindow) {
            String title = ((PacketPlayOutOpenWindow) packet).getTitle();
            openedInventories.add(title);
            server.print("[" + getName() + " opens] " + title);
        }
    }

    public List<String> getMessages() {
        return messages;
    }

    public List<String> getSounds() {
        return sounds;
    }

    public List<String> getOpenedInventories() {
        return openedInventories;
    }

    public List<String> getPackets() {
        return packets;
    }
}
