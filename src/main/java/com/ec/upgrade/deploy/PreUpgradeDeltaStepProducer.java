package com.ec.upgrade.deploy;

import com.ec.upgrade.deploy.model.DataModelDeltaExecutionStepContext;

import java.util.List;

/**
 * Runs the pre upgrade data migration scripts (data migration, package modification etc.).
 */
public class PreUpgradeDeltaStepProducer extends DataModelStepProducer {

    public PreUpgradeDeltaStepProducer(DataModelStepProducerContext context) {
        super(context);
    }

    @Override
    public List<DataModelDeltaExecutionStepContext> getSteps() {
        return scripts("pre_upgrade");
    }
}
