// Stand-in for the host: a configuration section kept as nested maps; "a.b" is key b of section a.
package org.bukkit.configuration;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class MemorySection implements ConfigurationSection {

    protected final Map<String, Object> map = new LinkedHashMap<>();

    /**
     * deep is ignored here, so only top-level keys come back; Bukkit also lists nested dotted
     * paths when deep is true.
     */
    @Override
    public Set<String> getKeys(boolean deep) {
        return new LinkedHashSet<>(map.keySet());
    }

    @Override
    public boolean contains(String path) {
        return get(path) != null;
    }

    @Override
    public Object get(String path) {
        // An empty path gives map.get("") here; Bukkit returns the section itself.
        int dot = path.indexOf('.');
        if (dot < 0) {
            return map.get(path);
        }
        Object section = map.get(path.substring(0, dot));
        return section instanceof MemorySection ? ((MemorySection) section).get(path.substring(dot + 1)) : null;
    }

    @Override
    public String getString(String path) {
        Object value = get(path);
        return value == null ? null : String.valueOf(value);
    }

    @Override
    public double getDouble(String path) {
        Object value = get(path);
        return value instanceof Number ? ((Number) value).doubleValue() : 0;
    }

    @Override
    public ConfigurationSection getConfigurationSection(String path) {
        Object value = get(path);
        return value instanceof ConfigurationSection ? (ConfigurationSection) value : null;
    }

    @Override
    public void set(String path, Object value) {
        // An empty path is stored as key "" here; Bukkit rejects it with IllegalArgumentException.
        int dot = path.indexOf('.');
        if (dot < 0) {
            if (value == null) {
                map.remove(path);
            } else {
                map.put(path, value);
            }
            return;
        }
        String key = path.substring(0, dot);
        Object section = map.get(key);
        if (!(section instanceof MemorySection)) {
            if (value == null) {
                return;
            }
            section = new MemorySection();
            map.put(key, section);
        }
        ((MemorySection) section).set(path.substring(dot + 1), value);
    }

    /**
     * The section as plain nested maps, the form YAML is written from.
     */
    protected Map<String, Object> toMap() {
        Map<String, Object> result = new LinkedHashMap<>();
        map.forEach((key, value) -> result.put(key, value instanceof MemorySection ? ((MemorySection) value).toMap() : value));
        return result;
    }

    /**
     * Fills the section from plain nested maps, the form YAML is read into.
     */
    protected void fromMap(Map<?, ?> values) {
        values.forEach((key, value) -> {
            if (value instanceof Map) {
                MemorySection section = new MemorySection();
                section.fromMap((Map<?, ?>) value);
                map.put(String.valueOf(key), section);
            } else {
                map.put(String.valueOf(key), value);
            }
        });
    }
}
