package com.ec.upgrade.deploy;

import com.ec.upgrade.deploy.model.DataModelDeltaExecutionStepContext;

import java.util.List;

/**
 * Creates the synonyms that a schema user of the operation misses.
 */
public class CreateMissingSynonymsStepProducer extends DataModelStepProducer {

    public CreateMissingSynonymsStepProducer(DataModelStepProducerContext context) {
        super(context);
    }

    @Override
    public List<DataModelDeltaExecutionStepContext> getSteps() {
        throw new UnsupportedOperationException("pending: Deployment apply: every step of DeployMain, and the round trip (behind the licence)");
    }
}
