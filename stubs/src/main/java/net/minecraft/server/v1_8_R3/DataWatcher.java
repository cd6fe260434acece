// Stand-in for the host: an entity's metadata values by index.
package net.minecraft.server.v1_8_R3;

import java.util.Map;
import java.util.TreeMap;

public class DataWatcher {

    private final Map<Integer, Object> values = new TreeMap<>();

    public DataWatcher(Entity entity) {
    }

    /**
     * Overwrites a taken index; the server's throws on a duplicate.
     */
    public void a(int index, Object value) {
        values.put(index, value);
    }

    public void watch(int index, Object value) {
        values.put(index, value);
    }

    @Override
    public String toString() {
        return values.toString();
    }
}
