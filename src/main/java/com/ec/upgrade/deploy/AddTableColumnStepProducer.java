/*
 * Emits one ALTER TABLE ... ADD step for each column marked ADDED in a table marked MODIFIED;
 * columns of added tables and columns of any other status are ignored here.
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
 * Adds new columns to existing tables, with statements that also work for not null columns.
 */
public class AddTableColumnStepProducer extends DataModelStepProducer {

    public AddTableColumnStepProducer(DataModelStepProducerContext context) {
        super(context);
    }

    /**
     * A not null column without default is added nullable, so that the existing rows survive; the
     * data migration fills it and ModifyTableColumnsStepProducer makes it not null.
     */
    @Override
    public List<DataModelDeltaExecutionStepContext> getSteps() {
        List<DataModelDeltaExecutionStepContext> steps = new ArrayList<>();
        for (TableDTO table : tables(DataModelStatus.MODIFIED)) {
            for (ColumnDTO c : table.getColumns()) {
                if (c.getStatus() == DataModelStatus.ADDED) {
                    // A column is not null only when a default exists to fill the existing rows: a
                    // NO column with default 0 is added not null, and one without a default is
                    // added nullable.
                    boolean notNull = c.getNullable() == Column.Nullable.NO && c.getColumnDefault() != null;
                    steps.add(step("Adding column " + table.getName() + "." + c.getColumnName(),
                            "ALTER TABLE " + table.getName() + " ADD (" + column(c, notNull) + ")"));
                }
            }
        }
        return steps;
    }
}
