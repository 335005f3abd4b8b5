package com.ec.upgrade.deploy.model;

/**
 * The violation found for one unique key of a table delta.
 */
public class UniqueKeyConstraintViolationResult extends ViolationResult {

    /**
     * Holds the grade of one unique key. The no-argument constructor leaves the name null and the
     * grade NONE.
     */
    public UniqueKeyConstraintViolationResult() {
    }

    public UniqueKeyConstraintViolationResult(String name, ViolationType violationType) {
        super(name, violationType);
    }
}
