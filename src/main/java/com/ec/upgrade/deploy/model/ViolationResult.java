/*
 * The base of every per-object violation result: a name and a grade defaulting to NONE. Subclasses
 * add typed accessors or child results.
 */
package com.ec.upgrade.deploy.model;

/**
 * The violation found for one named object of the delta, or for one part of it.
 */
public abstract class ViolationResult {

    private String name;

    private ViolationType violationType = ViolationType.NONE;

    protected ViolationResult() {
    }

    protected ViolationResult(String name, ViolationType violationType) {
        this.name = name;
        // The grade is stored as given, so null replaces the NONE default.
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
