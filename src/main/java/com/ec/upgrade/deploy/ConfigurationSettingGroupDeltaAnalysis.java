/*
 * Reuses ClassConfigurationDeltaAnalysis as it is, handing it the group's intent modifier, so
 * analyze calls that modifier's modify for each entry.
 */
package com.ec.upgrade.deploy;

import com.ec.upgrade.ecconfig.model.ConfigurationSettingGroup;

/**
 * Compares the delta of one configuration group with the group's target state, by the rules of
 * the class configuration: the delta is keyed by file name, the target state by configuration item
 * key.
 */
public class ConfigurationSettingGroupDeltaAnalysis extends ClassConfigurationDeltaAnalysis {

    public ConfigurationSettingGroupDeltaAnalysis(ConfigurationSettingModifyDeltaIntent intentModifier,
            ConfigurationSettingGroup group) {
        super(intentModifier);
    }
}
