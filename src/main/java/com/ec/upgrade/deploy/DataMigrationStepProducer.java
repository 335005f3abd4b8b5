/*
 * Base for producers that only contribute scripts: a subclass fixes the phase folder under
 * DataMigration, and the flag picks which half of the step this instance is, so one class serves
 * both passes.
 */
package com.ec.upgrade.deploy;

import com.ec.upgrade.deploy.model.DataModelDeltaExecutionStepContext;

import java.util.ArrayList;
import java.util.List;

/**
 * A step whose only part is its data migration: the scripts of its phase. The structural part has
 * no statements.
 */
public abstract class DataMigrationStepProducer extends DataModelStepProducer {

    private final String phase;

    /**
     * True for the data migration part of the step, false for its structural part.
     */
    private final boolean dataMigration;

    protected DataMigrationStepProducer(DataModelStepProducerContext context, String phase, boolean dataMigration) {
        super(context);
        this.phase = phase;
        this.dataMigration = dataMigration;
    }

    @Override
    public List<DataModelDeltaExecutionStepContext> getSteps() {
        // The structural side returns an empty, modifiable list.
        return dataMigration ? scripts(phase) : new ArrayList<>();
    }
}
