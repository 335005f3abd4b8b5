/*
 * Holds the grade of one check constraint. Built empty, it has a null name and the grade NONE.
 */
package com.ec.upgrade.deploy.model;

/**
 * The violation found for one check constraint of a table delta.
 */
public class CheckConstraintViolationResult extends ViolationResult {

    public CheckConstraintViolationResult() {
    }

    public CheckConstraintViolationResult(String name, ViolationType violationType) {
        super(name, violationType);
    }
}
