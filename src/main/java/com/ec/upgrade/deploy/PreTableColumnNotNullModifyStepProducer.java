/*
 * Configures DataMigrationStepProducer with the name pre_not_null, passing the context and the
 * caller's dataMigration flag through unchanged.
 */
package com.ec.upgrade.deploy;

/**
 * Migrates data of existing tables whose columns change between null and not null.
 */
public class PreTableColumnNotNullModifyStepProducer extends DataMigrationStepProducer {

    public PreTableColumnNotNullModifyStepProducer(DataModelStepProducerContext context, boolean dataMigration) {
        super(context, "pre_not_null", dataMigration);
    }
}
