/*
 * Builds ALTER TABLE ... ADD steps for the primary and unique keys of modified tables, using the
 * inherited tables, toAdd, key and step helpers. Within a table the primary key step always comes
 * before its unique key steps, and tables follow the order that tables returns.
 */
package com.ec.upgrade.deploy;

import com.ec.upgrade.deploy.model.DataModelDeltaExecutionStepContext;
import com.ec.upgrade.schema.dto.PrimaryKeyConstraintDTO;
import com.ec.upgrade.schema.dto.TableDTO;
import com.ec.upgrade.schema.dto.UniqueKeyConstraintDTO;
import com.ec.upgrade.schema.model.DataModelStatus;

import java.util.ArrayList;
import java.util.List;

/**
 * Adds the primary and unique keys of existing tables.
 */
public class ModifyTableAddPUConstraintStepProducer extends DataModelStepProducer {

    public ModifyTableAddPUConstraintStepProducer(DataModelStepProducerContext context) {
        super(context);
    }

    /**
     * The added and modified primary key, then unique keys, of each table.
     */
    @Override
    public List<DataModelDeltaExecutionStepContext> getSteps() {
        List<DataModelDeltaExecutionStepContext> steps = new ArrayList<>();
        for (TableDTO table : tables(DataModelStatus.MODIFIED)) {
            PrimaryKeyConstraintDTO pk = table.getCnstPrimaryKey();
            // pk is null when the delta carries no primary key for the table; only its unique keys
            // are then considered.
            if (pk != null && toAdd(pk.getStatus())) {
                // For table T the statement is ALTER TABLE T ADD followed by whatever key builds
                // from the key's name, PRIMARY KEY and its columns.
                steps.add(step("Adding primary key " + table.getName() + "." + pk.getName(),
                        "ALTER TABLE " + table.getName() + " ADD " + key(pk.getName(), "PRIMARY KEY", pk.getColumns())));
            }
            for (UniqueKeyConstraintDTO c : table.getCnstUniqueKeys()) {
                if (toAdd(c.getStatus())) {
                    steps.add(step("Adding unique key " + table.getName() + "." + c.getName(),
                            "ALTER TABLE " + table.getName() + " ADD " + key(c.getName(), "UNIQUE", c.getColumns())));
                }
            }
        }
        return steps;
    }
}
