/*
 * Holds one table row as three insertion-ordered maps of column name to value. From its key map it
 * derives a text key that other classes use to match rows. ConfigurationItemGroup looks up related
 * rows by that key, and the delta comparison pairs source and target rows with it, so two rows
 * with equal key values count as the same row.
 */
package com.ec.upgrade.ecconfig.model;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * One row of a configuration table: its key columns, the key columns that link it to its parent
 * row, and every column value, each keyed by column name.
 */
public class ConfigurationItem {

    /**
     * Setters may replace any of the three maps, even with null. The two value getters and
     * getConfigurationItemKey check for a null map before reading it.
     */
    private Map<String, Object> keys = new LinkedHashMap<>();
    private Map<String, Object> parentKeys = new LinkedHashMap<>();
    private Map<String, Object> properties = new LinkedHashMap<>();

    public Map<String, Object> getKeys() {
        return keys;
    }

    public void setKeys(Map<String, Object> keys) {
        this.keys = keys;
    }

    public Map<String, Object> getParentKeys() {
        return parentKeys;
    }

    public void setParentKeys(Map<String, Object> parentKeys) {
        this.parentKeys = parentKeys;
    }

    public Map<String, Object> getProperties() {
        return properties;
    }

    public void setProperties(Map<String, Object> properties) {
        this.properties = properties;
    }

    /**
     * Makes this row's keys, parent keys and column values copies of the given row's.
     */
    public void copyValuesFrom(ConfigurationItem from) {
        // Each map is a new LinkedHashMap, so later puts on one row do not show in the other. The
        // values themselves stay the same objects.
        setKeys(new LinkedHashMap<>(from.getKeys()));
        setParentKeys(new LinkedHashMap<>(from.getParentKeys()));
        setProperties(new LinkedHashMap<>(from.getProperties()));
    }

    /**
     * @return the value of the column, or null when the row has no such column.
     */
    public Object getPropertyValue(String columnName) {
        return properties == null ? null : properties.get(columnName);
    }

    /**
     * @return the value of the key column, or null when the row has no such key column.
     */
    public Object getKeyValue(String columnName) {
        return keys == null ? null : keys.get(columnName);
    }

    /**
     * The values of the key columns, ordered by column name and joined with "|"; a null value
     * gives an empty part. A row keyed by CLASS_NAME = 'WELL' has the key "WELL".
     */
    public String getConfigurationItemKey() {
        if (keys == null || keys.isEmpty()) {
            return "";
        }
        // Sorting in natural String order makes the key independent of insertion order. For
        // example, keys {OBJECT_ID=5, CLASS_NAME=WELL} are read as CLASS_NAME then OBJECT_ID,
        // giving "WELL|5".
        List<String> columns = new ArrayList<>(keys.keySet());
        columns.sort(null);
        StringBuilder result = new StringBuilder();
        for (String column : columns) {
            // The separator goes before every part but the first, so a single key column gives no
            // '|'.
            if (result.length() > 0) {
                result.append('|');
            }
            Object value = keys.get(column);
            result.append(value == null ? "" : value.toString());
        }
        return result.toString();
    }
}
