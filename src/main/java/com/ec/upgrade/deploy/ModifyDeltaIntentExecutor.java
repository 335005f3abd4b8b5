package com.ec.upgrade.deploy;

import com.ec.upgrade.deploy.model.DataModelDeltaExecutionStepContext;

import java.util.List;

/**
 * Switches the intent of each column change to what the target actually holds: a column the delta
 * takes as existing that the target lacks becomes an add, and the other way round.
 */
public class ModifyDeltaIntentExecutor extends DataModelStepProducer {

    public ModifyDeltaIntentExecutor(DataModelStepProducerContext context) {
        super(context);
    }

    @Override
    public List<DataModelDeltaExecutionStepContext> getSteps() {
        throw new UnsupportedOperationException("pending: Deployment apply: every step of DeployMain, and the round trip (behind the licence)");
    }
}
