/*
 * Holds one comparison result: the sorted list of differences, the list of checked differences,
 * and the source and target configuration groups keyed by name. Setters swap in the caller's
 * collections after clearing the old ones, so references handed out earlier end up empty. The
 * selected-view getters look up each chosen difference by name and return fresh maps of copied
 * groups, leaving the stored maps untouched.
 */
package com.ec.upgrade.batch.model;

import com.ec.upgrade.diff.model.ClassConfigurationDiff;
import com.ec.upgrade.ecconfig.model.ConfigurationItem;
import com.ec.upgrade.ecconfig.model.ConfigurationItemGroup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class ClassSummaryModel {

    private List<ClassConfigurationDiff> differences = new ArrayList<>();
    private List<ClassConfigurationDiff> checked = new ArrayList<>();
    /**
     * These are TreeMaps until a setter replaces them, so keys iterate in sorted order by default.
     */
    private Map<String, ConfigurationItemGroup> sourceConfiguration = new TreeMap<>();
    private Map<String, ConfigurationItemGroup> targetConfiguration = new TreeMap<>();

    public List<ClassConfigurationDiff> getDifferences() {
        return differences;
    }

    public void setDifferences(List<ClassConfigurationDiff> differences) {
        // The old list is cleared before the swap, unless it is the list given, so a list handed
        // out earlier by getDifferences is emptied as well. A null argument leaves the field as that
        // emptied list.
        if (this.differences != differences) {
            this.differences.clear();
        }
        if (differences != null) {
            Collections.sort(differences);
            this.differences = differences;
        }
    }

    /**
     * This follows the same clear-then-swap rule as setDifferences; the given list is sorted in
     * place, so the caller sees it reordered.
     */
    public void setCheckedList(List<ClassConfigurationDiff> items) {
        if (this.checked != items) {
            this.checked.clear();
        }
        if (items != null) {
            Collections.sort(items);
            this.checked = items;
        }
    }

    public Map<String, ConfigurationItemGroup> getSourceConfiguration() {
        return sourceConfiguration;
    }

    public Map<String, ConfigurationItemGroup> getSourceConfiguration(List<ClassConfigurationDiff> selected) {
        Map<String, ConfigurationItemGroup> result = new HashMap<>();
        // A null list, or an empty stored map, gives an empty HashMap rather than null.
        if (selected == null || sourceConfiguration == null || sourceConfiguration.isEmpty()) {
            return result;
        }

        for (ClassConfigurationDiff diff : selected) {
            // Differences whose name has no stored group are skipped, and two differences with the
            // same name yield one entry. Example: names [A, X] with stored keys {A, B} give {A:
            // copy of A}.
            ConfigurationItemGroup group = sourceConfiguration.get(diff.getName());
            if (group != null) {
                result.put(diff.getName(), copy(group));
            }
        }

        return result;
    }

    public void setSourceConfiguration(Map<String, ConfigurationItemGroup> sourceConfiguration) {
        if (this.sourceConfiguration != sourceConfiguration) {
            this.sourceConfiguration.clear();
        }
        if (sourceConfiguration != null) {
            this.sourceConfiguration = sourceConfiguration;
        }
    }

    public Map<String, ConfigurationItemGroup> getTargetConfiguration() {
        return targetConfiguration;
    }

    public Map<String, ConfigurationItemGroup> getTargetConfiguration(List<ClassConfigurationDiff> selected) {
        Map<String, ConfigurationItemGroup> result = new HashMap<>();
        if (selected == null || targetConfiguration == null || targetConfiguration.isEmpty()) {
            return result;
        }

        for (ClassConfigurationDiff diff : selected) {
            ConfigurationItemGroup group = targetConfiguration.get(diff.getName());
            if (group != null) {
                result.put(diff.getName(), copy(group));
            }
        }

        return result;
    }

    /**
     * The new group gets new lists and new item objects for its related entries; keys, parent keys
     * and properties are set to whatever the getters return.
     */
    private ConfigurationItemGroup copy(ConfigurationItemGroup grp) {
        ConfigurationItemGroup result = new ConfigurationItemGroup();

        result.setKeys(grp.getKeys());
        result.setParentKeys(grp.getParentKeys());
        result.setProperties(grp.getProperties());

        if (grp.getRelated() != null) {
            for (Map.Entry<String, List<ConfigurationItem>> element : grp.getRelated().entrySet()) {
                List<ConfigurationItem> toAdd = new ArrayList<>();

                for (ConfigurationItem cItem : element.getValue()) {
                    toAdd.add(copy(cItem));
                }

                result.addRelated(element.getKey(), toAdd);
            }
        }

        return result;
    }

    private ConfigurationItem copy(ConfigurationItem item) {
        ConfigurationItem result = new ConfigurationItem();

        result.setKeys(item.getKeys());
        result.setParentKeys(item.getParentKeys());
        result.setProperties(item.getProperties());

        return result;
    }

    public void setTargetConfiguration(Map<String, ConfigurationItemGroup> targetConfiguration) {
        if (this.targetConfiguration != targetConfiguration) {
            this.targetConfiguration.clear();
        }
        if (targetConfiguration != null) {
            this.targetConfiguration = targetConfiguration;
        }
    }

    /**
     * The cast holds only while the list is an ArrayList; any other List type passed to
     * setCheckedList makes this call throw ClassCastException.
     */
    public ArrayList<ClassConfigurationDiff> getCheckedItemList() {
        return (ArrayList<ClassConfigurationDiff>) checked;
    }

    public void addCheckedItem(ClassConfigurationDiff item) {
        // Membership uses equals, so an item equal to one already checked is not added twice.
        if (item != null && !this.checked.contains(item)) {
            this.checked.add(item);
        }
    }

    public void removeCheckedItem(ClassConfigurationDiff item) {
        if (item != null) {
            // Only the first equal element is removed.
            this.checked.remove(item);
        }
    }

    public void clearCheckedItemList() {
        this.checked.clear();
    }

}
