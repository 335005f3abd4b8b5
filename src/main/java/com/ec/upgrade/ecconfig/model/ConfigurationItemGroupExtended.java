/*
 * Builds the difference between two maps of configuration groups and holds each changed group with
 * its status. compare walks the union of group names in sorted order and rates each group's own
 * row. For every related table it then pairs source and target rows by configuration item key and
 * keeps only rows whose status is not UNDEFINED. The private status method rates a pair by
 * presence and property equality, and rows turns one table's list into a key-to-row map.
 */
package com.ec.upgrade.ecconfig.model;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.TreeSet;

/**
 * A configuration group of a delta: the group with its delta status. Its related rows are
 * ConfigurationItemExtended, each with its own status.
 */
public class ConfigurationItemGroupExtended extends ConfigurationItemGroup {

    private ConfigurationItemStatus status = ConfigurationItemStatus.UNDEFINED;

    public ConfigurationItemStatus getStatus() {
        return status;
    }

    public void setStatus(ConfigurationItemStatus status) {
        this.status = status;
    }

    /**
     * The delta that brings the target's groups to the source's, keyed by group name. A group only
     * in the source is ADDED, only in the target DELETED; in both it is MODIFIED when its own row
     * differs and UNDEFINED otherwise. Each related row that is added, deleted or modified is
     * listed under its table with that status; unchanged groups are left out. Every row of the
     * delta carries the target's values, or the source's where the target has no such row.
     */
    public static SortedMap<String, ConfigurationItemGroupExtended> compare(Map<String, ? extends ConfigurationItemGroup> source,
            Map<String, ? extends ConfigurationItemGroup> target) {
        // A TreeMap, so the delta's groups come out in name order whatever order the two input
        // maps have.
        SortedMap<String, ConfigurationItemGroupExtended> result = new TreeMap<>();
        Set<String> names = new TreeSet<>(source.keySet());
        names.addAll(target.keySet());
        for (String name : names) {
            ConfigurationItemGroup sourceGroup = source.get(name);
            ConfigurationItemGroup targetGroup = target.get(name);
            ConfigurationItemGroupExtended delta = new ConfigurationItemGroupExtended();
            delta.setStatus(status(sourceGroup, targetGroup));
            // copyValuesFrom copies only keys, parent keys and properties, so the delta starts
            // with no related rows; only changed rows are added below.
            delta.copyValuesFrom(targetGroup != null ? targetGroup : sourceGroup);
            Set<String> tables = new LinkedHashSet<>();
            // Tables of the source come first, then tables found only in the target; the
            // LinkedHashSet keeps that order and drops duplicates.
            for (ConfigurationItemGroup group : new ConfigurationItemGroup[] {sourceGroup, targetGroup}) {
                if (group != null) {
                    tables.addAll(group.getRelated().keySet());
                }
            }
            for (String table : tables) {
                Map<String, ConfigurationItem> sourceRows = rows(sourceGroup, table);
                Map<String, ConfigurationItem> targetRows = rows(targetGroup, table);
                Set<String> keys = new LinkedHashSet<>(sourceRows.keySet());
                keys.addAll(targetRows.keySet());
                List<ConfigurationItem> changed = new ArrayList<>();
                for (String key : keys) {
                    ConfigurationItemExtended row = new ConfigurationItemExtended();
                    // Example: a row keyed "WELL|5" with properties {NAME=A} in the source and
                    // {NAME=B} in the target is MODIFIED and carries {NAME=B}. Present only in the
                    // source, it would be ADDED.
                    row.setStatus(status(sourceRows.get(key), targetRows.get(key)));
                    row.copyValuesFrom(targetRows.containsKey(key) ? targetRows.get(key) : sourceRows.get(key));
                    if (row.getStatus() != ConfigurationItemStatus.UNDEFINED) {
                        changed.add(row);
                    }
                }
                if (!changed.isEmpty()) {
                    delta.addRelated(table, changed);
                }
            }
            // A group whose own row is unchanged is still kept when at least one related table has
            // changed rows; it then keeps status UNDEFINED.
            if (delta.getStatus() != ConfigurationItemStatus.UNDEFINED || !delta.getRelated().isEmpty()) {
                result.put(name, delta);
            }
        }
        return result;
    }

    /** UNDEFINED when both rows hold the same values. */
    private static ConfigurationItemStatus status(ConfigurationItem source, ConfigurationItem target) {
        if (target == null) {
            return ConfigurationItemStatus.ADDED;
        }
        if (source == null) {
            return ConfigurationItemStatus.DELETED;
        }
        // Only properties are compared; keys and parent keys never affect the status, and equality
        // rests on each value's equals.
        return source.getProperties().equals(target.getProperties()) ? ConfigurationItemStatus.UNDEFINED
                : ConfigurationItemStatus.MODIFIED;
    }

    private static Map<String, ConfigurationItem> rows(ConfigurationItemGroup group, String table) {
        Map<String, ConfigurationItem> rows = new LinkedHashMap<>();
        if (group != null && group.getRelated().get(table) != null) {
            for (ConfigurationItem row : group.getRelated().get(table)) {
                // Rows with the same configuration item key collapse to the last one in the list.
                rows.put(row.getConfigurationItemKey(), row);
            }
        }
        return rows;
    }
}
