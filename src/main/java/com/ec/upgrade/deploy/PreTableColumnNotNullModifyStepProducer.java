package com.ec.upgrade.deploy;

import com.ec.upgrade.deploy.model.DataModelDeltaExecutionStepContext;

import java.util.ArrayList;
import java.util.List;

/**
 * Migrates data of existing tables whose columns change between null and not null.
 */
public class PreTableColumnNotNullModifyStepProducer extends DataModelStepProducer {

    /**
     * True for the data migration part of the step, false for its structural part.
     */
    private final boolean dataMigration;

    public PreTableColumnNotNullModifyStepProducer(DataModelStepProducerContext context, boolean dataMigration) {
        super(context);
        this.dataMigration = dataMigration;
    }

    /**
     * Data migration part: the pre_not_null scripts. The step has no structural part.
     */
    @Override
    public List<DataModelDeltaExecutionStepContext> getSteps() {
        return dataMigration ? scripts("pre_not_null") : new ArrayList<>();
    }
}
