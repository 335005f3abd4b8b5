/*
 * Only names the script; UtilityScriptStepProducer reads post_invalid.sql and splits it into the
 * steps.
 */
package com.ec.upgrade.deploy;

/**
 * Compiles the invalid objects of the target after the changes: one step per statement
 * of the package's Utilities/post_invalid.sql.
 */
public class PostCompileInvalidObjectsStepProducer extends UtilityScriptStepProducer {

    public PostCompileInvalidObjectsStepProducer(DataModelStepProducerContext context) {
        super(context, "post_invalid.sql");
    }
}
