/*
 * Turns incoming use-entity packets into click callbacks for floatings and NPCs. The entity id is
 * looked up as a floating first, so an id that matches a floating never reaches the NPC lookup.
 * For either kind, a target without a click handler is ignored and its packet goes on to the
 * server. Otherwise the INTERACT_AT half of a right click is dropped, the action is mapped to left
 * or right, the packet is cancelled, and the handler is called with the player's sneaking state.
 */
package de.ralvenor.npc.listener;

import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.events.PacketAdapter;
import com.comphenix.protocol.events.PacketEvent;
import com.comphenix.protocol.wrappers.EnumWrappers;

import de.ralvenor.floating.FloatingManager;
import de.ralvenor.floating.event.FloatingClickEvent;
import de.ralvenor.floating.floating.Floating;
import de.ralvenor.npc.NPC;
import de.ralvenor.npc.NPCManager;
import de.ralvenor.npc.event.NPCClickEvent;

import java.util.Optional;

import org.bukkit.plugin.Plugin;

public class ClickPacketListener extends PacketAdapter {

    public ClickPacketListener(Plugin plugin) {
        // Listens only to the client's USE_ENTITY packet.
        super(plugin, PacketType.Play.Client.USE_ENTITY);
    }

    @Override
    public void onPacketReceiving(PacketEvent event) {
        // The first integer field of USE_ENTITY is the id of the entity that was targeted.
        int entityId = event.getPacket().getIntegers().getValues().get(0);
        Optional<Floating> floatingOptional = FloatingManager.getSingleton().getFloating(entityId);

        if (floatingOptional.isPresent()) {
            Floating floating = floatingOptional.get();

            if (floating.getClickHandler() == null) {
                return;
            }

            // A right click arrives as both INTERACT_AT and INTERACT, as for NPCs below.
            if (event.getPacket().getEntityUseActions().getValues().get(0).equals(EnumWrappers.EntityUseAction.INTERACT_AT)) {
                return;
            }

            FloatingClickEvent.ClickType type = FloatingClickEvent.ClickType.RIGHT_CLICK;

            if (event.getPacket().getEntityUseActions().getValues().get(0).equals(EnumWrappers.EntityUseAction.ATTACK)) {
                type = FloatingClickEvent.ClickType.LEFT_CLICK;
            }

            // Prevent player from attacking the entity.
            event.setCancelled(true);

            floating.getClickHandler().onClick(new FloatingClickEvent(event.getPlayer(), type, event.getPlayer().isSneaking()));
        } else {
            // Null for ids that belong to neither a floating nor an NPC, such as real server
            // entities; those packets pass through untouched.
            NPC npc = NPCManager.getSingleton().getNPC(entityId);

            if (npc != null) {
                if (npc.getClickHandler() == null) {
                    return;
                }

                if (event.getPacket().getEntityUseActions().getValues().get(0).equals(EnumWrappers.EntityUseAction.INTERACT_AT)) {
                    return;
                }

                // Any action left at this point other than ATTACK, which means INTERACT, counts as
                // a right click.
                NPCClickEvent.ClickType type = NPCClickEvent.ClickType.RIGHT_CLICK;

                if (event.getPacket().getEntityUseActions().getValues().get(0).equals(EnumWrappers.EntityUseAction.ATTACK)) {
                    type = NPCClickEvent.ClickType.LEFT_CLICK;
                }

                // Prevent player from attacking the entity.
                event.setCancelled(true);

                npc.getClickHandler().onClick(new NPCClickEvent(event.getPlayer(), npc, type, event.getPlayer().isSneaking()));
            }
        }
    }
}
