/*
 * Builds, per modified table, DROP INDEX steps for the indexes that toDrop accepts, then creation
 * steps for those that toAdd accepts. The inherited createIndex writes each create statement.
 */
package com.ec.upgrade.deploy;

import com.ec.upgrade.deploy.model.DataModelDeltaExecutionStepContext;
import com.ec.upgrade.schema.dto.IndexDTO;
import com.ec.upgrade.schema.dto.TableDTO;
import com.ec.upgrade.schema.model.DataModelStatus;

import java.util.ArrayList;
import java.util.List;

/**
 * Recreates the changed indexes of existing tables.
 */
public class ModifyTableIndexesStepProducer extends DataModelStepProducer {

    public ModifyTableIndexesStepProducer(DataModelStepProducerContext context) {
        super(context);
    }

    /**
     * Drops the modified and deleted indexes of each table, then creates the added and modified
     * ones (in the context's index tablespace if set).
     */
    @Override
    public List<DataModelDeltaExecutionStepContext> getSteps() {
        List<DataModelDeltaExecutionStepContext> steps = new ArrayList<>();
        for (TableDTO table : tables(DataModelStatus.MODIFIED)) {
            // Drops run before creates within a table, so an index recreated under the same name
            // is gone before it is created again.
            for (IndexDTO index : table.getIndexes()) {
                if (toDrop(index.getStatus())) {
                    // DROP INDEX takes the bare index name; the table name appears only in the
                    // step's description.
                    steps.add(step("Dropping index " + table.getName() + "." + index.getIndexName(), "DROP INDEX " + index.getIndexName()));
                }
            }
            for (IndexDTO index : table.getIndexes()) {
                if (toAdd(index.getStatus())) {
                    steps.add(step("Creating index " + table.getName() + "." + index.getIndexName(), createIndex(table.getName(), index)));
                }
            }
        }
        return steps;
    }
}
