package com.ec.upgrade.deploy;

import com.ec.upgrade.deploy.model.DataModelDeltaExecutionStepContext;

import java.util.List;

/**
 * Drops deleted columns, or with the data migration part migrates their data and makes them nullable first.
 */
public class DropTableColumnDeltaStepProducer extends DataModelStepProducer {

    /**
     * True for the data migration part of the step, false for its structural part.
     */
    private final boolean dataMigration;

    public DropTableColumnDeltaStepProducer(DataModelStepProducerContext context, boolean dataMigration) {
        super(context);
        this.dataMigration = dataMigration;
    }

    @Override
    public List<DataModelDeltaExecutionStepContext> getSteps() {
        throw new UnsupportedOperationException("pending: Deployment apply: every step of DeployMain, and the round trip (behind the licence)");
    }
}
