/*
 * Filters the configuration settings in one pass over bundles and their groups. It builds new
 * bundle and group objects instead of changing the input maps.
 */
package com.ec.upgrade.ecconfig.configuration;

import com.ec.upgrade.ecconfig.model.ConfigurationSettingBundle;
import com.ec.upgrade.ecconfig.model.ConfigurationSettingGroup;

import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

/**
 * Keeps, of the configuration settings, the bundles and groups that are selected and have
 * differences.
 */
public class SelectedConfigurationElementsProvider {

    /**
     * New bundles holding copies of the selected groups that have differences, each with its
     * selected related tables; bundles left without groups are dropped.
     */
    public SortedMap<String, ConfigurationSettingBundle> processGroupsToInclude(List<String> selections,
            SortedMap<String, ConfigurationSettingBundle> configuration, List<String> groupsHavingDifferences) {
        SortedMap<String, ConfigurationSettingBundle> result = new TreeMap<>();
        for (Map.Entry<String, ConfigurationSettingBundle> bundle : configuration.entrySet()) {
            ConfigurationSettingBundle selected = new ConfigurationSettingBundle();
            selected.setDisplayText(bundle.getValue().getDisplayText());
            for (Map.Entry<String, ConfigurationSettingGroup> group : bundle.getValue().getGroups().entrySet()) {
                // A group needs both conditions. For example, a selected group with no differences
                // is left out.
                if (selections.contains(group.getKey()) && groupsHavingDifferences.contains(group.getKey())) {
                    ConfigurationSettingGroup copy = new ConfigurationSettingGroup();
                    copy.setKey(group.getValue().getKey());
                    copy.setDisplayText(group.getValue().getDisplayText());
                    copy.setKeyColumns(group.getValue().getKeyColumns());
                    group.getValue().getRelated().forEach((name, related) -> {
                        // Related tables are filtered by the same selection list, so a related
                        // table must itself be selected to be kept. A kept group may end up with
                        // no related tables.
                        if (selections.contains(name)) {
                            copy.getRelated().put(name, related);
                        }
                    });
                    selected.getGroups().put(group.getKey(), copy);
                }
            }
            // Bundles are added only when they keep a group, so the result never holds an empty
            // bundle, though the result itself may be empty.
            if (!selected.getGroups().isEmpty()) {
                result.put(bundle.getKey(), selected);
            }
        }
        return result;
    }
}
