/*
 * Configures DataMigrationStepProducer with the name pre_codegen, passing the context and
 * dataMigration flag through unchanged.
 */
package com.ec.upgrade.deploy;

/**
 * Runs the data migration scripts that precede code generation.
 */
public class PreCodeGenDeltaStepProducer extends DataMigrationStepProducer {

    public PreCodeGenDeltaStepProducer(DataModelStepProducerContext context, boolean dataMigration) {
        super(context, "pre_codegen", dataMigration);
    }
}
