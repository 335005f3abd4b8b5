package com.ec.upgrade.deploy;

import com.ec.upgrade.deploy.model.ConfigurationDataGroupViolationResult;
import com.ec.upgrade.deploy.model.DeployModeStatus;
import com.ec.upgrade.ecconfig.model.ConfigurationItemGroup;
import com.ec.upgrade.ecconfig.model.ConfigurationItemGroupExtended;
import com.ec.upgrade.schema.model.Schema;

import java.util.List;
import java.util.Map;
import java.util.SortedMap;

import org.apache.commons.lang3.tuple.Pair;

/**
 * Compares the class configuration delta with the target's class configuration.
 */
public class ClassConfigurationDeltaAnalysis {

    private final ClassConfigurationModifyDeltaIntent intentModifier;

    public ClassConfigurationDeltaAnalysis(ClassConfigurationModifyDeltaIntent intentModifier) {
        this.intentModifier = intentModifier;
    }

    public SortedMap<String, ConfigurationDataGroupViolationResult> analyze(
            Map<String, ConfigurationItemGroupExtended> delta,
            Map<String, ConfigurationItemGroup> targetConfiguration,
            List<Pair<String, String>> relations, Schema schema, DeployModeStatus mode) {
        throw new UnsupportedOperationException("pending: Deployment analysis and violation reports (behind the licence)");
    }
}
