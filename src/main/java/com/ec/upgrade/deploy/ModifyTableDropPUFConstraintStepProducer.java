/*
 * Gathers, per modified table, the names of the foreign keys, unique keys and primary key that
 * toDrop accepts. It then emits one ALTER TABLE ... DROP CONSTRAINT step per name, in that
 * gathered order.
 */
package com.ec.upgrade.deploy;

import com.ec.upgrade.deploy.model.DataModelDeltaExecutionStepContext;
import com.ec.upgrade.schema.dto.ForeignKeyConstraintDTO;
import com.ec.upgrade.schema.dto.TableDTO;
import com.ec.upgrade.schema.dto.UniqueKeyConstraintDTO;
import com.ec.upgrade.schema.model.DataModelStatus;
import com.ec.upgrade.schema.model.Table;

import java.util.ArrayList;
import java.util.List;

/**
 * Drops the changed primary, unique and foreign keys of existing tables.
 */
public class ModifyTableDropPUFConstraintStepProducer extends DataModelStepProducer {

    public ModifyTableDropPUFConstraintStepProducer(DataModelStepProducerContext context) {
        super(context);
    }

    /**
     * Per table the modified and deleted foreign keys, then unique keys, then the primary key (by
     * the target's name for it), so that no key is dropped while a key of the table refers to it.
     */
    @Override
    public List<DataModelDeltaExecutionStepContext> getSteps() {
        List<DataModelDeltaExecutionStepContext> steps = new ArrayList<>();
        for (TableDTO table : tables(DataModelStatus.MODIFIED)) {
            // Names are collected first so that all three kinds share one step format and keep one
            // fixed order within the table.
            List<String> names = new ArrayList<>();
            for (ForeignKeyConstraintDTO c : table.getCnstForeignKeys()) {
                if (toDrop(c.getStatus())) {
                    names.add(c.getName());
                }
            }
            for (UniqueKeyConstraintDTO c : table.getCnstUniqueKeys()) {
                if (toDrop(c.getStatus())) {
                    names.add(c.getName());
                }
            }
            // The primary key is dropped under the name the target gives it, not the delta's name.
            // The target must have this table and a primary key, since both are dereferenced.
            Table target = target(table.getName());
            if (table.getCnstPrimaryKey() != null && toDrop(table.getCnstPrimaryKey().getStatus())) {
                names.add(target.getPrimaryKeyConstraint().getName());
            }
            // An empty list, when nothing of the table is to be dropped, adds no steps.
            for (String name : names) {
                steps.add(step("Dropping constraint " + table.getName() + "." + name,
                        "ALTER TABLE " + table.getName() + " DROP CONSTRAINT " + name));
            }
        }
        return steps;
    }
}
