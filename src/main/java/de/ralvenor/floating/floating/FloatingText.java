/*
 * Shows lines of text as a column of invisible, gravity-free armor stands that exist only through
 * packets. The constructor loads the base chunk and creates one stand. getUpdatePackets asks the
 * handler for the player's lines and adds stands while there are fewer stands than lines, spawning
 * them for every online player. It then builds one metadata packet per stand. Stands are never
 * removed, so surplus stands stay with blank, hidden names.
 */
package de.ralvenor.floating.floating;

import de.ralvenor.floating.FloatingManager;
import de.ralvenor.floating.handler.FloatingClickHandler;
import de.ralvenor.floating.handler.FloatingTextHandler;
import de.ralvenor.floating.util.PlayerUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.server.v1_8_R3.DataWatcher;
import net.minecraft.server.v1_8_R3.Entity;
import net.minecraft.server.v1_8_R3.EntityArmorStand;
import net.minecraft.server.v1_8_R3.Packet;
import net.minecraft.server.v1_8_R3.PacketPlayOutEntityDestroy;
import net.minecraft.server.v1_8_R3.PacketPlayOutEntityMetadata;
import net.minecraft.server.v1_8_R3.PacketPlayOutSpawnEntityLiving;

import org.apache.commons.lang.ArrayUtils;
import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_8_R3.CraftWorld;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Player;

public class FloatingText<T extends FloatingTextHandler> extends Floating<T> {

    private List<EntityArmorStand> armorStands;

    public FloatingText(FloatingManager manager, Location location, T handler, FloatingClickHandler clickHandler) {
        super(manager, location, handler, clickHandler);
        getLocation().getChunk().load();
        this.armorStands = new ArrayList<>();
        addArmorStand();
    }

    @Override
    Packet[] getSpawnPackets(Player player) {
        // Only spawns the stands; their text comes from getUpdatePackets, which Floating.update
        // sends right after.
        return armorStands.stream().map(PacketPlayOutSpawnEntityLiving::new).toArray(Packet[]::new);
    }

    @Override
    Packet[] getUpdatePackets(Player player) {
        AtomicInteger index = new AtomicInteger(0);
        String[] text = getHandler().getDisplayedText(player);
        Packet[] spawnPackets = null;
        if (armorStands.size() < text.length) {
            // Count of stands to add, e.g. 1 stand and 3 lines gives an array of 2.
            spawnPackets = new Packet[Math.abs(armorStands.size() - text.length)];
            while (armorStands.size() < text.length) {
                EntityArmorStand armorStand = addArmorStand();
                spawnPackets[index.getAndIncrement()] = new PacketPlayOutSpawnEntityLiving(armorStand);
                // Other online players get the spawn plus a blank default metadata packet,
                // regardless of range or load state; their lines come only from their own update
                // packets.
                Packet[] otherPlayerPackets = {new PacketPlayOutSpawnEntityLiving(armorStand), new PacketPlayOutEntityMetadata(armorStand.getId(), getDefaultDataWatcher(armorStand), true)};
                Bukkit.getOnlinePlayers().stream()
                        .filter(p -> !p.equals(player))
                        .forEach(p -> PlayerUtils.sendPacket(p, otherPlayerPackets));
            }
        }
        // Stands run bottom to top while lines run top to bottom, so the walk starts at the last
        // line. With 3 lines, stand 0 at the base gets text[2], stand 1 text[1] and stand 2, the
        // highest, text[0].
        index.set(text.length - 1);
        Packet[] metadataPackets = armorStands.stream()
                .map(armorStand -> {
                    DataWatcher dataWatcher = getDefaultDataWatcher(armorStand);

                    // Once the index drops below 0, the remaining higher stands keep the blank
                    // default metadata.
                    if (index.get() >= 0 && index.get() < text.length) {
                        // An empty line leaves its stand's name hidden but still uses up a
                        // 0.3-block slot, since the index decrements anyway.
                        if (!text[index.get()].isEmpty()) {
                            dataWatcher.watch(2, text[index.get()]);
                            dataWatcher.watch(3, (byte)1);
                        }
                        index.decrementAndGet();
                    }

                    return new PacketPlayOutEntityMetadata(armorStand.getId(), dataWatcher, true);
                }).toArray(Packet[]::new);

        if(spawnPackets == null) {
            return metadataPackets;
        }
        // Spawn packets come first so the new stands exist on the client before their metadata
        // arrives.
        return (Packet[]) ArrayUtils.addAll(spawnPackets, metadataPackets);
    }

    @Override
    Packet[] getDespawnPackets(Player player) {
        // A single destroy packet covers all stand ids.
        return new Packet[] {
                new PacketPlayOutEntityDestroy(getEntityIds())
        };
    }

    @Override
    public int[] getEntityIds() {
        return armorStands.stream().mapToInt(Entity::getId).toArray();
    }

    private EntityArmorStand addArmorStand() {
        Location location;
        if(armorStands.isEmpty()) {
            location = getLocation().clone();
        } else {
            // Each new stand sits 0.3 blocks above the current last one, so stand i is at base Y
            // plus 0.3 times i.
            location = armorStands.get(armorStands.size() - 1).getBukkitEntity().getLocation().clone().add(0, 0.3D, 0);
        }
        EntityArmorStand armorStand = new EntityArmorStand(((CraftWorld)location.getWorld()).getHandle(), location.getX(), location.getY(), location.getZ());
        armorStand.setInvisible(true);
        armorStand.setGravity(false);
        armorStand.setCustomNameVisible(true);
        armorStand.setCustomName("");
        ((ArmorStand) armorStand.getBukkitEntity()).setMarker(getClickHandler() == null);
        armorStands.add(armorStand);
        return armorStand;
    }

    /**
     * Builds a fresh watcher per packet, with the name empty and hidden; getUpdatePackets
     * overrides slots 2 and 3 for non-empty lines.
     */
    private DataWatcher getDefaultDataWatcher(EntityArmorStand armorStand) {
        DataWatcher dataWatcher = new DataWatcher(armorStand);
        dataWatcher.a(0, (byte) 32); //invisibility
        dataWatcher.a(1, (short) 300); //air
        dataWatcher.a(2, ""); // custom name
        dataWatcher.a(3, (byte) 0); // is custom name visible
        dataWatcher.a(4, (byte) 1); //is silent
        dataWatcher.a(5, (byte) 1);
        return dataWatcher;
    }

    public List<EntityArmorStand> getArmorStands() {
        return armorStands;
    }

}
