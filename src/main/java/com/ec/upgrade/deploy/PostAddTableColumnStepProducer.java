package com.ec.upgrade.deploy;

import com.ec.upgrade.deploy.model.DataModelDeltaExecutionStepContext;

import java.util.ArrayList;
import java.util.List;

/**
 * Migrates data of existing tables that get new not null columns.
 */
public class PostAddTableColumnStepProducer extends DataModelStepProducer {

    /**
     * True for the data migration part of the step, false for its structural part.
     */
    private final boolean dataMigration;

    public PostAddTableColumnStepProducer(DataModelStepProducerContext context, boolean dataMigration) {
        super(context);
        this.dataMigration = dataMigration;
    }

    /**
     * Data migration part: the post_add_column scripts. The step has no structural part.
     */
    @Override
    public List<DataModelDeltaExecutionStepContext> getSteps() {
        return dataMigration ? scripts("post_add_column") : new ArrayList<>();
    }
}
