package com.ec.upgrade.deploy;

import com.ec.upgrade.deploy.model.DataModelDeltaExecutionStepContext;

import java.util.List;

/**
 * Drops the changed primary, unique and foreign keys of existing tables.
 */
public class ModifyTableDropPUFConstraintStepProducer extends DataModelStepProducer {

    public ModifyTableDropPUFConstraintStepProducer(DataModelStepProducerContext context) {
        super(context);
    }

    @Override
    public List<DataModelDeltaExecutionStepContext> getSteps() {
        throw new UnsupportedOperationException("pending: Deployment apply: every step of DeployMain, and the round trip (behind the licence)");
    }
}
