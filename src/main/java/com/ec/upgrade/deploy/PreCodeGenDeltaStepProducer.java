package com.ec.upgrade.deploy;

import com.ec.upgrade.deploy.model.DataModelDeltaExecutionStepContext;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs the data migration scripts that precede code generation.
 */
public class PreCodeGenDeltaStepProducer extends DataModelStepProducer {

    /**
     * True for the data migration part of the step, false for its structural part.
     */
    private final boolean dataMigration;

    public PreCodeGenDeltaStepProducer(DataModelStepProducerContext context, boolean dataMigration) {
        super(context);
        this.dataMigration = dataMigration;
    }

    /**
     * Data migration part: the pre_codegen scripts. The step has no structural part.
     */
    @Override
    public List<DataModelDeltaExecutionStepContext> getSteps() {
        return dataMigration ? scripts("pre_codegen") : new ArrayList<>();
    }
}
