package com.ec.upgrade.deploy;

import com.ec.upgrade.deploy.model.DataModelDeltaExecutionStepContext;

import java.util.List;

/**
 * Creates the grants that the target's read and write roles miss.
 */
public class CreateMissingGrantsStepProducer extends DataModelStepProducer {

    public CreateMissingGrantsStepProducer(DataModelStepProducerContext context) {
        super(context);
    }

    @Override
    public List<DataModelDeltaExecutionStepContext> getSteps() {
        throw new UnsupportedOperationException("pending: Deployment apply: every step of DeployMain, and the round trip (behind the licence)");
    }
}
