/*
 * Gives ViolationResult a column-named face. The column accessors read and write the inherited
 * name, so the two always agree.
 */
package com.ec.upgrade.deploy.model;

/**
 * The violation found for one column of a table delta.
 */
public class ColumnViolationResult extends ViolationResult {

    public ColumnViolationResult() {
    }

    public ColumnViolationResult(String columnName, ViolationType violationType) {
        super(columnName, violationType);
    }

    public String getColumnName() {
        return getName();
    }

    public void setColumnName(String columnName) {
        setName(columnName);
    }
}
