/*
 * Configures DataMigrationStepProducer with the name post_codegen, passing the context and
 * dataMigration flag through unchanged.
 */
package com.ec.upgrade.deploy;

/**
 * Runs the data migration scripts that follow code generation.
 */
public class PostCodeGenDeltaStepProducer extends DataMigrationStepProducer {

    public PostCodeGenDeltaStepProducer(DataModelStepProducerContext context, boolean dataMigration) {
        super(context, "post_codegen", dataMigration);
    }
}
