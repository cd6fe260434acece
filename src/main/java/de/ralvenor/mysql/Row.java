/*
 * Wraps one result row as a map from lower-cased column name to value and offers typed lookups
 * that yield null when the column is missing or holds another type.
 */
package de.ralvenor.mysql;

import java.util.Map;

public class Row {

    private Map<String, Object> results;

    public Row(Map<String, Object> results) {
        this.results = results;
    }

    @SuppressWarnings({"SameParameterValue", "unchecked"})
    public <T> T get(String columnName, Class<T> clazz) {
        // Lower-cased to match the keys executeQuery stores.
        columnName = columnName.toLowerCase();

        if (!results.containsKey(columnName)) {
            return null;
        }

        Object object = results.get(columnName);
        if (clazz.isInstance(object)) {
            return clazz.cast(object);
        }

        return null;
    }

    public String getString(String columnName) {
        return get(columnName, String.class);
    }

    /**
     * A string value counts as true only when it is "1"; otherwise the value must be a Boolean.
     */
    public boolean getBoolean(String columnName) {
        String bool = get(columnName, String.class);
        if (bool == null) {
            return get(columnName, Boolean.class);
        }
        return bool.equals("1");
    }

    /**
     * These primitive getters throw NullPointerException whenever get yields null, as for a
     * missing column or a value of another type.
     */
    public int getInt(String columnName) {
        return get(columnName, Integer.class);
    }

    public double getDouble(String columnName) {
        return get(columnName, Double.class);
    }

    public long getLong(String columnName) {
        return get(columnName, Long.class);
    }

    public float getFloat(String columnName) {
        return get(columnName, Float.class);
    }

    public Map<String, Object> getResults() {
        return results;
    }
}
