// Stand-in for ProtocolLib: one metadata value of an entity.
package com.comphenix.protocol.wrappers;

public class WrappedWatchableObject {

    private final int index;
    private final Object value;

    public WrappedWatchableObject(int index, Object value) {
        this.index = index;
        this.value = value;
    }

    @Override
    public String toString() {
        return index + "=" + value;
    }
}
