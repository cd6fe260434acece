/*
 * Wraps an authlib game profile whose properties, chiefly the textures entry, supply an NPC's
 * skin. Instances come from an existing profile, from a live player, or from a texture value with
 * an optional signature.
 */
package de.ralvenor.npc.handler;

import com.comphenix.protocol.wrappers.WrappedGameProfile;
import com.comphenix.protocol.wrappers.WrappedSignedProperty;
import com.google.common.collect.Multimap;
import com.mojang.authlib.GameProfile;
import com.mojang.authlib.properties.Property;

import java.util.UUID;

import org.bukkit.craftbukkit.v1_8_R3.entity.CraftPlayer;
import org.bukkit.entity.Player;

public class NPCSkinProfile {

    private GameProfile profile;

    public NPCSkinProfile(GameProfile profile) {
        this.profile = profile;
    }

    public Multimap<String, WrappedSignedProperty> getProperties() {
        // Converts the profile through ProtocolLib on every call, giving its property multimap in
        // wrapped signed form.
        return WrappedGameProfile.fromHandle(this.profile).getProperties();
    }

    public static NPCSkinProfile fromHandle(GameProfile profile) {
        return new NPCSkinProfile(profile);
    }

    public static NPCSkinProfile fromPlayer(Player player) {
        // Casts to the CraftBukkit 1.8 R3 player class, so any other Player implementation throws
        // a ClassCastException.
        return new NPCSkinProfile(((CraftPlayer)player).getProfile());
    }

    public static NPCSkinProfile fromString(String value, String signature) {
        GameProfile profile = new GameProfile(new UUID(0, 0), "");
        // A single textures property holds the given value and signature; the one-argument
        // overload below creates it without a signature.
        Property property = new Property("textures", value, signature);
        profile.getProperties().put("textures", property);
        return new NPCSkinProfile(profile);
    }

    public static NPCSkinProfile fromString(String value) {
        GameProfile profile = new GameProfile(new UUID(0, 0), "");
        Property property = new Property("textures", value);
        profile.getProperties().put("textures", property);
        return new NPCSkinProfile(profile);
    }
}
