/*
 * Emits one ALTER TABLE ADD CONSTRAINT statement per foreign key to create, over added and
 * modified tables in delta order.
 */
package com.ec.upgrade.deploy;

import com.ec.upgrade.deploy.model.DataModelDeltaExecutionStepContext;
import com.ec.upgrade.schema.dto.ForeignKeyConstraintDTO;
import com.ec.upgrade.schema.dto.TableDTO;
import com.ec.upgrade.schema.model.DataModelStatus;
import com.ec.upgrade.schema.model.ForeignKeyConstraint;

import java.util.ArrayList;
import java.util.List;

/**
 * Adds the foreign keys of the delta's tables.
 */
public class ModifyTableAddFKConstraintStepProducer extends DataModelStepProducer {

    public ModifyTableAddFKConstraintStepProducer(DataModelStepProducerContext context) {
        super(context);
    }

    /**
     * Every foreign key of an added table, and the added and modified ones of an existing table;
     * each refers to the primary key of its table.
     */
    @Override
    public List<DataModelDeltaExecutionStepContext> getSteps() {
        List<DataModelDeltaExecutionStepContext> steps = new ArrayList<>();
        for (TableDTO table : tables(DataModelStatus.ADDED, DataModelStatus.MODIFIED)) {
            for (ForeignKeyConstraintDTO c : table.getCnstForeignKeys()) {
                // An added table takes all its keys whatever their status; in a modified table
                // only ADDED or MODIFIED keys are taken.
                if (table.getStatus() == DataModelStatus.ADDED || toAdd(c.getStatus())) {
                    // Only CASCADE and SET NULL add a clause; any other action leaves the database
                    // default in place.
                    String onDelete = c.getDeleteAction() == ForeignKeyConstraint.Action.CASCADE ? " ON DELETE CASCADE"
                            : c.getDeleteAction() == ForeignKeyConstraint.Action.SET_NULL ? " ON DELETE SET NULL" : "";
                    // Example: FK_CUST on ORDERS over CUST_ID to CUSTOMERS with CASCADE gives
                    // ALTER TABLE ORDERS ADD CONSTRAINT FK_CUST FOREIGN KEY (CUST_ID) REFERENCES
                    // CUSTOMERS ON DELETE CASCADE.
                    steps.add(step("Adding foreign key " + table.getName() + "." + c.getName(),
                            "ALTER TABLE " + table.getName() + " ADD CONSTRAINT " + c.getName() + " FOREIGN KEY ("
                                    + String.join(", ", c.getColumns()) + ") REFERENCES " + c.getPrimaryTable() + onDelete));
                }
            }
        }
        return steps;
    }
}
