package com.ec.upgrade.deploy.model;

import java.util.ArrayList;
import java.util.List;

/**
 * The violations found for one table of the data model delta: the table's own and those of its
 * columns, constraints and indexes.
 */
public class TableViolationResult {

    private String name;

    private ViolationType violationType = ViolationType.NONE;

    private List<ColumnViolationResult> columns = new ArrayList<>();

    private List<CheckConstraintViolationResult> cnstChecks = new ArrayList<>();

    private PrimaryKeyConstraintViolationResult cnstPrimaryKey;

    private List<UniqueKeyConstraintViolationResult> cnstUniqueKeys = new ArrayList<>();

    private List<ForeignKeyConstraintViolationResult> cnstForeignKeys = new ArrayList<>();

    private List<IndexViolationResult> indexes = new ArrayList<>();

    public TableViolationResult() {
    }

    public TableViolationResult(String name, ViolationType violationType) {
        this.name = name;
        this.violationType = violationType;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ViolationType getViolationType() {
        return violationType;
    }

    public void setViolationType(ViolationType violationType) {
        this.violationType = violationType;
    }

    public List<ColumnViolationResult> getColumns() {
        return columns;
    }

    public void setColumns(List<ColumnViolationResult> columns) {
        this.columns = columns;
    }

    public List<CheckConstraintViolationResult> getCnstChecks() {
        return cnstChecks;
    }

    public void setCnstChecks(List<CheckConstraintViolationResult> cnstChecks) {
        this.cnstChecks = cnstChecks;
    }

    public PrimaryKeyConstraintViolationResult getCnstPrimaryKey() {
        return cnstPrimaryKey;
    }

    public void setCnstPrimaryKey(PrimaryKeyConstraintViolationResult cnstPrimaryKey) {
        this.cnstPrimaryKey = cnstPrimaryKey;
    }

    public List<UniqueKeyConstraintViolationResult> getCnstUniqueKeys() {
        return cnstUniqueKeys;
    }

    public void setCnstUniqueKeys(List<UniqueKeyConstraintViolationResult> cnstUniqueKeys) {
        this.cnstUniqueKeys = cnstUniqueKeys;
    }

    public List<ForeignKeyConstraintViolationResult> getCnstForeignKeys() {
        return cnstForeignKeys;
    }

    public void setCnstForeignKeys(List<ForeignKeyConstraintViolationResult> cnstForeignKeys) {
        this.cnstForeignKeys = cnstForeignKeys;
    }

    public List<IndexViolationResult> getIndexes() {
        return indexes;
    }

    public void setIndexes(List<IndexViolationResult> indexes) {
        this.indexes = indexes;
    }

    /**
     * True when the table or any of its parts carries a MAJOR violation, one that stops the apply.
     * Null entries and null grades count as none.
     */
    public boolean hasViolation() {
        if (isViolation(violationType)) {
            return true;
        }
        if (cnstPrimaryKey != null && isViolation(cnstPrimaryKey.getViolationType())) {
            return true;
        }
        if (columns != null) {
            for (ColumnViolationResult column : columns) {
                if (column != null && isViolation(column.getViolationType())) {
                    return true;
                }
            }
        }
        if (cnstChecks != null) {
            for (CheckConstraintViolationResult check : cnstChecks) {
                if (check != null && isViolation(check.getViolationType())) {
                    return true;
                }
            }
        }
        if (cnstUniqueKeys != null) {
            for (UniqueKeyConstraintViolationResult uniqueKey : cnstUniqueKeys) {
                if (uniqueKey != null && isViolation(uniqueKey.getViolationType())) {
                    return true;
                }
            }
        }
        if (cnstForeignKeys != null) {
            for (ForeignKeyConstraintViolationResult foreignKey : cnstForeignKeys) {
                if (foreignKey != null && isViolation(foreignKey.getViolationType())) {
                    return true;
                }
            }
        }
        if (indexes != null) {
            for (IndexViolationResult index : indexes) {
                if (index != null && isViolation(index.getViolationType())) {
                    return true;
                }
            }
        }
        return false;
    }

    private static boolean isViolation(ViolationType type) {
        return type == ViolationType.MAJOR;
    }
}
