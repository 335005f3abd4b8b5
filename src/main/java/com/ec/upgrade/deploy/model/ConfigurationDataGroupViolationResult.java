/*
 * Adds related item results, grouped per related table, to a single item result. They sit in a
 * TreeMap, so tables come out in name order. hasViolation folds them in, so one flagged related
 * row marks the whole group item, even when the item's own grade is NONE.
 */
package com.ec.upgrade.deploy.model;

import java.util.List;
import java.util.SortedMap;
import java.util.TreeMap;

/**
 * The violations found for one configuration group item of the delta: the item's own and those of
 * its related items, listed by related table name.
 */
public class ConfigurationDataGroupViolationResult extends ConfigurationDataViolationResult {

    private String configurationItemKey;

    /**
     * Name of the package file the group item's delta came from.
     */
    private String associatedFileName;

    private SortedMap<String, List<ConfigurationDataViolationResult>> related = new TreeMap<>();

    public String getConfigurationItemKey() {
        return configurationItemKey;
    }

    public void setConfigurationItemKey(String configurationItemKey) {
        this.configurationItemKey = configurationItemKey;
    }

    public String getAssociatedFileName() {
        return associatedFileName;
    }

    public void setAssociatedFileName(String associatedFileName) {
        this.associatedFileName = associatedFileName;
    }

    /**
     * The value of one key column, or null when the item has no such key.
     */
    public Object getKeyValue(String keyName) {
        // setKeys can put null, hence the guard. A key that is simply absent also yields null, so
        // callers cannot tell the two cases apart.
        return getKeys() == null ? null : getKeys().get(keyName);
    }

    public SortedMap<String, List<ConfigurationDataViolationResult>> getRelated() {
        return related;
    }

    public void setRelated(SortedMap<String, List<ConfigurationDataViolationResult>> related) {
        this.related = related;
    }

    /**
     * True when the group item or any related item carries a violation other than NONE.
     */
    @Override
    public boolean hasViolation() {
        // The item's own grade is checked first and short-circuits. The related lists are walked
        // only when that grade is NONE or null.
        if (super.hasViolation()) {
            return true;
        }
        // setRelated may store null. Null lists and null entries are skipped rather than failing,
        // and any grade other than NONE in a related entry counts.
        if (related != null) {
            for (List<ConfigurationDataViolationResult> entries : related.values()) {
                if (entries == null) {
                    continue;
                }
                for (ConfigurationDataViolationResult entry : entries) {
                    if (entry != null && entry.hasViolation()) {
                        return true;
                    }
                }
            }
        }
        return false;
    }
}
