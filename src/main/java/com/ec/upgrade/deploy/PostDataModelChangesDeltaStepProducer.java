package com.ec.upgrade.deploy;

import com.ec.upgrade.deploy.model.DataModelDeltaExecutionStepContext;

import java.util.ArrayList;
import java.util.List;

/**
 * Migrates data after all data model changes.
 */
public class PostDataModelChangesDeltaStepProducer extends DataModelStepProducer {

    /**
     * True for the data migration part of the step, false for its structural part.
     */
    private final boolean dataMigration;

    public PostDataModelChangesDeltaStepProducer(DataModelStepProducerContext context, boolean dataMigration) {
        super(context);
        this.dataMigration = dataMigration;
    }

    /**
     * Data migration part: the post_data_model scripts. The step has no structural part.
     */
    @Override
    public List<DataModelDeltaExecutionStepContext> getSteps() {
        return dataMigration ? scripts("post_data_model") : new ArrayList<>();
    }
}
