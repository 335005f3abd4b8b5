/*
 * Builds row steps for the class configuration, one phase per status. Each public method picks the
 * class table and hands the whole delta to rowSteps. rowSteps walks every entry, picks the rows
 * whose status matches the phase, reads source values through the content provider, and turns each
 * row into a DeltaExecutionStepContext. rowSteps is shared with the configuration group producer,
 * which supplies its own entry filter and step type.
 */
package com.ec.upgrade.deploy;

import com.ec.upgrade.deploy.model.DeltaExecutionStepContext;
import com.ec.upgrade.deploy.model.DeltaExecutionStepContext.Operation;
import com.ec.upgrade.ecconfig.model.ConfigurationItem;
import com.ec.upgrade.ecconfig.model.ConfigurationItemExtended;
import com.ec.upgrade.ecconfig.model.ConfigurationItemGroup;
import com.ec.upgrade.ecconfig.model.ConfigurationItemGroupExtended;
import com.ec.upgrade.ecconfig.model.ConfigurationItemStatus;
import com.ec.upgrade.schema.model.Schema;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.function.Supplier;

import org.apache.commons.lang3.tuple.Pair;

/**
 * Turns the class configuration delta into the statements that add, modify and delete it on the
 * target: each phase takes the rows of the delta (class rows and related rows) of its status.
 */
public class ClassConfigurationDeltaStepProducer {

    public List<DeltaExecutionStepContext> getAddedSteps(Map<String, ConfigurationItemGroupExtended> delta,
            List<Pair<String, String>> relations, Schema schema, ConfigurationDeltaContentProvider contentProvider) {
        return steps(delta, relations, schema, contentProvider, ConfigurationItemStatus.ADDED);
    }

    public List<DeltaExecutionStepContext> getModifiedSteps(Map<String, ConfigurationItemGroupExtended> delta,
            Map<String, ConfigurationItemGroup> targetConfiguration, List<Pair<String, String>> relations,
            Schema schema, ConfigurationDeltaContentProvider contentProvider) {
        return steps(delta, relations, schema, contentProvider, ConfigurationItemStatus.MODIFIED);
    }

    public List<DeltaExecutionStepContext> getDeletedSteps(Map<String, ConfigurationItemGroupExtended> delta,
            Map<String, ConfigurationItemGroup> targetConfiguration, List<Pair<String, String>> relations,
            Schema schema, ConfigurationDeltaContentProvider contentProvider) {
        return steps(delta, relations, schema, contentProvider, ConfigurationItemStatus.DELETED);
    }

    /**
     * The class table is the one the relations start from; without relations it is the only table
     * of the schema.
     */
    private static List<DeltaExecutionStepContext> steps(Map<String, ConfigurationItemGroupExtended> delta,
            List<Pair<String, String>> relations, Schema schema, ConfigurationDeltaContentProvider contentProvider,
            ConfigurationItemStatus status) {
        String classTable = relations.isEmpty() ? schema.getTables().keySet().iterator().next() : relations.get(0).getLeft();
        // The class filter accepts every entry, so an entry of any status contributes the rows
        // that match the phase, for example an added related row of a modified class in the added
        // phase.
        return rowSteps(delta, classTable, relations, contentProvider::getTargetConfiguration, status, entry -> true,
                DeltaExecutionStepContext::new);
    }

    /**
     * One step for each row of the given status of the delta's entries that the filter accepts:
     * the entry's main row when it has that status, and its related rows of that status, in the
     * order of the relations (children first for deletes). An added row is inserted and a modified
     * one updated with the source's values, as the content provider reads them by the entry's key
     * (the delta's own values where the source has no such row); a deleted one is deleted by its
     * keys.
     */
    static <T extends DeltaExecutionStepContext> List<T> rowSteps(Map<String, ConfigurationItemGroupExtended> delta,
            String mainTable, List<Pair<String, String>> relations, Function<String, ConfigurationItemGroup> source,
            ConfigurationItemStatus status, Predicate<ConfigurationItemStatus> entryFilter, Supplier<T> newStep) {
        List<T> steps = new ArrayList<>();
        // A null delta yields an empty list, not an error.
        if (delta == null) {
            return steps;
        }
        // Any status other than ADDED or MODIFIED maps to DELETE.
        Operation operation = status == ConfigurationItemStatus.ADDED ? Operation.INSERT
                : status == ConfigurationItemStatus.MODIFIED ? Operation.UPDATE : Operation.DELETE;
        for (Map.Entry<String, ConfigurationItemGroupExtended> entry : delta.entrySet()) {
            ConfigurationItemGroupExtended group = entry.getValue();
            if (!entryFilter.test(group.getStatus())) {
                continue;
            }
            // No source is read in the delete phase or for a deleted entry; those steps work from
            // the delta's own rows and keys.
            boolean hasSource = status != ConfigurationItemStatus.DELETED && group.getStatus() != ConfigurationItemStatus.DELETED;
            ConfigurationItemGroup sourceGroup = hasSource ? source.apply(entry.getKey()) : null;
            List<T> entrySteps = new ArrayList<>();
            if (group.getStatus() == status) {
                // The main row is written only when its own status matches the phase; for example,
                // a MODIFIED entry in the added phase gives only inserts of its ADDED related
                // rows.
                entrySteps.add(step(newStep, operation, mainTable, sourceGroup != null ? sourceGroup : group));
            }
            // Only tables named on the right of a relation are visited, in relation order; related
            // rows under any other table give no step.
            for (Pair<String, String> relation : relations) {
                // A relation table with no rows in the entry gives nothing.
                for (ConfigurationItem row : group.getRelated().getOrDefault(relation.getRight(), List.of())) {
                    // Related rows must be ConfigurationItemExtended to carry a status; rows of
                    // any other kind fail this cast.
                    if (((ConfigurationItemExtended) row).getStatus() == status) {
                        entrySteps.add(step(newStep, operation, relation.getRight(), sourceRow(sourceGroup, relation.getRight(), row)));
                    }
                }
            }
            if (status == ConfigurationItemStatus.DELETED) {
                // Reversal puts the deepest rows first: a main row M with related rows in A, then
                // B, yields B, A, M, so the main row is deleted last.
                Collections.reverse(entrySteps);
            }
            // An entry's steps stay together, and entries follow the delta map's iteration order.
            steps.addAll(entrySteps);
        }
        return steps;
    }

    /** The source's related row of the same key as the delta's row; the delta's row when none. */
    private static ConfigurationItem sourceRow(ConfigurationItemGroup sourceGroup, String table, ConfigurationItem row) {
        // The lookup uses the delta row's configuration item key; without a source group every row
        // falls back to the delta's values.
        ConfigurationItem found = sourceGroup == null ? null : sourceGroup.findRelated(table, row.getConfigurationItemKey());
        return found != null ? found : row;
    }

    private static <T extends DeltaExecutionStepContext> T step(Supplier<T> newStep, Operation operation, String table,
            ConfigurationItem row) {
        // The step gets its operation, table and row, then a description such as "Deleting T row
        // K" for table T and key K.
        T step = newStep.get();
        step.setRowChange(operation, table, row);
        String verb = operation == Operation.INSERT ? "Adding" : operation == Operation.UPDATE ? "Modifying" : "Deleting";
        step.setDescription(String.format("%s %s row %s", verb, table, row.getConfigurationItemKey()));
        return step;
    }
}
