/*
 * Runs the intent modifier over every delta entry, pairing each with the target row of the same
 * configuration item key, and collects the violation results by entry name.
 */
package com.ec.upgrade.deploy;

import com.ec.upgrade.deploy.model.ConfigurationDataGroupViolationResult;
import com.ec.upgrade.deploy.model.DeployModeStatus;
import com.ec.upgrade.ecconfig.model.ConfigurationItemGroup;
import com.ec.upgrade.ecconfig.model.ConfigurationItemGroupExtended;
import com.ec.upgrade.schema.model.Schema;

import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

import org.apache.commons.lang3.tuple.Pair;

/**
 * Compares the class configuration delta with the target's class configuration.
 */
public class ClassConfigurationDeltaAnalysis {

    private final ClassConfigurationModifyDeltaIntent intentModifier;

    public ClassConfigurationDeltaAnalysis(ClassConfigurationModifyDeltaIntent intentModifier) {
        this.intentModifier = intentModifier;
    }

    /**
     * The violations of each delta entry, keyed as in the delta, against the target's rows keyed by
     * configuration item key; each entry's intent is adjusted to the target on the way.
     */
    public SortedMap<String, ConfigurationDataGroupViolationResult> analyze(
            Map<String, ConfigurationItemGroupExtended> delta,
            Map<String, ConfigurationItemGroup> targetConfiguration,
            List<Pair<String, String>> relations, Schema schema, DeployModeStatus mode) {
        // Sorted by entry name, so results list entries in name order whatever the delta's order.
        SortedMap<String, ConfigurationDataGroupViolationResult> result = new TreeMap<>();
        delta.forEach((name, group) -> result.put(name,
                intentModifier.modify(name, group, targetConfiguration.get(group.getConfigurationItemKey()))));
        return result;
    }
}
