package com.ec.upgrade.schema.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A check constraint of a table as the database holds it.
 */
public class CheckConstraint {

    private String name;

    private Table.ConstraintType type = Table.ConstraintType.CHECK;

    /**
     * Column names in constraint order.
     */
    private List<String> columns = new ArrayList<>();

    /**
     * The condition as the dictionary holds it.
     */
    private String searchCondition = "";

    public CheckConstraint() {
    }

    public CheckConstraint(String name) {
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

    public String getSearchCondition() {
        return searchCondition;
    }

    public void setSearchCondition(String searchCondition) {
        this.searchCondition = searchCondition;
    }
}
