package com.ec.upgrade.deploy;

import com.ec.upgrade.deploy.model.DataModelDeltaExecutionStepContext;

import java.util.List;

/**
 * Adds new columns to existing tables, with statements that also work for not null columns.
 */
public class AddTableColumnStepProducer extends DataModelStepProducer {

    public AddTableColumnStepProducer(DataModelStepProducerContext context) {
        super(context);
    }

    @Override
    public List<DataModelDeltaExecutionStepContext> getSteps() {
        throw new UnsupportedOperationException("pending: Deployment apply: every step of DeployMain, and the round trip (behind the licence)");
    }
}
