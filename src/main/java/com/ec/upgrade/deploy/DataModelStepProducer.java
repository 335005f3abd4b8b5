/*
 * Base of the data model producers: each keeps the shared context and builds SQL text with the
 * helpers here, which filter the delta's tables by status, look tables up in the target schema,
 * split DataMigration scripts into one step per statement, and render columns, keys, checks and
 * indexes. Subclasses only implement getSteps, and nothing is executed here.
 */
package com.ec.upgrade.deploy;

import com.ec.upgrade.deploy.model.DataModelDeltaExecutionStepContext;
import com.ec.upgrade.schema.dto.CheckConstraintDTO;
import com.ec.upgrade.schema.dto.ColumnDTO;
import com.ec.upgrade.schema.dto.IndexDTO;
import com.ec.upgrade.schema.dto.TableDTO;
import com.ec.upgrade.schema.model.DataModelStatus;
import com.ec.upgrade.schema.model.Index;
import com.ec.upgrade.schema.model.Table;

import java.io.File;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * Base of the data model deployment steps: each producer turns the shared context into the
 * statements of its step, in execution order.
 */
public abstract class DataModelStepProducer {

    private final DataModelStepProducerContext context;

    protected DataModelStepProducer(DataModelStepProducerContext context) {
        this.context = context;
    }

    public DataModelStepProducerContext getContext() {
        return context;
    }

    public abstract List<DataModelDeltaExecutionStepContext> getSteps();

    /**
     * A step running the statement with the given values bound in order.
     */
    protected static DataModelDeltaExecutionStepContext step(String description, String statement, Object... params) {
        DataModelDeltaExecutionStepContext step = new DataModelDeltaExecutionStepContext();
        step.setDescription(description);
        step.setStatement(statement);
        // List.of rejects null elements, so a null bound value throws NullPointerException here.
        step.setParams(List.of(params));
        return step;
    }

    /**
     * One step per statement of the package's data migration scripts of the phase
     * (DataMigration/&lt;phase&gt;/*.sql, in file name order); none when the phase has no folder.
     */
    protected List<DataModelDeltaExecutionStepContext> scripts(String phase) {
        List<DataModelDeltaExecutionStepContext> steps = new ArrayList<>();
        // listFiles gives null when the folder is missing or unreadable, which is the no-folder
        // case below; only names ending in .sql are taken.
        File[] files = Paths.get(context.getPackagePath(), "DataMigration", phase).toFile().listFiles((d, n) -> n.endsWith(".sql"));
        if (files != null) {
            // Files sort by path string, so 10_b.sql comes before 2_a.sql; scripts run in number
            // order only when their prefixes have equal width.
            Arrays.sort(files);
            for (File file : files) {
                steps.addAll(script(file, phase + "/" + file.getName()));
            }
        }
        return steps;
    }

    /** One step per statement of the script file, described by the given name. */
    protected List<DataModelDeltaExecutionStepContext> script(File file, String name) {
        List<DataModelDeltaExecutionStepContext> steps = new ArrayList<>();
        List<String> blocks = context.getScriptBlocks(file.getPath());
        for (int i = 0; i < blocks.size(); i++) {
            // A three-statement file gives descriptions such as Running drop_table/01_x.sql,
            // statement 2 of 3; a file with no blocks adds nothing.
            steps.add(step(String.format("Running %s, statement %d of %d", name, i + 1, blocks.size()), blocks.get(i)));
        }
        return steps;
    }

    /** The delta's tables of the given statuses, in delta order. */
    protected List<TableDTO> tables(DataModelStatus... statuses) {
        List<TableDTO> tables = new ArrayList<>();
        if (context.getDelta() != null) {
            for (TableDTO table : context.getDelta().values()) {
                // With no statuses given nothing matches, so the list is empty; a null delta also
                // gives an empty list.
                if (Arrays.asList(statuses).contains(table.getStatus())) {
                    tables.add(table);
                }
            }
        }
        return tables;
    }

    /** The target's table of that name, null when the target lacks it. */
    protected Table target(String tableName) {
        // Also null when the context has no target schema, so code that dereferences the result
        // relies on the table existing.
        return context.getTargetSchema() == null ? null : context.getTargetSchema().findTableBy(tableName);
    }

    /** Whether a part of that status is to be (re)created: an added or a modified one. */
    protected static boolean toAdd(DataModelStatus status) {
        return status == DataModelStatus.ADDED || status == DataModelStatus.MODIFIED;
    }

    /** Whether a part of that status is to be dropped first: a modified or a deleted one. */
    protected static boolean toDrop(DataModelStatus status) {
        return status == DataModelStatus.MODIFIED || status == DataModelStatus.DELETED;
    }

    /** A column as CREATE TABLE and ADD write it: name, type, default, and NOT NULL if asked. */
    protected static String column(ColumnDTO column, boolean notNull) {
        // Example: column AMOUNT of type NUMBER with default 0 and notNull true gives AMOUNT
        // NUMBER DEFAULT 0 NOT NULL; a null default adds nothing.
        return column.getColumnName() + " " + column.getTypeName()
                + (column.getColumnDefault() == null ? "" : " DEFAULT " + column.getColumnDefault()) + (notNull ? " NOT NULL" : "");
    }

    protected static String check(CheckConstraintDTO check) {
        // Example: name CK_A with condition A > 0 gives CONSTRAINT CK_A CHECK (A > 0).
        return "CONSTRAINT " + check.getName() + " CHECK (" + check.getSearchCondition() + ")";
    }

    /** A primary or unique key clause, its index in the context's index tablespace if set. */
    protected String key(String name, String kind, List<String> columns) {
        // Example: T_PK, PRIMARY KEY and columns A, B with index space IDX give CONSTRAINT T_PK
        // PRIMARY KEY (A, B) USING INDEX TABLESPACE IDX; a blank space drops the whole USING INDEX
        // part.
        return "CONSTRAINT " + name + " " + kind + " (" + String.join(", ", columns) + ")"
                + (StringUtils.isBlank(context.getIndexSpace()) ? "" : " USING INDEX" + tablespace(context.getIndexSpace()));
    }

    protected String createIndex(String table, IndexDTO index) {
        // Example: unique index I1 on T over A, B with index space IDX gives CREATE UNIQUE INDEX
        // I1 ON T (A, B) TABLESPACE IDX; only Flag.YES makes it unique.
        return "CREATE " + (index.getIsUnique() == Index.Flag.YES ? "UNIQUE " : "") + "INDEX " + index.getIndexName() + " ON "
                + table + " (" + String.join(", ", index.getColumns()) + ")" + tablespace(context.getIndexSpace());
    }

    protected static String tablespace(String space) {
        // A blank or null space gives an empty string; otherwise the clause starts with its own
        // space, so it can be appended directly.
        return StringUtils.isBlank(space) ? "" : " TABLESPACE " + space;
    }
}
