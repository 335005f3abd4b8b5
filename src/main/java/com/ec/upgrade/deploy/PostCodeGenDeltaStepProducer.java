package com.ec.upgrade.deploy;

import com.ec.upgrade.deploy.model.DataModelDeltaExecutionStepContext;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs the data migration scripts that follow code generation.
 */
public class PostCodeGenDeltaStepProducer extends DataModelStepProducer {

    /**
     * True for the data migration part of the step, false for its structural part.
     */
    private final boolean dataMigration;

    public PostCodeGenDeltaStepProducer(DataModelStepProducerContext context, boolean dataMigration) {
        super(context);
        this.dataMigration = dataMigration;
    }

    /**
     * Data migration part: the post_codegen scripts. The step has no structural part.
     */
    @Override
    public List<DataModelDeltaExecutionStepContext> getSteps() {
        return dataMigration ? scripts("post_codegen") : new ArrayList<>();
    }
}
