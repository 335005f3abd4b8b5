/*
 * Holds one table's parts: columns, an optional primary key, lists of unique keys, foreign keys
 * and checks, and indexes. The lists start empty, and build in DatabaseSchemaProvider appends to
 * them through the getters, which return the lists themselves. The find methods all go through the
 * static find, which walks a list and compares names read by a function; TableDTO reuses it for
 * its own entry types. Setters may put null in place of a list, and the has and find methods treat
 * that as empty.
 */
package com.ec.upgrade.schema.model;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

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

    /**
     * build fills this list in USER_TAB_COLUMNS COLUMN_ID order.
     */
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

    /**
     * Returns false for both a null and an empty list; hasUniqueKeyConstraint behaves the same
     * way.
     */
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
        return find(columns, Column::getColumnName, columnName);
    }

    public Index findIndexBy(String indexName) {
        return find(indexes, Index::getIndexName, indexName);
    }

    /**
     * Constraint names are read through the getName shared by all TableConstraint kinds.
     */
    public UniqueKeyConstraint findUniqueKeyConstraintsBy(String constraintName) {
        return find(uniqueKeyConstraints, TableConstraint::getName, constraintName);
    }

    public ForeignKeyConstraint findForeignKeyConstraintsBy(String constraintName) {
        return find(foreignKeyConstraints, TableConstraint::getName, constraintName);
    }

    public CheckConstraint findCheckConstraintsBy(String constraintName) {
        return find(checkConstraints, TableConstraint::getName, constraintName);
    }

    /**
     * The first part whose name, as the given function reads it, is the wanted one; null when the
     * list is null or holds none.
     */
    public static <T> T find(List<T> parts, Function<? super T, String> name, String wanted) {
        // The scan is linear, so when two parts share a name the earlier one is returned.
        if (parts != null) {
            for (T part : parts) {
                String partName = name.apply(part);
                // Parts with a null name are skipped, and a null wanted name never matches, since
                // equals(null) is false.
                if (partName != null && partName.equals(wanted)) {
                    return part;
                }
            }
        }
        // For example, columns ID and NAME with wanted NAME return the second column; wanted AGE
        // reaches this line and gives null.
        return null;
    }
}
