/*
 * Looks up groups, and the related tables or views they own, by name. Every lookup scans the
 * groups in map order and returns the first match, comparing the name without case against both
 * the map key and the setting's key. findGroupByAnyKey answers with the owning group, findByKey
 * with the matched setting itself.
 */
package com.ec.upgrade.ecconfig.model;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A bundle of configuration groups, keyed by group name in the order of
 * ConfigurationSettings.yml. Names are matched ignoring case, against both the map key and the
 * setting's own key.
 */
public class ConfigurationSettingBundle {

    private String displayText;
    private Map<String, ConfigurationSettingGroup> groups = new LinkedHashMap<>();

    public String getDisplayText() {
        return displayText;
    }

    public void setDisplayText(String displayText) {
        this.displayText = displayText;
    }

    public Map<String, ConfigurationSettingGroup> getGroups() {
        return groups;
    }

    public void setGroups(Map<String, ConfigurationSettingGroup> groups) {
        this.groups = groups;
    }

    /**
     * @return true when one of the bundle's groups has this name.
     */
    public boolean hasGroup(String groupName) {
        return findGroup(groupName) != null;
    }

    /**
     * @return the group of this name; otherwise the first group having a related table or view
     *         of this name; otherwise null.
     */
    public ConfigurationSettingGroup findGroupByAnyKey(String key) {
        ConfigurationSettingGroup group = findGroup(key);
        // Related entries are searched only when no group has the name, so a group name wins over
        // a related table of the same name in another group.
        if (group == null && key != null && groups != null) {
            for (ConfigurationSettingGroup candidate : groups.values()) {
                if (findRelated(candidate, key) != null) {
                    return candidate;
                }
            }
        }
        return group;
    }

    /**
     * @return the group of this name; otherwise the first related table or view of this name;
     *         otherwise null.
     */
    public ConfigurationSetting findByKey(String tableOrViewName) {
        // Example: for a group WELL with related WELL_ATTR, findByKey("well_attr") returns the
        // WELL_ATTR setting, while findGroupByAnyKey("well_attr") returns the WELL group.
        ConfigurationSetting result = findGroup(tableOrViewName);
        if (result == null && tableOrViewName != null && groups != null) {
            for (ConfigurationSettingGroup candidate : groups.values()) {
                result = findRelated(candidate, tableOrViewName);
                if (result != null) {
                    break;
                }
            }
        }
        return result;
    }

    private ConfigurationSettingGroup findGroup(String groupName) {
        // A null name or null map gives null, which also keeps matches from being called with a
        // null name.
        if (groupName == null || groups == null) {
            return null;
        }
        for (Map.Entry<String, ConfigurationSettingGroup> entry : groups.entrySet()) {
            if (matches(groupName, entry.getKey(), entry.getValue())) {
                return entry.getValue();
            }
        }
        return null;
    }

    private static ConfigurationSettingRelated findRelated(ConfigurationSettingGroup group, String key) {
        if (group == null || group.getRelated() == null) {
            return null;
        }
        for (Map.Entry<String, ConfigurationSettingRelated> entry : group.getRelated().entrySet()) {
            if (matches(key, entry.getKey(), entry.getValue())) {
                return entry.getValue();
            }
        }
        return null;
    }

    private static boolean matches(String name, String mapKey, ConfigurationSetting setting) {
        // Either side may match: a map key "Well" and a setting key "WELL" both match "well". A
        // null map key or setting key never matches, since equalsIgnoreCase(null) is false.
        return name.equalsIgnoreCase(mapKey) || (setting != null && name.equalsIgnoreCase(setting.getKey()));
    }
}
