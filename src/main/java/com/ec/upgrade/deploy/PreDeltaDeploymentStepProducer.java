/*
 * Configures DataMigrationStepProducer with the name pre_delta and the data migration flag fixed
 * at true.
 */
package com.ec.upgrade.deploy;

/**
 * Runs the pre delta deployment data migration scripts, before the delta is analysed.
 */
public class PreDeltaDeploymentStepProducer extends DataMigrationStepProducer {

    public PreDeltaDeploymentStepProducer(DataModelStepProducerContext context) {
        super(context, "pre_delta", true);
    }
}
