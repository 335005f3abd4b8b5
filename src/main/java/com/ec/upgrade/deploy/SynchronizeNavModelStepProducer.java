/*
 * Turns each given navigation model name into a step. Every step uses the same looked-up query,
 * with the model name passed as its one argument after the statement.
 */
package com.ec.upgrade.deploy;

import com.ec.upgrade.commons.QueryPropertiesUtility;
import com.ec.upgrade.deploy.model.DataModelDeltaExecutionStepContext;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

/**
 * Synchronizes the navigation models that the configuration delta changed: one call of the
 * application's SYNCHRONIZE_NAV_MODEL (queries.properties) per model, in name order.
 */
public class SynchronizeNavModelStepProducer extends DataModelStepProducer {

    private final Set<String> navModelObjects;

    public SynchronizeNavModelStepProducer(DataModelStepProducerContext context, Set<String> navModelObjects) {
        super(context);
        this.navModelObjects = navModelObjects;
    }

    @Override
    public List<DataModelDeltaExecutionStepContext> getSteps() {
        List<DataModelDeltaExecutionStepContext> steps = new ArrayList<>();
        // A TreeSet copy sorts the names and leaves the caller's set as it is; an empty set gives
        // no steps.
        for (String model : new TreeSet<>(navModelObjects)) {
            steps.add(step("Synchronizing navigation model " + model, QueryPropertiesUtility.getQuery("SYNCHRONIZE_NAV_MODEL"), model));
        }
        return steps;
    }
}
