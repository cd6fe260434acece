// Stand-in for ProtocolLib: the packet types the plugin sends and listens to.
package com.comphenix.protocol;

public final class PacketType {

    private final String name;

    private PacketType(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }

    public static final class Play {

        public static final class Server {

            public static final PacketType ANIMATION = new PacketType("ANIMATION");
            public static final PacketType ENTITY_DESTROY = new PacketType("ENTITY_DESTROY");
            public static final PacketType ENTITY_HEAD_ROTATION = new PacketType("ENTITY_HEAD_ROTATION");
            public static final PacketType ENTITY_METADATA = new PacketType("ENTITY_METADATA");
            public static final PacketType ENTITY_STATUS = new PacketType("ENTITY_STATUS");
            public static final PacketType ENTITY_TELEPORT = new PacketType("ENTITY_TELEPORT");
            public static final PacketType NAMED_ENTITY_SPAWN = new PacketType("NAMED_ENTITY_SPAWN");
            public static final PacketType PLAYER_INFO = new PacketType("PLAYER_INFO");
            public static final PacketType SCOREBOARD_TEAM = new PacketType("SCOREBOARD_TEAM");
        }

        public static final class Client {

            public static final PacketType USE_ENTITY = new PacketType("USE_ENTITY");
        }
    }
}
