/*
 * Builds the CREATE TABLE and CREATE INDEX steps for every table marked ADDED, assembling each
 * table's body from column, check and key clauses made by the shared DataModelStepProducer
 * helpers.
 */
package com.ec.upgrade.deploy;

import com.ec.upgrade.deploy.model.DataModelDeltaExecutionStepContext;
import com.ec.upgrade.schema.dto.CheckConstraintDTO;
import com.ec.upgrade.schema.dto.ColumnDTO;
import com.ec.upgrade.schema.dto.IndexDTO;
import com.ec.upgrade.schema.dto.TableDTO;
import com.ec.upgrade.schema.dto.UniqueKeyConstraintDTO;
import com.ec.upgrade.schema.model.Column;
import com.ec.upgrade.schema.model.DataModelStatus;

import java.util.ArrayList;
import java.util.List;

/**
 * Creates new tables with their columns, checks, primary and unique keys.
 */
public class AddTableDeltaStepProducer extends DataModelStepProducer {

    public AddTableDeltaStepProducer(DataModelStepProducerContext context) {
        super(context);
    }

    /**
     * A CREATE TABLE per added table (in the context's data tablespace if set), then its indexes;
     * its foreign keys follow in ModifyTableAddFKConstraintStepProducer.
     */
    @Override
    public List<DataModelDeltaExecutionStepContext> getSteps() {
        List<DataModelDeltaExecutionStepContext> steps = new ArrayList<>();
        for (TableDTO table : tables(DataModelStatus.ADDED)) {
            // Clauses follow a fixed order: columns, then checks, then the primary key, then
            // unique keys; a table with two columns and a primary key gets three clauses.
            List<String> parts = new ArrayList<>();
            for (ColumnDTO c : table.getColumns()) {
                // A new table has no rows, so a NO column is created not null at once, unlike a
                // column added to an existing table.
                parts.add(column(c, c.getNullable() == Column.Nullable.NO));
            }
            for (CheckConstraintDTO c : table.getCnstChecks()) {
                parts.add(check(c));
            }
            if (table.getCnstPrimaryKey() != null) {
                parts.add(key(table.getCnstPrimaryKey().getName(), "PRIMARY KEY", table.getCnstPrimaryKey().getColumns()));
            }
            for (UniqueKeyConstraintDTO c : table.getCnstUniqueKeys()) {
                parts.add(key(c.getName(), "UNIQUE", c.getColumns()));
            }
            // Clauses are joined with a comma and a newline inside the parentheses; the tablespace
            // suffix comes from the context, not from the table.
            steps.add(step("Creating table " + table.getName(), "CREATE TABLE " + table.getName() + " (\n    "
                    + String.join(",\n    ", parts) + "\n)" + tablespace(getContext().getDataSpace())));
            // Each index is its own step, placed after the table step so that the table exists
            // when the index runs.
            for (IndexDTO index : table.getIndexes()) {
                steps.add(step("Creating index " + table.getName() + "." + index.getIndexName(), createIndex(table.getName(), index)));
            }
        }
        return steps;
    }
}
