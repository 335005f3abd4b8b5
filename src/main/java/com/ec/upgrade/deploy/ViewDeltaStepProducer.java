package com.ec.upgrade.deploy;

import com.ec.upgrade.deploy.model.DataModelDeltaExecutionStepContext;

import java.util.List;

/**
 * Creates, replaces or drops views on the target.
 */
public class ViewDeltaStepProducer extends DbObjectsDeltaStepProducer {

    @Override
    public List<DataModelDeltaExecutionStepContext> getSteps(DbObjectStepProducerContext context) {
        throw new UnsupportedOperationException("pending: Deployment apply: every step of DeployMain, and the round trip (behind the licence)");
    }
}
