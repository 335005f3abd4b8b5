/*
 * modify is the single entry point. It reads the source row by entry name, then uses grade to
 * grade the main row and each related row against source and target. Only after grading does it
 * rewrite each row's status and values with adjust. Grades therefore reflect the delta's original
 * intent, while the statuses left behind describe what to apply.
 */
package com.ec.upgrade.deploy;

import com.ec.upgrade.deploy.model.ConfigurationDataGroupViolationResult;
import com.ec.upgrade.deploy.model.ConfigurationDataViolationResult;
import com.ec.upgrade.deploy.model.ViolationType;
import com.ec.upgrade.ecconfig.model.ConfigurationItem;
import com.ec.upgrade.ecconfig.model.ConfigurationItemExtended;
import com.ec.upgrade.ecconfig.model.ConfigurationItemGroup;
import com.ec.upgrade.ecconfig.model.ConfigurationItemGroupExtended;
import com.ec.upgrade.ecconfig.model.ConfigurationItemStatus;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * Adjusts the intent of class configuration delta items to what the target actually holds, and
 * grades each row by how far the target has moved from what the delta expects.
 * <p>
 * The delta's statuses are changed in place, so that the step producers apply them as if the delta
 * had been created against the target as it stands: a row the delta modifies, or whose related
 * rows it changes, that the target lacks becomes ADDED with the source's values (a class row then
 * brings all its source rows); a row the delta adds that the target already has becomes MODIFIED
 * with the target's values. Grades: NONE when the target holds what the delta expects, WARN when it
 * already holds the wanted state, MINOR when a row the delta expects is missing (it is added),
 * MAJOR when applying overwrites or deletes values other than those the delta recorded.
 */
public class ClassConfigurationModifyDeltaIntent {

    private final ConfigurationDeltaContentProvider contentProvider;

    public ClassConfigurationModifyDeltaIntent(ConfigurationDeltaContentProvider contentProvider) {
        this.contentProvider = contentProvider;
    }

    /**
     * Adjusts one entry of the delta, named as in the delta file, to the target's row (null when
     * the target lacks it) and returns its violations.
     */
    public ConfigurationDataGroupViolationResult modify(String name, ConfigurationItemGroupExtended delta,
            ConfigurationItemGroup target) {
        // The original status is saved because adjust may overwrite the entry's status; the check
        // below compares the two.
        ConfigurationItemStatus status = delta.getStatus();
        // A deleted entry has no source; other entries read it by entry name and get null when the
        // source lacks the row.
        ConfigurationItemGroup source = status == ConfigurationItemStatus.DELETED ? null : contentProvider.getTargetConfiguration(name);
        // Grading and describing run before adjust, so the result carries the delta's recorded
        // keys and a grade of its original status.
        ConfigurationDataGroupViolationResult result = describe(new ConfigurationDataGroupViolationResult(), delta,
                grade(status, delta, source, target));
        result.setConfigurationItemKey(delta.getConfigurationItemKey());
        result.setAssociatedFileName(name);
        delta.setStatus(adjust(delta, status, source, target));
        // This applies only to an entry that became ADDED here, which adjust does only when the
        // source is not null, so source is set. Source rows missing from the delta are appended as
        // ADDED copies, so the whole row set is inserted.
        if (status != ConfigurationItemStatus.ADDED && delta.getStatus() == ConfigurationItemStatus.ADDED) {
            source.getRelated().forEach((table, rows) -> rows.stream().filter(row -> find(delta, table, row) == null)
                    .forEach(row -> delta.addRelated(table, List.of(added(row)))));
        }
        // The loop also covers the related rows just appended; an appended row has no target, so
        // it grades NONE and stays ADDED.
        for (Map.Entry<String, List<ConfigurationItem>> related : delta.getRelated().entrySet()) {
            List<ConfigurationDataViolationResult> results = new ArrayList<>();
            for (ConfigurationItem item : related.getValue()) {
                ConfigurationItemExtended row = (ConfigurationItemExtended) item;
                ConfigurationItem sourceRow = find(source, related.getKey(), row);
                ConfigurationItem targetRow = find(target, related.getKey(), row);
                results.add(describe(new ConfigurationDataViolationResult(), row, grade(row.getStatus(), row, sourceRow, targetRow)));
                row.setStatus(adjust(row, row.getStatus(), sourceRow, targetRow));
            }
            result.getRelated().put(related.getKey(), results);
        }
        return result;
    }

