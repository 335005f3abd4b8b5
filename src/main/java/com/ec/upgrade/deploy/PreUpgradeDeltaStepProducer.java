/*
 * Configures DataMigrationStepProducer with the name pre_upgrade and the data migration flag fixed
 * at true.
 */
package com.ec.upgrade.deploy;

/**
 * Runs the pre upgrade data migration scripts (data migration, package modification etc.).
 */
public class PreUpgradeDeltaStepProducer extends DataMigrationStepProducer {

    public PreUpgradeDeltaStepProducer(DataModelStepProducerContext context) {
        super(context, "pre_upgrade", true);
    }
}
