package com.ec.upgrade.deploy;

import com.ec.upgrade.deploy.model.DataModelDeltaExecutionStepContext;

import java.util.List;

/**
 * Turns the delta of one kind of database object (view, package, trigger, declared type) into the
 * statements that create, replace or drop those objects on the target.
 */
public abstract class DbObjectsDeltaStepProducer {

    public abstract List<DataModelDeltaExecutionStepContext> getSteps(DbObjectStepProducerContext context);
}
