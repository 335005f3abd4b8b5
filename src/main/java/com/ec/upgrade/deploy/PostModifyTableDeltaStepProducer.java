/*
 * Configures DataMigrationStepProducer with the name post_modify_table, passing the context and
 * dataMigration flag through unchanged.
 */
package com.ec.upgrade.deploy;

/**
 * Migrates data after the table modifications.
 */
public class PostModifyTableDeltaStepProducer extends DataMigrationStepProducer {

    public PostModifyTableDeltaStepProducer(DataModelStepProducerContext context, boolean dataMigration) {
        super(context, "post_modify_table", dataMigration);
    }
}
