/*
 * Adds to a table or view setting the settings of the tables or views whose rows belong to its
 * rows, keyed by name.
 */
package com.ec.upgrade.ecconfig.model;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A configuration group: its main table or view and its related tables or views, keyed by name in
 * the order of ConfigurationSettings.yml.
 */
public class ConfigurationSettingGroup extends ConfigurationSetting {

    private Map<String, ConfigurationSettingRelated> related = new LinkedHashMap<>();

    public Map<String, ConfigurationSettingRelated> getRelated() {
        return related;
    }

    public void setRelated(Map<String, ConfigurationSettingRelated> related) {
        this.related = related;
    }

    /**
     * False both for a null map and for an empty one.
     */
    public boolean hasRelated() {
        return related != null && !related.isEmpty();
    }
}
