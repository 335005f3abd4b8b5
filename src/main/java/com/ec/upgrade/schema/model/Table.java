package com.ec.upgrade.schema.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A table as the database holds it: columns, keys, checks and indexes.
 */
public class Table {

    /**
     * The kind of a table constraint.
     */
    public enum ConstraintType {
        PRIMARY_KEY,
        UNIQUE_KEY,
        FOREIGN_KEY,
        CHECK
    }

    private String name;

    private List<Column> columns = new ArrayList<>();

    /**
     * Null when the table has no primary key.
     */
    private PrimaryKeyConstraint primaryKeyConstraint;

    private List<UniqueKeyConstraint> uniqueKeyConstraints = new ArrayList<>();

    private List<ForeignKeyConstraint> foreignKeyConstraints = new ArrayList<>();

    private List<CheckConstraint> checkConstraints = new ArrayList<>();

    private List<Index> indexes = new ArrayList<>();

    public Table() {
    }

    public Table(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<Column> getColumns() {
        return columns;
    }

    public void setColumns(List<Column> columns) {
        this.columns = columns;
    }

    public PrimaryKeyConstraint getPrimaryKeyConstraint() {
        return primaryKeyConstraint;
    }

    public void setPrimaryKeyConstraint(PrimaryKeyConstraint primaryKeyConstraint) {
        this.primaryKeyConstraint = primaryKeyConstraint;
    }

    public List<UniqueKeyConstraint> getUniqueKeyConstraints() {
        return uniqueKeyConstraints;
    }

    public void setUniqueKeyConstraints(List<UniqueKeyConstraint> uniqueKeyConstraints) {
        this.uniqueKeyConstraints = uniqueKeyConstraints;
    }

    public List<ForeignKeyConstraint> getForeignKeyConstraints() {
        return foreignKeyConstraints;
    }

    public void setForeignKeyConstraints(List<ForeignKeyConstraint> foreignKeyConstraints) {
        this.foreignKeyConstraints = foreignKeyConstraints;
    }

    public List<CheckConstraint> getCheckConstraints() {
        return checkConstraints;
    }

    public void setCheckConstraints(List<CheckConstraint> checkConstraints) {
        this.checkConstraints = checkConstraints;
    }

    public List<Index> getIndexes() {
        return indexes;
    }

    public void setIndexes(List<Index> indexes) {
        this.indexes = indexes;
    }

    public boolean hasIndexes() {
        return indexes != null && !indexes.isEmpty();
    }

    public boolean hasUniqueKeyConstraint() {
        return uniqueKeyConstraints != null && !uniqueKeyConstraints.isEmpty();
    }

    /**
     * Each find method returns null when the table holds nothing of that name.
     */
    public Column findColumnBy(String columnName) {
        if (columns != null) {
            for (Column column : columns) {
                if (column.getColumnName() != null && column.getColumnName().equals(columnName)) {
                    return column;
                }
            }
        }
        return null;
    }

    public Index findIndexBy(String indexName) {
        if (indexes != null) {
            for (Index index : indexes) {
                if (index.getIndexName() != null && index.getIndexName().equals(indexName)) {
                    return index;
                }
            }
        }
        return null;
    }

    public UniqueKeyConstraint findUniqueKeyConstraintsBy(String constraintName) {
        if (uniqueKeyConstraints != null) {
            for (UniqueKeyConstraint constraint : uniqueKeyConstraints) {
                if (constraint.getName() != null && constraint.getName().equals(constraintName)) {
                    return constraint;
                }
            }
        }
        return null;
    }

    public ForeignKeyConstraint findForeignKeyConstraintsBy(String constraintName) {
        if (foreignKeyConstraints != null) {
            for (ForeignKeyConstraint constraint : foreignKeyConstraints) {
                if (constraint.getName() != null && constraint.getName().equals(constraintName)) {
                    return constraint;
                }
            }
        }
        return null;
    }

    public CheckConstraint findCheckConstraintsBy(String constraintName) {
        if (checkConstraints != null) {
            for (CheckConstraint constraint : checkConstraints) {
                if (constraint.getName() != null && constraint.getName().equals(constraintName)) {
                    return constraint;
                }
            }
        }
        return null;
    }
}
