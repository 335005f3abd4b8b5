/*
 * Runs as a producer but changes the context's delta instead of emitting statements, so it must
 * run before the producers that read statuses for its changes to reach them. A table's status
 * depends on whether the target schema has it. For tables the target has, each column, key, check
 * and index status goes through one per-part rule against the target's part of that name.
 */
package com.ec.upgrade.deploy;

import com.ec.upgrade.deploy.model.DataModelDeltaExecutionStepContext;
import com.ec.upgrade.schema.dto.CheckConstraintDTO;
import com.ec.upgrade.schema.dto.ColumnDTO;
import com.ec.upgrade.schema.dto.ForeignKeyConstraintDTO;
import com.ec.upgrade.schema.dto.IndexDTO;
import com.ec.upgrade.schema.dto.TableDTO;
import com.ec.upgrade.schema.dto.UniqueKeyConstraintDTO;
import com.ec.upgrade.schema.model.DataModelStatus;
import com.ec.upgrade.schema.model.Table;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Switches the intent of each column change to what the target actually holds: a column the delta
 * takes as existing that the target lacks becomes an add, and the other way round.
 */
public class ModifyDeltaIntentExecutor extends DataModelStepProducer {

    public ModifyDeltaIntentExecutor(DataModelStepProducerContext context) {
        super(context);
    }

    /**
     * Adjusts the statuses of the context's delta in place and returns no step. A modified table
     * that the target lacks becomes the source's whole table, added; an added table that the target
     * has becomes modified; a deleted table or part that the target lacks is left alone (UNDEFINED).
     */
    @Override
    public List<DataModelDeltaExecutionStepContext> getSteps() {
        Map<String, TableDTO> delta = getContext().getDelta();
        if (delta != null) {
            for (Map.Entry<String, TableDTO> entry : delta.entrySet()) {
                TableDTO table = entry.getValue();
                // Null both when the target lacks the table and when there is no target schema.
                Table target = target(entry.getKey());
                if (target == null && table.getStatus() == DataModelStatus.MODIFIED) {
                    // The whole table comes from the package's delta content provider so that all
                    // its parts can be created; if that yields null, the modified entry stays as
                    // it is.
                    TableDTO source = new TableDataModelDeltaContentProvider(getContext().getPackagePath()).getDeltaTargetTable(entry.getKey());
                    if (source != null) {
                        source.setStatus(DataModelStatus.ADDED);
                        // Replaces the map's value, so the delta map must support setValue.
                        entry.setValue(source);
                    }
                } else if (target == null && table.getStatus() == DataModelStatus.DELETED) {
                    table.setStatus(DataModelStatus.UNDEFINED);
                } else if (target != null && table.getStatus() != DataModelStatus.DELETED) {
                    table.setStatus(DataModelStatus.MODIFIED);
                    for (ColumnDTO c : table.getColumns()) {
                        c.setStatus(intent(c.getStatus(), target.findColumnBy(c.getColumnName()) != null));
                    }
                    if (table.getCnstPrimaryKey() != null) {
                        // Compared by presence only: any primary key on the target counts,
                        // whatever its name.
                        table.getCnstPrimaryKey().setStatus(intent(table.getCnstPrimaryKey().getStatus(), target.getPrimaryKeyConstraint() != null));
                    }
                    for (UniqueKeyConstraintDTO c : table.getCnstUniqueKeys()) {
                        c.setStatus(intent(c.getStatus(), target.findUniqueKeyConstraintsBy(c.getName()) != null));
                    }
                    for (ForeignKeyConstraintDTO c : table.getCnstForeignKeys()) {
                        c.setStatus(intent(c.getStatus(), target.findForeignKeyConstraintsBy(c.getName()) != null));
                    }
                    for (CheckConstraintDTO c : table.getCnstChecks()) {
                        c.setStatus(intent(c.getStatus(), target.findCheckConstraintsBy(c.getName()) != null));
                    }
                    for (IndexDTO c : table.getIndexes()) {
                        c.setStatus(intent(c.getStatus(), target.findIndexBy(c.getIndexName()) != null));
                    }
                }
            }
        }
        // Always empty; the result of this producer is the changed delta.
        return new ArrayList<>();
    }

    /** What a part's change means on a target that has, or lacks, a part of that name. */
    private static DataModelStatus intent(DataModelStatus status, boolean targetHas) {
        // Examples: ADDED with the part present gives MODIFIED, MODIFIED with it missing gives
        // ADDED, DELETED with it missing gives UNDEFINED, and ADDED with it missing stays ADDED.
        if (status == DataModelStatus.ADDED && targetHas) {
            return DataModelStatus.MODIFIED;
        }
        if (status == DataModelStatus.MODIFIED && !targetHas) {
            return DataModelStatus.ADDED;
        }
        return status == DataModelStatus.DELETED && !targetHas ? DataModelStatus.UNDEFINED : status;
    }
}
