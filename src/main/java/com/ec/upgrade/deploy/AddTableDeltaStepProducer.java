package com.ec.upgrade.deploy;

import com.ec.upgrade.deploy.model.DataModelDeltaExecutionStepContext;

import java.util.List;

/**
 * Creates new tables with their columns, checks, primary and unique keys.
 */
public class AddTableDeltaStepProducer extends DataModelStepProducer {

    public AddTableDeltaStepProducer(DataModelStepProducerContext context) {
        super(context);
    }

    @Override
    public List<DataModelDeltaExecutionStepContext> getSteps() {
        throw new UnsupportedOperationException("pending: Deployment apply: every step of DeployMain, and the round trip (behind the licence)");
    }
}
