package com.ec.upgrade.schema.model;

import java.util.ArrayList;
import java.util.List;

/**
 * The primary key of a table as the database holds it.
 */
public class PrimaryKeyConstraint {

    private String name;

    private Table.ConstraintType type = Table.ConstraintType.PRIMARY_KEY;

    /**
     * Column names in constraint order.
     */
    private List<String> columns = new ArrayList<>();

    public PrimaryKeyConstraint() {
    }

    public PrimaryKeyConstraint(String name) {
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

    public List<String> getColumns() {
        return columns;
    }

    public void setColumns(List<String> columns) {
        this.columns = columns;
    }
}
