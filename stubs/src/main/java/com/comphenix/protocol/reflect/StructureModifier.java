// Stand-in for ProtocolLib: reads and writes the fields of one kind of a packet by index; an unwritten field
// reads as the kind's default.
package com.comphenix.protocol.reflect;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class StructureModifier<T> {

    private final Map<String, List<Object>> fields;
    private final String kind;
    private final T defaultValue;

    public StructureModifier(Map<String, List<Object>> fields, String kind, T defaultValue) {
        this.fields = fields;
        this.kind = kind;
        this.defaultValue = defaultValue;
    }

    @SuppressWarnings("unchecked")
    public T read(int index) {
        List<Object> values = fields.getOrDefault(kind, Collections.emptyList());
        return index < values.size() && values.get(index) != null ? (T) values.get(index) : defaultValue;
    }

    public StructureModifier<T> write(int index, T value) {
        List<Object> values = fields.computeIfAbsent(kind, key -> new ArrayList<>());
        while (values.size() <= index) {
            values.add(defaultValue);
        }
        values.set(index, value);
        return this;
    }

    @SuppressWarnings("unchecked")
    public List<T> getValues() {
        return (List<T>) new ArrayList<>(fields.getOrDefault(kind, Collections.emptyList()));
    }

    /**
     * Every field of the packet back to its default, which is what an unwritten field reads as.
     */
    public StructureModifier<T> writeDefaults() {
        fields.clear();
        return this;
    }
}
