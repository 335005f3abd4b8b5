/*
 * Handles deleted columns in two passes chosen by the flag: the migration pass runs the
 * drop_column scripts and relaxes NOT NULL on the target, and the structural pass emits the drops.
 */
package com.ec.upgrade.deploy;

import com.ec.upgrade.deploy.model.DataModelDeltaExecutionStepContext;
import com.ec.upgrade.schema.dto.ColumnDTO;
import com.ec.upgrade.schema.dto.TableDTO;
import com.ec.upgrade.schema.model.Column;
import com.ec.upgrade.schema.model.DataModelStatus;

import java.util.ArrayList;
import java.util.List;

/**
 * Drops deleted columns, or with the data migration part migrates their data and makes them nullable first.
 */
public class DropTableColumnDeltaStepProducer extends DataModelStepProducer {

    /**
     * True for the data migration part of the step, false for its structural part.
     */
    private final boolean dataMigration;

    public DropTableColumnDeltaStepProducer(DataModelStepProducerContext context, boolean dataMigration) {
        super(context);
        this.dataMigration = dataMigration;
    }

    /**
     * Data migration part: the drop_column scripts, then NULL for each deleted column that the
     * target holds not null. Structural part: a DROP COLUMN per deleted column.
     */
    @Override
    public List<DataModelDeltaExecutionStepContext> getSteps() {
        // The migration pass starts from the scripts, so they run before the nullability changes.
        List<DataModelDeltaExecutionStepContext> steps = dataMigration ? scripts("drop_column") : new ArrayList<>();
        // Only modified tables are scanned; columns of added or deleted tables never get steps
        // here.
        for (TableDTO table : tables(DataModelStatus.MODIFIED)) {
            for (ColumnDTO c : table.getColumns()) {
                String column = table.getName() + "." + c.getColumnName();
                if (c.getStatus() == DataModelStatus.DELETED && !dataMigration) {
                    steps.add(step("Dropping column " + column, "ALTER TABLE " + table.getName() + " DROP COLUMN " + c.getColumnName()));
                } else if (c.getStatus() == DataModelStatus.DELETED
                        && target(table.getName()).findColumnBy(c.getColumnName()).getNullable() == Column.Nullable.NO) {
                    // Example: deleted column AMOUNT of ORDERS gives ALTER TABLE ORDERS MODIFY
                    // (AMOUNT NULL).
                    steps.add(step("Making column " + column + " nullable",
                            "ALTER TABLE " + table.getName() + " MODIFY (" + c.getColumnName() + " NULL)"));
                }
            }
        }
        return steps;
    }
}
