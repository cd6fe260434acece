/*
 * Keeps one shared registry of NPCs keyed by their packet entity id and connects it to the server.
 * registerListeners must run once with the plugin before NPCs can react to players. It hooks the
 * click packet listener and the player event listeners, and starts an asynchronous task that
 * refreshes each NPC's view every tick for the online players it is loaded for. spawnNPC picks a
 * free id, stores the NPC and then has it update visibility. The listeners reach the same map and
 * the prebuilt team packet through getSingleton.
 */
package de.ralvenor.npc;

import com.comphenix.protocol.ProtocolLibrary;

import de.ralvenor.npc.handler.NPCClickHandler;
import de.ralvenor.npc.handler.NPCHandler;
import de.ralvenor.npc.listener.ClickPacketListener;
import de.ralvenor.npc.listener.PlayerJoinListener;
import de.ralvenor.npc.listener.PlayerMoveListener;
import de.ralvenor.npc.listener.PlayerQuitListener;
import de.ralvenor.npc.listener.PlayerTeleportListener;
import de.ralvenor.npc.listener.PlayerToggleSneakListener;
import de.ralvenor.npc.packet.WrapperPlayServerScoreboardTeam;

import java.util.Collections;
import java.util.Iterator;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class NPCManager {

    private static NPCManager singleton;

    /**
     * Concurrent map, so the asynchronous tick task can iterate it while spawns add entries on
     * another thread without a ConcurrentModificationException.
     */
    private Map<Integer, NPC> npcMap;

    private WrapperPlayServerScoreboardTeam scoreboardTeamPacket;
    private Random random;
    private JavaPlugin plugin;

    private NPCManager() {
        this.npcMap = new ConcurrentHashMap<>();
        this.random = new Random();

        // Built once and sent to each joining player. Mode 0 creates a team with name tag
        // visibility never, whose single member entry is invisible_npc.
        this.scoreboardTeamPacket = new WrapperPlayServerScoreboardTeam();
        this.scoreboardTeamPacket.setName("invisible_npcs");
        this.scoreboardTeamPacket.setMode(0);
        this.scoreboardTeamPacket.setNameTagVisibility("never");
        this.scoreboardTeamPacket.setPlayers(Collections.singletonList("invisible_npc"));
    }

    public void registerListeners(JavaPlugin plugin) {
        // Kept for getPlugin, which returns null until this call.
        this.plugin = plugin;
        ProtocolLibrary.getProtocolManager().addPacketListener(new ClickPacketListener(plugin));
        PluginManager pluginManager = Bukkit.getPluginManager();
        pluginManager.registerEvents(new PlayerJoinListener(), plugin);
        pluginManager.registerEvents(new PlayerMoveListener(), plugin);
        pluginManager.registerEvents(new PlayerQuitListener(), plugin);
        pluginManager.registerEvents(new PlayerTeleportListener(), plugin);
        pluginManager.registerEvents(new PlayerToggleSneakListener(), plugin);

        // With a delay and period of 1 tick, each NPC gets updatePlayerView every tick for each
        // online player it counts as loaded; players it has not loaded are skipped.
        Bukkit.getScheduler().runTaskTimerAsynchronously(plugin, () -> {
            Iterator<NPC> iterator = this.npcMap.values().iterator();

            while(iterator.hasNext()) {
                NPC npc = iterator.next();
                Bukkit.getOnlinePlayers().stream().filter(npc::isLoaded).forEach(npc::updatePlayerView);
            }
        }, 1, 1);
    }

    public NPC spawnNPC(Location location, NPCHandler handler) {
        return spawnNPC(location, handler, null);
    }

    /**
     * clickHandler may be null, in which case the click listener ignores clicks on this NPC and
     * leaves the packet uncancelled.
     */
    public NPC spawnNPC(Location location, NPCHandler handler, NPCClickHandler clickHandler) {
        int entityId = getEntityId();
        NPC npc = new NPC(this, location, entityId, handler, clickHandler);
        // The NPC is put in the map before updateVisibility, so it can already be found by its id
        // once its packets go out.
        this.npcMap.put(entityId, npc);
        npc.updateVisibility();
        return npc;
    }

    public NPC getNPC(int entityId) {
        return npcMap.getOrDefault(entityId, null);
    }

    /**
     * Scans every NPC in turn and returns the first whose getPlayerUUID matches, or null if none
     * does.
     */
    public NPC getNPC(UUID playerUUID) {
        for (NPC npc : npcMap.values()) {
            if (npc.getPlayerUUID().equals(playerUUID)) {
                return npc;
            }
        }

        return null;
    }

    public static NPCManager getSingleton() {
        // Created lazily on the first call, and every later caller shares this one instance.
        if (singleton == null) {
            singleton = new NPCManager();
        }

        return singleton;
    }

    private int getEntityId() {
        // Gives an id of the 100000 highest, which the server's counted entity ids don't reach, that no
        // other NPC has.
        int entityId;
        do {
            // nextInt(100000) gives 0 to 99999, so ids run from 2147383648 (for 99999) up to
            // 2147483647 (for 0); an id already in the map is drawn again.
            entityId = Integer.MAX_VALUE - random.nextInt(100000);
        } while (npcMap.containsKey(entityId));
        return entityId;
    }

    /**
     * Returns the live map itself, which the listeners iterate directly.
     */
    public Map<Integer, NPC> getNpcMap() {
        return npcMap;
    }

    public WrapperPlayServerScoreboardTeam getScoreboardTeamPacket() {
        return scoreboardTeamPacket;
    }

    public Random getRandom() {
        return random;
    }

    public JavaPlugin getPlugin() {
        return plugin;
    }
}
