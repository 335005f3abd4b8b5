/*
 * A check constraint whose kind is fixed to CHECK through the TableConstraint constructor. The
 * condition text starts empty, and build sets it trimmed.
 */
package com.ec.upgrade.schema.model;

/**
 * A check constraint of a table as the database holds it.
 */
public class CheckConstraint extends TableConstraint {

    /**
     * The condition as the dictionary holds it.
     */
    private String searchCondition = "";

    public CheckConstraint() {
        this(null);
    }

    public CheckConstraint(String name) {
        super(Table.ConstraintType.CHECK, name);
    }

    public String getSearchCondition() {
        return searchCondition;
    }

    public void setSearchCondition(String searchCondition) {
        this.searchCondition = searchCondition;
    }
}
