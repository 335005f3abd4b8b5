/*
 * Configures DataMigrationStepProducer with the name post_data_model, passing the context and
 * dataMigration flag through unchanged.
 */
package com.ec.upgrade.deploy;

/**
 * Migrates data after all data model changes.
 */
public class PostDataModelChangesDeltaStepProducer extends DataMigrationStepProducer {

    public PostDataModelChangesDeltaStepProducer(DataModelStepProducerContext context, boolean dataMigration) {
        super(context, "post_data_model", dataMigration);
    }
}