    /**
     * The grade of one row with the given delta status, the values the delta recorded, and the
     * source's and the target's row (null where missing).
     */
    private static ViolationType grade(ConfigurationItemStatus status, ConfigurationItem recorded, ConfigurationItem source,
            ConfigurationItem target) {
        // With the target missing, an add is as expected, a delete is already done (WARN), and a
        // modified or undefined row is missing (MINOR).
        if (target == null) {
            return status == ConfigurationItemStatus.ADDED ? ViolationType.NONE
                    : status == ConfigurationItemStatus.DELETED ? ViolationType.WARN : ViolationType.MINOR;
        }
        // && binds before ||: an UNDEFINED row with a target is always NONE, and a modify or
        // delete is NONE when the target still matches what the delta recorded.
        if (status == ConfigurationItemStatus.UNDEFINED || status != ConfigurationItemStatus.ADDED && same(target, recorded)) {
            return ViolationType.NONE;
        }
        // Otherwise the grade is WARN if the target already equals the source, else MAJOR. For
        // example, recorded A=1 and source A=2 give MAJOR for target A=3 and WARN for target A=2.
        // A deleted entry has no source, so its rows that differ from the record grade MAJOR.
        return same(target, source) ? ViolationType.WARN : ViolationType.MAJOR;
    }

    /**
     * The status that applying the row must have on the target; a row whose status changes takes
     * the values that a delta created now would carry.
     */
    private static ConfigurationItemStatus adjust(ConfigurationItem row, ConfigurationItemStatus status, ConfigurationItem source,
            ConfigurationItem target) {
        // The target lacks the row but the source has it, so the row takes the source values and
        // is inserted.
        if (target == null && source != null) {
            row.copyValuesFrom(source);
            return ConfigurationItemStatus.ADDED;
        }
        // The target already has a row marked as added, so the row takes the target's values and
        // is updated.
        if (target != null && status == ConfigurationItemStatus.ADDED) {
            row.copyValuesFrom(target);
            return ConfigurationItemStatus.MODIFIED;
        }
        // Otherwise the status stands; for example, a delete whose target row is gone stays
        // DELETED.
        return status;
    }

    /**
     * True when the rows hold the same value in each column both have (a column the data model
     * delta adds or drops is not a difference).
     */
    private static boolean same(ConfigurationItem row, ConfigurationItem other) {
        // Only columns of row that other also has are compared, so the check is not symmetric: row
        // {A=1, B=2} against {A=1} is true, and a null other is never the same.
        return other != null && row.getProperties().entrySet().stream().allMatch(
                e -> !other.getProperties().containsKey(e.getKey()) || Objects.equals(e.getValue(), other.getPropertyValue(e.getKey())));
    }

    private static ConfigurationItem find(ConfigurationItemGroup group, String table, ConfigurationItem row) {
        return group == null ? null : group.findRelated(table, row.getConfigurationItemKey());
    }

    /** A copy of the row with status ADDED. */
    private static ConfigurationItemExtended added(ConfigurationItem from) {
        ConfigurationItemExtended row = new ConfigurationItemExtended();
        row.copyValuesFrom(from);
        row.setStatus(ConfigurationItemStatus.ADDED);
        return row;
    }

    private static <T extends ConfigurationDataViolationResult> T describe(T result, ConfigurationItem row, ViolationType type) {
        result.setLabel(row.getConfigurationItemKey());
        // Keys are copied into a LinkedHashMap, which keeps their order and detaches the result
        // from later changes to the row's key map.
        result.setKeys(new LinkedHashMap<>(row.getKeys()));
        result.setViolationType(type);
        return result;
    }
}
