package com.ec.upgrade.deploy.model;

/**
 * The violation found for one foreign key of a table delta.
 */
public class ForeignKeyConstraintViolationResult {

    private String name;

    private ViolationType violationType = ViolationType.NONE;

    public ForeignKeyConstraintViolationResult() {
    }

    public ForeignKeyConstraintViolationResult(String name, ViolationType violationType) {
        this.name = name;
        this.violationType = violationType;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ViolationType getViolationType() {
        return violationType;
    }

    public void setViolationType(ViolationType violationType) {
        this.violationType = violationType;
    }
}
