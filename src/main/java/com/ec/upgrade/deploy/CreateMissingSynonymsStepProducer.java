/*
 * Fixes the utility script name that the parent producer receives; the statements, their order and
 * the user they run as all come from there.
 */
package com.ec.upgrade.deploy;

/**
 * Creates the synonyms that a schema user of the operation misses, run as that user: one step per
 * statement of the package's Utilities/sync_private_synonyms.sql.
 */
public class CreateMissingSynonymsStepProducer extends UtilityScriptStepProducer {

    public CreateMissingSynonymsStepProducer(DataModelStepProducerContext context) {
        super(context, "sync_private_synonyms.sql");
    }
}
