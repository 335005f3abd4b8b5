package com.ec.upgrade.deploy;

import com.ec.upgrade.deploy.model.DataModelDeltaExecutionStepContext;

import java.util.List;

/**
 * Base of the data model deployment steps: each producer turns the shared context into the
 * statements of its step, in execution order.
 */
public abstract class DataModelStepProducer {

    private final DataModelStepProducerContext context;

    protected DataModelStepProducer(DataModelStepProducerContext context) {
        this.context = context;
    }

    public DataModelStepProducerContext getContext() {
        return context;
    }

    public abstract List<DataModelDeltaExecutionStepContext> getSteps();
}
