/*
 * Holds the grade of one foreign key. Built empty, it has a null name and the grade NONE.
 */
package com.ec.upgrade.deploy.model;

/**
 * The violation found for one foreign key of a table delta.
 */
public class ForeignKeyConstraintViolationResult extends ViolationResult {

    public ForeignKeyConstraintViolationResult() {
    }

    public ForeignKeyConstraintViolationResult(String name, ViolationType violationType) {
        super(name, violationType);
    }
}
