/*
 * Configures DataMigrationStepProducer with the name post_upgrade and the data migration flag
 * fixed at true.
 */
package com.ec.upgrade.deploy;

/**
 * Runs the post upgrade data migration scripts.
 */
public class PostUpgradeDeltaStepProducer extends DataMigrationStepProducer {

    public PostUpgradeDeltaStepProducer(DataModelStepProducerContext context) {
        super(context, "post_upgrade", true);
    }
}
