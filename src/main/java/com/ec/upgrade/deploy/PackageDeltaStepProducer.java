package com.ec.upgrade.deploy;

import com.ec.upgrade.deploy.model.DataModelDeltaExecutionStepContext;

import java.util.List;

/**
 * Creates, replaces or drops packages on the target.
 */
public class PackageDeltaStepProducer extends DbObjectsDeltaStepProducer {

    @Override
    public List<DataModelDeltaExecutionStepContext> getSteps(DbObjectStepProducerContext context) {
        throw new UnsupportedOperationException("pending: Deployment apply: every step of DeployMain, and the round trip (behind the licence)");
    }
}
