package com.ec.upgrade.deploy;

import com.ec.upgrade.deploy.model.ConfigurationSettingDeltaExecutionStepContext;
import com.ec.upgrade.ecconfig.model.ConfigurationItemGroupExtended;
import com.ec.upgrade.ecconfig.model.ConfigurationSettingGroup;

import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.tuple.Pair;

/**
 * Turns the delta of one configuration group into the statements that apply it on the target.
 */
public class ConfigurationSettingGroupDeltaStepProducer {

    public List<ConfigurationSettingDeltaExecutionStepContext> getAddedSteps(
            Map<String, ConfigurationItemGroupExtended> groupDelta, String groupName, ConfigurationSettingGroup group,
            List<Pair<String, String>> relations, ConfigurationSettingGroupDeltaContentProvider contentProvider) {
        throw new UnsupportedOperationException("pending: Deployment apply: every step of DeployMain, and the round trip (behind the licence)");
    }

    public List<ConfigurationSettingDeltaExecutionStepContext> getModifiedSteps(
            Map<String, ConfigurationItemGroupExtended> groupDelta, String groupName, ConfigurationSettingGroup group,
            List<Pair<String, String>> relations, ConfigurationSettingGroupDeltaContentProvider contentProvider) {
        throw new UnsupportedOperationException("pending: Deployment apply: every step of DeployMain, and the round trip (behind the licence)");
    }

    public List<ConfigurationSettingDeltaExecutionStepContext> getModifiedStepsByMergingAddedNDeleted(
            Map<String, ConfigurationItemGroupExtended> groupDelta, String groupName, ConfigurationSettingGroup group,
            List<Pair<String, String>> relations, ConfigurationSettingGroupDeltaContentProvider contentProvider) {
        throw new UnsupportedOperationException("pending: Deployment apply: every step of DeployMain, and the round trip (behind the licence)");
    }

    public List<ConfigurationSettingDeltaExecutionStepContext> getDeletedSteps(
            Map<String, ConfigurationItemGroupExtended> groupDelta, String groupName, ConfigurationSettingGroup group,
            List<Pair<String, String>> relations, ConfigurationSettingGroupDeltaContentProvider contentProvider) {
        throw new UnsupportedOperationException("pending: Deployment apply: every step of DeployMain, and the round trip (behind the licence)");
    }
}
