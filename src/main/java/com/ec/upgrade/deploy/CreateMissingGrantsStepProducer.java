/*
 * Fixes the utility script name that the parent producer receives; the parent alone turns that
 * script into steps from the shared context.
 */
package com.ec.upgrade.deploy;

/**
 * Creates the grants that the target's read and write roles miss: one step per statement of the
 * package's Utilities/create_missing_grants.sql.
 */
public class CreateMissingGrantsStepProducer extends UtilityScriptStepProducer {

    public CreateMissingGrantsStepProducer(DataModelStepProducerContext context) {
        super(context, "create_missing_grants.sql");
    }
}
