/*
 * Holds one configuration row change and builds its parameterised SQL on demand. setRowChange
 * fixes the operation, table and row. setAuditCols and setRevText supply what the audit columns
 * need. getQueryToExecuteNParams combines these into statement text and bind values in matching
 * order, and returns null until setRowChange has been called. The affected row count and the
 * inherited failure reason hold the outcome on the same object.
 */
package com.ec.upgrade.deploy.model;

import com.ec.upgrade.ecconfig.model.ConfigurationItem;

import org.apache.commons.lang3.tuple.Pair;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * One configuration row change of a deployment, with what its query needs (audit columns, revision
 * text, run mode) and the outcome of running it.
 */
public class DeltaExecutionStepContext extends StepContext {

    public enum Operation {
        INSERT,
        UPDATE,
        DELETE
    }

    private Operation operation;

    private String tableName;

    private ConfigurationItem row;

    private Map<String, AuditColumnsStatus> auditCols;

    private String deltaFolderName;

    private String revText;

    private DeployModeStatus runAsMode;

    private Integer affectedRowCount;

    /**
     * The row change this step makes: an insert of the row, an update of its columns other than
     * its keys, or a delete, the row found by its keys.
     */
    public void setRowChange(Operation operation, String tableName, ConfigurationItem row) {
        this.operation = operation;
        this.tableName = tableName;
        this.row = row;
    }

    /**
     * The query text with its parameter values, in order; null when there is nothing to run. The
     * row's audit columns are not copied: where the table has them, an insert sets CREATED_BY and
     * CREATED_DATE, an update LAST_UPDATED_BY and LAST_UPDATED_DATE (to USER and SYSDATE), and
     * both set REV_TEXT to the revision text. For example an update of CTRL_OBJECT, which has
     * REV_TEXT, gives "UPDATE CTRL_OBJECT SET DESCRIPTION = ?, REV_TEXT = ? WHERE OBJECT_NAME = ?".
     */
    public Pair<String, List<Object>> getQueryToExecuteNParams() {
        if (operation == null) {
            return null;
        }
        // The audit status is looked up by tableName. With no map, or no entry for the table, no
        // property is treated as an audit column and no audit column is added.
        AuditColumnsStatus audit = auditCols == null ? null : auditCols.get(tableName);
        // columns and values stay parallel: index i of each is one column and its placeholder or
        // SQL expression. params holds values only for the '?' placeholders, in the order they
        // appear in the text.
        List<String> columns = new ArrayList<>();
        List<String> values = new ArrayList<>();
        List<Object> params = new ArrayList<>();
        if (operation != Operation.DELETE) {
            for (Map.Entry<String, Object> property : row.getProperties().entrySet()) {
                // On an update, key columns go only to WHERE, never to SET. On an insert, keys are
                // inserted like any other property.
                boolean isKey = operation == Operation.UPDATE && row.getKeys().containsKey(property.getKey());
                // A property named like one of this table's audit columns is dropped, so the
                // generated audit value below takes its place.
                if (!isKey && (audit == null || !audit.hasColumn(property.getKey()))) {
                    columns.add(property.getKey());
                    values.add("?");
                    params.add(bind(property.getValue()));
                }
            }
            // Trace for an insert into a table with all five audit columns: CREATED_BY = USER,
            // CREATED_DATE = SYSDATE, REV_TEXT = ? bound to revText. The LAST_UPDATED_ pair is
            // skipped, and the order follows AUDIT_COLUMNS.
            for (String column : AuditColumnsStatus.AUDIT_COLUMNS) {
                boolean set = column.equals("REV_TEXT") || column.startsWith(operation == Operation.INSERT ? "CREATED_" : "LAST_UPDATED_");
                if (set && audit != null && audit.hasColumn(column)) {
                    columns.add(column);
                    // USER and SYSDATE are written into the text as expressions, so params grows
                    // only for REV_TEXT.
                    values.add(column.equals("REV_TEXT") ? "?" : column.endsWith("_BY") ? "USER" : "SYSDATE");
                    if (column.equals("REV_TEXT")) {
                        params.add(revText);
                    }
                }
            }
        }
        // Inserts return before the key loop, so their key values are bound once, through the
        // property loop.
        if (operation == Operation.INSERT) {
            return Pair.of(String.format("INSERT INTO %s (%s) VALUES (%s)", tableName, String.join(", ", columns), String.join(", ", values)),
                    params);
        }
        // An update with no non-key property and no audit column on the table has nothing to set,
        // and yields null instead of an empty SET clause.
        if (operation == Operation.UPDATE && columns.isEmpty()) {
            return null;
        }
        // Key values are appended after the SET values, matching the text, where WHERE follows
        // SET. Key conditions are joined with AND in the row's key order.
        List<String> where = new ArrayList<>();
        for (Map.Entry<String, Object> key : row.getKeys().entrySet()) {
            where.add(key.getKey() + " = ?");
            params.add(bind(key.getValue()));
        }
        List<String> set = new ArrayList<>();
        for (int i = 0; i < columns.size(); i++) {
            set.add(columns.get(i) + " = " + values.get(i));
        }
        // A delete arrives here with empty columns, so its params are only the key values.
        return Pair.of(operation == Operation.UPDATE
                ? String.format("UPDATE %s SET %s WHERE %s", tableName, String.join(", ", set), String.join(" AND ", where))
                : String.format("DELETE FROM %s WHERE %s", tableName, String.join(" AND ", where)), params);
    }

    /** JDBC binds dates as timestamps. */
    private static Object bind(Object value) {
        // Any java.util.Date, including subclasses such as java.sql.Date, becomes a Timestamp that
        // keeps the time part. Other values pass through unchanged.
        return value instanceof Date ? new Timestamp(((Date) value).getTime()) : value;
    }

    /**
     * Audit column status keyed by table or view name.
     */
    public Map<String, AuditColumnsStatus> getAuditCols() {
        return auditCols;
    }

    public void setAuditCols(Map<String, AuditColumnsStatus> auditCols) {
        this.auditCols = auditCols;
    }

    public String getDeltaFolderName() {
        return deltaFolderName;
    }

    public void setDeltaFolderName(String deltaFolderName) {
        this.deltaFolderName = deltaFolderName;
    }

    public String getRevText() {
        return revText;
    }

    public void setRevText(String revText) {
        this.revText = revText;
    }

    public DeployModeStatus getRunAsMode() {
        return runAsMode;
    }

    public void setRunAsMode(DeployModeStatus runAsMode) {
        this.runAsMode = runAsMode;
    }

    public Integer getAffectedRowCount() {
        return affectedRowCount;
    }

    /**
     * This takes a primitive, so once set the count is never null again. hasAffectedRowCount tells
     * an unset count apart from zero.
     */
    public void setAffectedRowCount(int affectedRowCount) {
        this.affectedRowCount = affectedRowCount;
    }

    public boolean hasAffectedRowCount() {
        return affectedRowCount != null;
    }
}
