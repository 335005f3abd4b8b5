package com.ec.upgrade.deploy;

import com.ec.upgrade.deploy.model.DataModelDeltaExecutionStepContext;

import java.nio.file.Paths;
import java.util.List;

/**
 * Creates the grants that the target's read and write roles miss: one step per statement of the
 * package's Utilities/create_missing_grants.sql.
 */
public class CreateMissingGrantsStepProducer extends DataModelStepProducer {

    public CreateMissingGrantsStepProducer(DataModelStepProducerContext context) {
        super(context);
    }

    @Override
    public List<DataModelDeltaExecutionStepContext> getSteps() {
        return script(Paths.get(getContext().getPackagePath(), "Utilities", "create_missing_grants.sql").toFile(), "Utilities/create_missing_grants.sql");
    }
}
