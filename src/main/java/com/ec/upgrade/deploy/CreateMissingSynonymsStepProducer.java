package com.ec.upgrade.deploy;

import com.ec.upgrade.deploy.model.DataModelDeltaExecutionStepContext;

import java.nio.file.Paths;
import java.util.List;

/**
 * Creates the synonyms that a schema user of the operation misses, run as that user: one step per
 * statement of the package's Utilities/sync_private_synonyms.sql.
 */
public class CreateMissingSynonymsStepProducer extends DataModelStepProducer {

    public CreateMissingSynonymsStepProducer(DataModelStepProducerContext context) {
        super(context);
    }

    @Override
    public List<DataModelDeltaExecutionStepContext> getSteps() {
        return script(Paths.get(getContext().getPackagePath(), "Utilities", "sync_private_synonyms.sql").toFile(), "Utilities/sync_private_synonyms.sql");
    }
}
