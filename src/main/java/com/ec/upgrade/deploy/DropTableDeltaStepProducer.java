/*
 * Produces either the drop_table migration scripts or the table drops, chosen by the flag given at
 * construction.
 */
package com.ec.upgrade.deploy;

import com.ec.upgrade.deploy.model.DataModelDeltaExecutionStepContext;
import com.ec.upgrade.schema.dto.TableDTO;
import com.ec.upgrade.schema.model.DataModelStatus;

import java.util.ArrayList;
import java.util.List;

/**
 * Drops deleted tables, or with the data migration part migrates their data first.
 */
public class DropTableDeltaStepProducer extends DataModelStepProducer {

    /**
     * True for the data migration part of the step, false for its structural part.
     */
    private final boolean dataMigration;

    public DropTableDeltaStepProducer(DataModelStepProducerContext context, boolean dataMigration) {
        super(context);
        this.dataMigration = dataMigration;
    }

    /**
     * Data migration part: the drop_table scripts. Structural part: a DROP TABLE per deleted table,
     * with the constraints that refer to it.
     */
    @Override
    public List<DataModelDeltaExecutionStepContext> getSteps() {
        // The migration pass gives only scripts and no DROP statements.
        if (dataMigration) {
            return scripts("drop_table");
        }
        List<DataModelDeltaExecutionStepContext> steps = new ArrayList<>();
        // Tables that the intent adjustment marked UNDEFINED because the target lacks them are no
        // longer DELETED, so they are skipped.
        for (TableDTO table : tables(DataModelStatus.DELETED)) {
            // Example: table ORDERS gives DROP TABLE ORDERS CASCADE CONSTRAINTS.
            steps.add(step("Dropping table " + table.getName(), "DROP TABLE " + table.getName() + " CASCADE CONSTRAINTS"));
        }
        return steps;
    }
}
