// Stand-in for ProtocolLib: a packet of a type, keeping the values written through each modifier by field kind
// and index; its toString is the line a player records.
package com.comphenix.protocol.events;

import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.reflect.StructureModifier;
import com.comphenix.protocol.wrappers.EnumWrappers;
import com.comphenix.protocol.wrappers.PlayerInfoData;
import com.comphenix.protocol.wrappers.WrappedDataWatcher;
import com.comphenix.protocol.wrappers.WrappedWatchableObject;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.bukkit.World;
import org.bukkit.entity.Entity;

public class PacketContainer {

    private final PacketType type;
    private final Map<String, List<Object>> fields = new LinkedHashMap<>();

    public PacketContainer(PacketType type) {
        this.type = type;
    }

    public PacketType getType() {
        return type;
    }

    public StructureModifier<Object> getModifier() {
        // These values sit apart from those of the typed modifiers, unlike ProtocolLib, where this
        // modifier reaches every field of the packet.
        return new StructureModifier<>(fields, null, null);
    }

    public StructureModifier<Integer> getIntegers() {
        return new StructureModifier<>(fields, "ints", 0);
    }

    public StructureModifier<Byte> getBytes() {
        return new StructureModifier<>(fields, "bytes", (byte) 0);
    }

    public StructureModifier<String> getStrings() {
        return new StructureModifier<>(fields, "strings", null);
    }

    public StructureModifier<int[]> getIntegerArrays() {
        return new StructureModifier<>(fields, "intArrays", null);
    }

    public <T> StructureModifier<T> getSpecificModifier(Class<T> fieldType) {
        return new StructureModifier<>(fields, fieldType.getSimpleName(), null);
    }

    /**
     * The stand-in's entities exist only in packets, so no id stands for an entity of the world.
     */
    public StructureModifier<Entity> getEntityModifier(World world) {
        // The world is ignored and entities sit in their own list, apart from the integers,
        // whereas ProtocolLib resolves them from entity-id integer fields.
        return new StructureModifier<>(fields, "entities", null);
    }

    public StructureModifier<List<WrappedWatchableObject>> getWatchableCollectionModifier() {
        return new StructureModifier<>(fields, "metadata", null);
    }

    public StructureModifier<WrappedDataWatcher> getDataWatcherModifier() {
        return new StructureModifier<>(fields, "dataWatcher", null);
    }

    public StructureModifier<EnumWrappers.PlayerInfoAction> getPlayerInfoAction() {
        return new StructureModifier<>(fields, "action", null);
    }

    public StructureModifier<List<PlayerInfoData>> getPlayerInfoDataLists() {
        return new StructureModifier<>(fields, "playerInfo", null);
    }

    public StructureModifier<EnumWrappers.EntityUseAction> getEntityUseActions() {
        return new StructureModifier<>(fields, "useAction", null);
    }

    @Override
    public String toString() {
        return type + fields.entrySet().stream()
                .map(entry -> " " + entry.getKey() + "=" + entry.getValue().stream()
                        .map(value -> value instanceof int[] ? Arrays.toString((int[]) value) : String.valueOf(value))
                        .collect(Collectors.joining(", ", "[", "]")))
                .collect(Collectors.joining());
    }
}
