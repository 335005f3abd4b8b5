/*
 * Builds, for each modified table, DROP CONSTRAINT steps for the checks that toDrop accepts and
 * ADD steps for those that toAdd accepts. The check helper writes the constraint text.
 */
package com.ec.upgrade.deploy;

import com.ec.upgrade.deploy.model.DataModelDeltaExecutionStepContext;
import com.ec.upgrade.schema.dto.CheckConstraintDTO;
import com.ec.upgrade.schema.dto.TableDTO;
import com.ec.upgrade.schema.model.DataModelStatus;

import java.util.ArrayList;
import java.util.List;

/**
 * Recreates the changed check constraints of existing tables.
 */
public class ModifyTableCheckConstraintsStepProducer extends DataModelStepProducer {

    public ModifyTableCheckConstraintsStepProducer(DataModelStepProducerContext context) {
        super(context);
    }

    /**
     * Drops the modified and deleted checks of each table, then adds the added and modified ones.
     */
    @Override
    public List<DataModelDeltaExecutionStepContext> getSteps() {
        List<DataModelDeltaExecutionStepContext> steps = new ArrayList<>();
        for (TableDTO table : tables(DataModelStatus.MODIFIED)) {
            // All drops of a table come before its adds. A modified check, which both loops pick
            // up, is therefore dropped by name before it is added again under the same name.
            for (CheckConstraintDTO c : table.getCnstChecks()) {
                if (toDrop(c.getStatus())) {
                    steps.add(step("Dropping check constraint " + table.getName() + "." + c.getName(),
                            "ALTER TABLE " + table.getName() + " DROP CONSTRAINT " + c.getName()));
                }
            }
            for (CheckConstraintDTO c : table.getCnstChecks()) {
                if (toAdd(c.getStatus())) {
                    steps.add(step("Adding check constraint " + table.getName() + "." + c.getName(),
                            "ALTER TABLE " + table.getName() + " ADD " + check(c)));
                }
            }
        }
        return steps;
    }
}
