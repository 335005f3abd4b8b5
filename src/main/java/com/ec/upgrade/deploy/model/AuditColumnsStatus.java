/*
 * Records the column names found on one table or view. DeltaExecutionStepContext consults it to
 * decide which audit columns its statements fill and which row properties to drop.
 */
package com.ec.upgrade.deploy.model;

import java.util.List;
import java.util.Set;
import java.util.TreeSet;

/**
 * The audit columns that one table or view of the target carries.
 */
public class AuditColumnsStatus {

    /**
     * The audit columns that deployment sets on the rows it writes.
     */
    public static final List<String> AUDIT_COLUMNS = List.of("CREATED_BY", "CREATED_DATE", "LAST_UPDATED_BY",
            "LAST_UPDATED_DATE", "REV_TEXT");

    private String tableName;

    /**
     * With the case-insensitive comparator, created_by and CREATED_BY are one entry, and iteration
     * runs in alphabetical order.
     */
    private final Set<String> columns = new TreeSet<>(String.CASE_INSENSITIVE_ORDER);

    public AuditColumnsStatus(String tableName) {
        this.tableName = tableName;
    }

    public String getTableName() {
        return tableName;
    }

    public Set<String> getColumns() {
        return columns;
    }

    public void addColumn(String columnName) {
        columns.add(columnName);
    }

    /**
     * Column names are compared ignoring case.
     */
    public boolean hasColumn(String columnName) {
        // The null check is needed because this comparator throws on null instead of returning
        // false.
        return columnName != null && columns.contains(columnName);
    }
}
