/*
 * Groups a table's own grade with results for its columns, check, unique and foreign key
 * constraints, indexes and a single primary key. hasViolation reduces all of them to one yes or
 * no. Unlike the configuration results, only the most serious grade counts here.
 */
package com.ec.upgrade.deploy.model;

import java.util.ArrayList;
import java.util.List;

/**
 * The violations found for one table of the data model delta: the table's own and those of its
 * columns, constraints and indexes.
 */
public class TableViolationResult extends ViolationResult {

    /**
     * The lists start empty, but the setters may replace them, even with null, which hasViolation
     * passes over.
     */
    private List<ColumnViolationResult> columns = new ArrayList<>();

    private List<CheckConstraintViolationResult> cnstChecks = new ArrayList<>();

    /**
     * Unlike the lists, the primary key result starts null, and hasViolation skips it while it
     * stays null.
     */
    private PrimaryKeyConstraintViolationResult cnstPrimaryKey;

    private List<UniqueKeyConstraintViolationResult> cnstUniqueKeys = new ArrayList<>();

    private List<ForeignKeyConstraintViolationResult> cnstForeignKeys = new ArrayList<>();

    private List<IndexViolationResult> indexes = new ArrayList<>();

    public TableViolationResult() {
    }

    public TableViolationResult(String name, ViolationType violationType) {
        super(name, violationType);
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
        // Only MAJOR counts here, whereas ConfigurationDataViolationResult counts any grade but
        // NONE. A table whose parts are all WARN or MINOR reports false. Evaluation stops at the
        // first MAJOR found, checking the table, then the primary key, columns, checks, unique
        // keys, foreign keys and indexes.
        return isViolation(getViolationType()) || cnstPrimaryKey != null && isViolation(cnstPrimaryKey.getViolationType())
                || hasViolation(columns) || hasViolation(cnstChecks) || hasViolation(cnstUniqueKeys)
                || hasViolation(cnstForeignKeys) || hasViolation(indexes);
    }

    /**
     * Generic over the result subclasses, so one scan serves all five lists.
     */
    private static boolean hasViolation(List<? extends ViolationResult> parts) {
        if (parts != null) {
            for (ViolationResult part : parts) {
                if (part != null && isViolation(part.getViolationType())) {
                    return true;
                }
            }
        }
        return false;
    }

    private static boolean isViolation(ViolationType type) {
        // A null grade is not MAJOR, so it reads as no violation. For example, MINOR gives false
        // and MAJOR gives true.
        return type == ViolationType.MAJOR;
    }
}
