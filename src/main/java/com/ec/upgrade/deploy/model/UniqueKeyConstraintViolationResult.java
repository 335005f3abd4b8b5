package com.ec.upgrade.deploy.model;

/**
 * The violation found for one unique key of a table delta.
 */
public class UniqueKeyConstraintViolationResult {

    private String name;

    private ViolationType violationType = ViolationType.NONE;

    public UniqueKeyConstraintViolationResult() {
    }

    public UniqueKeyConstraintViolationResult(String name, ViolationType violationType) {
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
