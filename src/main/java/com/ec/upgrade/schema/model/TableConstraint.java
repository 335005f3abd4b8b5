/*
 * Holds the name, kind and ordered column names that every table constraint shares; subclasses fix
 * the kind by calling the protected constructor. The setters can still change both name and kind
 * later.
 */
package com.ec.upgrade.schema.model;

import java.util.ArrayList;
import java.util.List;

/**
 * What every constraint of a table has: its name, its kind and its columns.
 */
public abstract class TableConstraint {

    private String name;

    private Table.ConstraintType type;

    /**
     * Column names in constraint order.
     */
    private List<String> columns = new ArrayList<>();

    /**
     * The kind comes first and the name may be null, as UniqueKeyConstraint's no-argument
     * constructor passes it.
     */
    protected TableConstraint(Table.ConstraintType type, String name) {
        this.type = type;
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Table.ConstraintType getType() {
        return type;
    }

    public void setType(Table.ConstraintType type) {
        this.type = type;
    }

    /**
     * Returns the live list, not a copy, so a caller that adds names changes this constraint
     * directly.
     */
    public List<String> getColumns() {
        return columns;
    }

    /**
     * Keeps the caller's list as it is; passing null makes getColumns return null from then on.
     */
    public void setColumns(List<String> columns) {
        this.columns = columns;
    }
}
