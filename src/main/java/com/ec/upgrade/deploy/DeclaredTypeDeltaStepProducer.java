package com.ec.upgrade.deploy;

import com.ec.upgrade.deploy.model.DataModelDeltaExecutionStepContext;

import java.util.List;

/**
 * Creates, replaces or drops user declared types on the target.
 */
public class DeclaredTypeDeltaStepProducer extends DbObjectsDeltaStepProducer {

    @Override
    public List<DataModelDeltaExecutionStepContext> getSteps(DbObjectStepProducerContext context) {
        throw new UnsupportedOperationException("pending: Deployment apply: every step of DeployMain, and the round trip (behind the licence)");
    }
}
