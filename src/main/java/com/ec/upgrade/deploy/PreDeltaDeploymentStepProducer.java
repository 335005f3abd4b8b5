package com.ec.upgrade.deploy;

import com.ec.upgrade.deploy.model.DataModelDeltaExecutionStepContext;

import java.util.List;

/**
 * Runs the pre delta deployment data migration scripts, before the delta is analysed.
 */
public class PreDeltaDeploymentStepProducer extends DataModelStepProducer {

    public PreDeltaDeploymentStepProducer(DataModelStepProducerContext context) {
        super(context);
    }

    @Override
    public List<DataModelDeltaExecutionStepContext> getSteps() {
        return scripts("pre_delta");
    }
}
