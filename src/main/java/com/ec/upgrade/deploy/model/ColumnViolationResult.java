package com.ec.upgrade.deploy.model;

/**
 * The violation found for one column of a table delta.
 */
public class ColumnViolationResult {

    private String columnName;

    private ViolationType violationType = ViolationType.NONE;

    public ColumnViolationResult() {
    }

    public ColumnViolationResult(String columnName, ViolationType violationType) {
        this.columnName = columnName;
        this.violationType = violationType;
    }

    public String getColumnName() {
        return columnName;
    }

    public void setColumnName(String columnName) {
        this.columnName = columnName;
    }

    public ViolationType getViolationType() {
        return violationType;
    }

    public void setViolationType(ViolationType violationType) {
        this.violationType = violationType;
    }
}
