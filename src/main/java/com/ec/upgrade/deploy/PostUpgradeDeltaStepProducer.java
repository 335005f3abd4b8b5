package com.ec.upgrade.deploy;

import com.ec.upgrade.deploy.model.DataModelDeltaExecutionStepContext;

import java.util.List;

/**
 * Runs the post upgrade data migration scripts.
 */
public class PostUpgradeDeltaStepProducer extends DataModelStepProducer {

    public PostUpgradeDeltaStepProducer(DataModelStepProducerContext context) {
        super(context);
    }

    @Override
    public List<DataModelDeltaExecutionStepContext> getSteps() {
        return scripts("post_upgrade");
    }
}
