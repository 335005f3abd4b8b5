/*
 * Configures DataMigrationStepProducer with the name post_add_column, passing the context and
 * dataMigration flag through unchanged.
 */
package com.ec.upgrade.deploy;

/**
 * Migrates data of existing tables that get new not null columns.
 */
public class PostAddTableColumnStepProducer extends DataMigrationStepProducer {

    public PostAddTableColumnStepProducer(DataModelStepProducerContext context, boolean dataMigration) {
        super(context, "post_add_column", dataMigration);
    }
}
