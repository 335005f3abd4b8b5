/*
 * Rebuilds the list of setting differences from a delta map read from the package, wrapping each
 * row as it stands.
 */
package com.ec.upgrade.deploy;

import com.ec.upgrade.diff.model.ConfigurationSettingDiff;
import com.ec.upgrade.ecconfig.model.ConfigurationItemGroupExtended;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Turns a configuration group delta read from the package back into the differences it records.
 */
public class ConfigurationGroupDeltaToDiffConverter {

    /**
     * One difference per row, named by its configuration item key; a row whose related rows
     * changed counts as modified, as in delta creation.
     */
    public static List<ConfigurationSettingDiff> convert(Map<String, ConfigurationItemGroupExtended> delta) {
        List<ConfigurationSettingDiff> differences = new ArrayList<>();
        // The map keys are not used: each difference is named by the row's own key, in the map's
        // iteration order, and an empty map gives an empty list.
        for (ConfigurationItemGroupExtended row : delta.values()) {
            differences.add(new ConfigurationSettingDiff(row.getConfigurationItemKey(), row));
        }
        return differences;
    }
}
