// Stand-in for ProtocolLib: the protocol's enums the plugin uses.
package com.comphenix.protocol.wrappers;

public final class EnumWrappers {

    private EnumWrappers() {
    }

    public enum PlayerInfoAction {
        ADD_PLAYER, REMOVE_PLAYER
    }

    public enum NativeGameMode {
        NOT_SET
    }

    public enum EntityUseAction {
        INTERACT, ATTACK, INTERACT_AT
    }
}
