package com.ec.upgrade.deploy;

import com.ec.upgrade.deploy.model.DeltaExecutionStepContext;
import com.ec.upgrade.ecconfig.model.ConfigurationItemGroup;
import com.ec.upgrade.ecconfig.model.ConfigurationItemGroupExtended;
import com.ec.upgrade.schema.model.Schema;

import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.tuple.Pair;

/**
 * Turns the class configuration delta into the statements that add, modify and delete it on the
 * target.
 */
public class ClassConfigurationDeltaStepProducer {

    public List<DeltaExecutionStepContext> getAddedSteps(Map<String, ConfigurationItemGroupExtended> delta,
            List<Pair<String, String>> relations, Schema schema, ConfigurationDeltaContentProvider contentProvider) {
        throw new UnsupportedOperationException("pending: Deployment apply: every step of DeployMain, and the round trip (behind the licence)");
    }

    public List<DeltaExecutionStepContext> getModifiedSteps(Map<String, ConfigurationItemGroupExtended> delta,
            Map<String, ConfigurationItemGroup> targetConfiguration, List<Pair<String, String>> relations,
            Schema schema, ConfigurationDeltaContentProvider contentProvider) {
        throw new UnsupportedOperationException("pending: Deployment apply: every step of DeployMain, and the round trip (behind the licence)");
    }

    public List<DeltaExecutionStepContext> getDeletedSteps(Map<String, ConfigurationItemGroupExtended> delta,
            Map<String, ConfigurationItemGroup> targetConfiguration, List<Pair<String, String>> relations,
            Schema schema, ConfigurationDeltaContentProvider contentProvider) {
        throw new UnsupportedOperationException("pending: Deployment apply: every step of DeployMain, and the round trip (behind the licence)");
    }
}
