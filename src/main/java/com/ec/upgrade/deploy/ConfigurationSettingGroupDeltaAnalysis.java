package com.ec.upgrade.deploy;

import com.ec.upgrade.deploy.model.ConfigurationDataGroupViolationResult;
import com.ec.upgrade.deploy.model.DeployModeStatus;
import com.ec.upgrade.ecconfig.model.ConfigurationItemGroup;
import com.ec.upgrade.ecconfig.model.ConfigurationItemGroupExtended;
import com.ec.upgrade.ecconfig.model.ConfigurationSettingGroup;
import com.ec.upgrade.schema.model.Schema;

import java.util.List;
import java.util.Map;
import java.util.SortedMap;

import org.apache.commons.lang3.tuple.Pair;

/**
 * Compares the delta of one configuration group with the group's target state.
 */
public class ConfigurationSettingGroupDeltaAnalysis {

    private final ConfigurationSettingModifyDeltaIntent intentModifier;

    private final ConfigurationSettingGroup group;

    public ConfigurationSettingGroupDeltaAnalysis(ConfigurationSettingModifyDeltaIntent intentModifier,
            ConfigurationSettingGroup group) {
        this.intentModifier = intentModifier;
        this.group = group;
    }

    public SortedMap<String, ConfigurationDataGroupViolationResult> analyze(
            Map<String, ConfigurationItemGroupExtended> delta, Map<String, ConfigurationItemGroup> targetState,
            List<Pair<String, String>> relations, Schema schema, DeployModeStatus mode) {
        throw new UnsupportedOperationException("pending: Deployment analysis and violation reports (behind the licence)");
    }
}
