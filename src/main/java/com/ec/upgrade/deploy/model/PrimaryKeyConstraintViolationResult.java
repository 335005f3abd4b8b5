/*
 * Holds the single primary key result a table keeps. Built empty, its name is null and its grade
 * NONE.
 */
package com.ec.upgrade.deploy.model;

/**
 * The violation found for the primary key of a table delta.
 */
public class PrimaryKeyConstraintViolationResult extends ViolationResult {

    public PrimaryKeyConstraintViolationResult() {
    }

    public PrimaryKeyConstraintViolationResult(String name, ViolationType violationType) {
        super(name, violationType);
    }
}
