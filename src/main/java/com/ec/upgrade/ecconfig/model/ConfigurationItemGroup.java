/*
 * Extends a row with its related rows, kept as lists per table name in insertion order. Rows are
 * found by their configuration item key and appended a list at a time.
 */
package com.ec.upgrade.ecconfig.model;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * One main configuration row together with its related rows, listed per related table name.
 */
public class ConfigurationItemGroup extends ConfigurationItem {

    private Map<String, List<ConfigurationItem>> related = new LinkedHashMap<>();

    public Map<String, List<ConfigurationItem>> getRelated() {
        return related;
    }

    public void setRelated(Map<String, List<ConfigurationItem>> related) {
        this.related = related;
    }

    /**
     * The related row of the table with that configuration item key, or null when there is none.
     */
    public ConfigurationItem findRelated(String relatedTable, String configurationItemKey) {
        // Scans the table's list in order and returns the first row whose key matches, so with
        // duplicate keys the earliest row wins. An unknown table or a null map gives null.
        if (related != null && related.get(relatedTable) != null) {
            for (ConfigurationItem item : related.get(relatedTable)) {
                if (item.getConfigurationItemKey().equals(configurationItemKey)) {
                    return item;
                }
            }
        }
        return null;
    }

    /**
     * Appends the rows to those already held for the related table.
     */
    public void addRelated(String relatedTable, List<ConfigurationItem> items) {
        if (related == null) {
            related = new LinkedHashMap<>();
        }
        // The table's list is created even when items is null, so the table then appears with an
        // empty list.
        List<ConfigurationItem> current = related.computeIfAbsent(relatedTable, k -> new ArrayList<>());
        if (items != null) {
            current.addAll(items);
        }
    }
}
