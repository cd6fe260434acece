// Stand-in for ProtocolLib: one entry of a player info packet.
package com.comphenix.protocol.wrappers;

/**
 * Unlike ProtocolLib's, it has no getters; the fields show only in toString.
 */
public class PlayerInfoData {

    private final WrappedGameProfile profile;
    private final int latency;
    private final EnumWrappers.NativeGameMode gameMode;
    private final WrappedChatComponent displayName;

    public PlayerInfoData(WrappedGameProfile profile, int latency, EnumWrappers.NativeGameMode gameMode, WrappedChatComponent displayName) {
        this.profile = profile;
        this.latency = latency;
        this.gameMode = gameMode;
        this.displayName = displayName;
    }

    @Override
    public String toString() {
        return "{" + profile + " latency=" + latency + " " + gameMode + " " + displayName + "}";
    }
}
