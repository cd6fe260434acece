// Stand-in for ProtocolLib: an entity's metadata values by index.
package com.comphenix.protocol.wrappers;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.stream.Collectors;

/**
 * Keeps a plain map; ProtocolLib's wraps a server DataWatcher.
 */
public class WrappedDataWatcher {

    private final Map<Integer, Object> values = new TreeMap<>();

    public void setObject(int index, Object value) {
        values.put(index, value);
    }

    public List<WrappedWatchableObject> getWatchableObjects() {
        return values.entrySet().stream().map(entry -> new WrappedWatchableObject(entry.getKey(), entry.getValue())).collect(Collectors.toList());
    }

    @Override
    public String toString() {
        return values.toString();
    }
}
