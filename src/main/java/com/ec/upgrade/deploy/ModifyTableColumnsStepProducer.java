/*
 * Builds at most one ALTER TABLE ... MODIFY step per column of a modified table. Added NOT NULL
 * columns without a default get NOT NULL. Modified columns get only the type, default and
 * nullability clauses that differ from the target's current column. A column whose change string
 * stays empty gets no step.
 */
package com.ec.upgrade.deploy;

import com.ec.upgrade.deploy.model.DataModelDeltaExecutionStepContext;
import com.ec.upgrade.schema.dto.ColumnDTO;
import com.ec.upgrade.schema.dto.TableDTO;
import com.ec.upgrade.schema.model.Column;
import com.ec.upgrade.schema.model.DataModelStatus;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Modifies the properties of existing columns.
 */
public class ModifyTableColumnsStepProducer extends DataModelStepProducer {

    public ModifyTableColumnsStepProducer(DataModelStepProducerContext context) {
        super(context);
    }

    /**
     * One MODIFY per modified column with only what differs from the target's column (type,
     * default, nullability: Oracle refuses to set a nullability the column already has), and NOT
     * NULL for the added columns that AddTableColumnStepProducer added nullable.
     */
    @Override
    public List<DataModelDeltaExecutionStepContext> getSteps() {
        List<DataModelDeltaExecutionStepContext> steps = new ArrayList<>();
        for (TableDTO table : tables(DataModelStatus.MODIFIED)) {
            for (ColumnDTO c : table.getColumns()) {
                String change = "";
                // Only added non-null columns with no default get the constraint here; an added
                // column with a default is left as it is.
                if (c.getStatus() == DataModelStatus.ADDED && c.getNullable() == Column.Nullable.NO && c.getColumnDefault() == null) {
                    change = " NOT NULL";
                } else if (c.getStatus() == DataModelStatus.MODIFIED) {
                    // target is the inherited lookup of the target's table; findColumnBy must find
                    // the column, because its result is dereferenced below.
                    Column targetColumn = target(table.getName()).findColumnBy(c.getColumnName());
                    // Example: type unchanged, default changing from 0 to null, and the target's
                    // NO changing to another nullability. This gives " DEFAULT NULL NULL", so the
                    // statement is MODIFY (COL DEFAULT NULL NULL).
                    change = (Objects.equals(c.getTypeName(), targetColumn.getTypeName()) ? "" : " " + c.getTypeName())
                            + (Objects.equals(c.getColumnDefault(), targetColumn.getColumnDefault()) ? ""
                                    : " DEFAULT " + Objects.toString(c.getColumnDefault(), "NULL"))
                            + (c.getNullable() == targetColumn.getNullable() ? "" : c.getNullable() == Column.Nullable.NO ? " NOT NULL" : " NULL");
                }
                if (!change.isEmpty()) {
                    steps.add(step("Modifying column " + table.getName() + "." + c.getColumnName(),
                            "ALTER TABLE " + table.getName() + " MODIFY (" + c.getColumnName() + change + ")"));
                }
            }
        }
        return steps;
    }
}
