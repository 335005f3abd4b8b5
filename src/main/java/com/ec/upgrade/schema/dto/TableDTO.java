/*
 * Holds one table's entry in the table delta file: its difference status and lists of column, key,
 * check and index entries, each a DTO with its own status. The lists start empty, and a missing
 * primary key is null. Setters may replace any list, even with null, and the query methods treat a
 * null list as empty. The find methods reuse Table.find, so each returns the first entry whose
 * name equals the one asked for.
 */
package com.ec.upgrade.schema.dto;

import com.ec.upgrade.schema.model.DataModelStatus;
import com.ec.upgrade.schema.model.Table;

import java.util.ArrayList;
import java.util.List;

/**
 * The delta of one table as the data model delta file holds it: the table's status and its
 * changed columns, keys, checks and indexes, each with its own status and values.
 */
public class TableDTO {

    private String name;

    private DataModelStatus status = DataModelStatus.UNDEFINED;

    private List<ColumnDTO> columns = new ArrayList<>();

    /**
     * Null when the delta holds no primary key for the table.
     */
    private PrimaryKeyConstraintDTO cnstPrimaryKey;

    /**
     * Unique, foreign and check entries are each kept in their own list and are searched only by
     * name.
     */
    private List<UniqueKeyConstraintDTO> cnstUniqueKeys = new ArrayList<>();

    private List<ForeignKeyConstraintDTO> cnstForeignKeys = new ArrayList<>();

    private List<CheckConstraintDTO> cnstChecks = new ArrayList<>();

    private List<IndexDTO> indexes = new ArrayList<>();

    public TableDTO() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public DataModelStatus getStatus() {
        return status;
    }

    public void setStatus(DataModelStatus status) {
        this.status = status;
    }

    public List<ColumnDTO> getColumns() {
        return columns;
    }

    public void setColumns(List<ColumnDTO> columns) {
        this.columns = columns;
    }

    public PrimaryKeyConstraintDTO getCnstPrimaryKey() {
        return cnstPrimaryKey;
    }

    public void setCnstPrimaryKey(PrimaryKeyConstraintDTO cnstPrimaryKey) {
        this.cnstPrimaryKey = cnstPrimaryKey;
    }

    public List<UniqueKeyConstraintDTO> getCnstUniqueKeys() {
        return cnstUniqueKeys;
    }

    public void setCnstUniqueKeys(List<UniqueKeyConstraintDTO> cnstUniqueKeys) {
        this.cnstUniqueKeys = cnstUniqueKeys;
    }

    public List<ForeignKeyConstraintDTO> getCnstForeignKeys() {
        return cnstForeignKeys;
    }

    public void setCnstForeignKeys(List<ForeignKeyConstraintDTO> cnstForeignKeys) {
        this.cnstForeignKeys = cnstForeignKeys;
    }

    public List<CheckConstraintDTO> getCnstChecks() {
        return cnstChecks;
    }

    public void setCnstChecks(List<CheckConstraintDTO> cnstChecks) {
        this.cnstChecks = cnstChecks;
    }

    public List<IndexDTO> getIndexes() {
        return indexes;
    }

    public void setIndexes(List<IndexDTO> indexes) {
        this.indexes = indexes;
    }

    /**
     * Returns false for both a null and an empty column list.
     */
    public boolean hasColumns() {
        return columns != null && !columns.isEmpty();
    }

    /**
     * True when at least one column of the delta is DELETED.
     */
    public boolean hasColumnsInDeleteState() {
        // Stops at the first DELETED column. A null list, or one holding only ADDED, MODIFIED or
        // UNDEFINED columns, gives false.
        if (columns != null) {
            for (ColumnDTO column : columns) {
                if (column.getStatus() == DataModelStatus.DELETED) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Each find method returns null when the delta holds nothing of that name.
     */
    public ColumnDTO findColumnBy(String columnName) {
        // A null name never matches, because Table.find calls equals only on non-null entry names.
        return Table.find(columns, ColumnDTO::getColumnName, columnName);
    }

    public IndexDTO findIndexBy(String indexName) {
        return Table.find(indexes, IndexDTO::getIndexName, indexName);
    }

    /**
     * Constraint lookups read the name through the getName inherited from the constraint classes.
     */
    public UniqueKeyConstraintDTO findCnstUniqueBy(String constraintName) {
        return Table.find(cnstUniqueKeys, UniqueKeyConstraintDTO::getName, constraintName);
    }

    public ForeignKeyConstraintDTO findCnstForeignBy(String constraintName) {
        return Table.find(cnstForeignKeys, ForeignKeyConstraintDTO::getName, constraintName);
    }

    public CheckConstraintDTO findCnstCheckBy(String constraintName) {
        return Table.find(cnstChecks, CheckConstraintDTO::getName, constraintName);
    }
}
