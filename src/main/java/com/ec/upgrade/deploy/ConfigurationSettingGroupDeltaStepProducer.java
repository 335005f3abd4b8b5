/*
 * Each public method runs rowSteps over the group delta with the group name as the main table, a
 * status for the rows it writes, and a filter on entry status. The merging method runs it twice
 * and joins the lists, inserts before deletes. Source rows come from the group content provider,
 * which takes each entry's key as the file name.
 */
package com.ec.upgrade.deploy;

import com.ec.upgrade.deploy.model.ConfigurationSettingDeltaExecutionStepContext;
import com.ec.upgrade.ecconfig.model.ConfigurationItemGroupExtended;
import com.ec.upgrade.ecconfig.model.ConfigurationItemStatus;
import com.ec.upgrade.ecconfig.model.ConfigurationSettingGroup;

import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import org.apache.commons.lang3.tuple.Pair;

/**
 * Turns the delta of one configuration group into the statements that apply it on the target, in
 * four phases: the added entries (main row and related rows) are inserted, the modified rows
 * updated, the related rows that a kept entry (MODIFIED or UNDEFINED) gains or loses merged in
 * (inserted or deleted), and the deleted entries deleted, related rows first. Rows are written as
 * ClassConfigurationDeltaStepProducer#rowSteps describes, the source's rows read by file name.
 */
public class ConfigurationSettingGroupDeltaStepProducer {

    /**
     * Kept entries stay on the target; a main row of status MODIFIED or UNDEFINED never matches
     * the ADDED or DELETED phase, so for kept entries those phases write only related rows.
     */
    private static final Predicate<ConfigurationItemStatus> KEPT = status -> status == ConfigurationItemStatus.MODIFIED
            || status == ConfigurationItemStatus.UNDEFINED;

    public List<ConfigurationSettingDeltaExecutionStepContext> getAddedSteps(
            Map<String, ConfigurationItemGroupExtended> groupDelta, String groupName, ConfigurationSettingGroup group,
            List<Pair<String, String>> relations, ConfigurationSettingGroupDeltaContentProvider contentProvider) {
        // Only ADDED entries pass, so ADDED related rows under a kept entry wait for the merging
        // phase.
        return steps(groupDelta, groupName, relations, contentProvider, ConfigurationItemStatus.ADDED,
                status -> status == ConfigurationItemStatus.ADDED);
    }

    public List<ConfigurationSettingDeltaExecutionStepContext> getModifiedSteps(
            Map<String, ConfigurationItemGroupExtended> groupDelta, String groupName, ConfigurationSettingGroup group,
            List<Pair<String, String>> relations, ConfigurationSettingGroupDeltaContentProvider contentProvider) {
        // Only rows marked MODIFIED in kept entries are written; the rows of added or deleted
        // entries are not touched here.
        return steps(groupDelta, groupName, relations, contentProvider, ConfigurationItemStatus.MODIFIED, KEPT);
    }

    public List<ConfigurationSettingDeltaExecutionStepContext> getModifiedStepsByMergingAddedNDeleted(
            Map<String, ConfigurationItemGroupExtended> groupDelta, String groupName, ConfigurationSettingGroup group,
            List<Pair<String, String>> relations, ConfigurationSettingGroupDeltaContentProvider contentProvider) {
        // Inserts come first, then deletes, each pass ordered as rowSteps orders it; within an
        // entry, deletes run with the main row last.
        List<ConfigurationSettingDeltaExecutionStepContext> steps = steps(groupDelta, groupName, relations, contentProvider,
                ConfigurationItemStatus.ADDED, KEPT);
        steps.addAll(steps(groupDelta, groupName, relations, contentProvider, ConfigurationItemStatus.DELETED, KEPT));
        return steps;
    }

    public List<ConfigurationSettingDeltaExecutionStepContext> getDeletedSteps(
            Map<String, ConfigurationItemGroupExtended> groupDelta, String groupName, ConfigurationSettingGroup group,
            List<Pair<String, String>> relations, ConfigurationSettingGroupDeltaContentProvider contentProvider) {
        // Only DELETED entries pass; rowSteps reads no source here and reverses each entry's
        // steps, so the group row goes last.
        return steps(groupDelta, groupName, relations, contentProvider, ConfigurationItemStatus.DELETED,
                status -> status == ConfigurationItemStatus.DELETED);
    }

    private static List<ConfigurationSettingDeltaExecutionStepContext> steps(Map<String, ConfigurationItemGroupExtended> groupDelta,
            String groupName, List<Pair<String, String>> relations, ConfigurationSettingGroupDeltaContentProvider contentProvider,
            ConfigurationItemStatus status, Predicate<ConfigurationItemStatus> entryFilter) {
        // The group name stands as the main table, and the file-name lookup receives each entry's
        // delta key.
        return ClassConfigurationDeltaStepProducer.rowSteps(groupDelta, groupName, relations,
                contentProvider::getTargetConfigurationByFileName, status, entryFilter, ConfigurationSettingDeltaExecutionStepContext::new);
    }
}
