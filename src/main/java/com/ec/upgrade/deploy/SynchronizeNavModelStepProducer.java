package com.ec.upgrade.deploy;

import com.ec.upgrade.deploy.model.DataModelDeltaExecutionStepContext;

import java.util.List;
import java.util.Set;

/**
 * Synchronizes the navigation models that the configuration delta changed.
 */
public class SynchronizeNavModelStepProducer extends DataModelStepProducer {

    private final Set<String> navModelObjects;

    public SynchronizeNavModelStepProducer(DataModelStepProducerContext context, Set<String> navModelObjects) {
        super(context);
        this.navModelObjects = navModelObjects;
    }

    @Override
    public List<DataModelDeltaExecutionStepContext> getSteps() {
        throw new UnsupportedOperationException("pending: Deployment apply: every step of DeployMain, and the round trip (behind the licence)");
    }
}
