package com.ec.upgrade.deploy;

import com.ec.upgrade.deploy.model.DataModelDeltaExecutionStepContext;

import java.nio.file.Paths;
import java.util.List;

/**
 * Compiles the invalid objects of the target after the changes: one step per statement
 * of the package's Utilities/post_invalid.sql.
 */
public class PostCompileInvalidObjectsStepProducer extends DataModelStepProducer {

    public PostCompileInvalidObjectsStepProducer(DataModelStepProducerContext context) {
        super(context);
    }

    @Override
    public List<DataModelDeltaExecutionStepContext> getSteps() {
        return script(Paths.get(getContext().getPackagePath(), "Utilities", "post_invalid.sql").toFile(), "Utilities/post_invalid.sql");
    }
}
