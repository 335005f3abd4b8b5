package com.ec.upgrade.schema.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A unique key of a table as the database holds it.
 */
public class UniqueKeyConstraint {

    private String name;

    private Table.ConstraintType type = Table.ConstraintType.UNIQUE_KEY;

    /**
     * Column names in constraint order.
     */
    private List<String> columns = new ArrayList<>();

    public UniqueKeyConstraint() {
    }

    public UniqueKeyConstraint(String name) {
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
