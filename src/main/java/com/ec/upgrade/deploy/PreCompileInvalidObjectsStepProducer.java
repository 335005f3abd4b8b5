package com.ec.upgrade.deploy;

import com.ec.upgrade.deploy.model.DataModelDeltaExecutionStepContext;

import java.nio.file.Paths;
import java.util.List;

/**
 * Compiles the invalid objects of the target before later steps: one step per statement
 * of the package's Utilities/pre_invalid.sql.
 */
public class PreCompileInvalidObjectsStepProducer extends DataModelStepProducer {

    public PreCompileInvalidObjectsStepProducer(DataModelStepProducerContext context) {
        super(context);
    }

    @Override
    public List<DataModelDeltaExecutionStepContext> getSteps() {
        return script(Paths.get(getContext().getPackagePath(), "Utilities", "pre_invalid.sql").toFile(), "Utilities/pre_invalid.sql");
    }
}
