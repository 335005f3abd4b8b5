/*
 * Only names the script; UtilityScriptStepProducer reads pre_invalid.sql and splits it into the
 * steps.
 */
package com.ec.upgrade.deploy;

/**
 * Compiles the invalid objects of the target before later steps: one step per statement
 * of the package's Utilities/pre_invalid.sql.
 */
public class PreCompileInvalidObjectsStepProducer extends UtilityScriptStepProducer {

    public PreCompileInvalidObjectsStepProducer(DataModelStepProducerContext context) {
        super(context, "pre_invalid.sql");
    }
}
