// Stand-in for ProtocolLib: a game profile with its own property map.
package com.comphenix.protocol.wrappers;

import com.google.common.collect.LinkedHashMultimap;
import com.google.common.collect.Multimap;
import com.mojang.authlib.GameProfile;
import com.mojang.authlib.properties.Property;

import java.util.UUID;

public class WrappedGameProfile {

    private final UUID id;
    private final String name;
    private final Multimap<String, WrappedSignedProperty> properties = LinkedHashMultimap.create();

    public WrappedGameProfile(UUID id, String name) {
        this.id = id;
        this.name = name;
    }

    /**
     * A wrapper holding the properties of an authlib GameProfile.
     */
    public static WrappedGameProfile fromHandle(Object handle) {
        GameProfile profile = (GameProfile) handle;
        WrappedGameProfile wrapped = new WrappedGameProfile(profile.getId(), profile.getName());
        // A copy: later changes to the GameProfile don't show here, unlike ProtocolLib's wrapper,
        // which reads through to its handle.
        for (Property property : profile.getProperties().values()) {
            wrapped.properties.put(property.getName(), new WrappedSignedProperty(property.getName(), property.getValue(), property.getSignature()));
        }
        return wrapped;
    }

    public Multimap<String, WrappedSignedProperty> getProperties() {
        return properties;
    }

    @Override
    public String toString() {
        return name + " " + id + " " + properties.values();
    }
}
