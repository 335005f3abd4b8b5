package com.ec.upgrade.deploy.model;

import com.ec.upgrade.schema.model.DataModelStatus;

/**
 * The violation found for one view, package, trigger or user declared type of the delta.
 */
public class DbObjectsViolationResult {

    private String name;

    private ViolationType violationType = ViolationType.NONE;

    /**
     * The delta's status for the object.
     */
    private DataModelStatus dbModelStatus = DataModelStatus.UNDEFINED;

    public DbObjectsViolationResult() {
    }

    public DbObjectsViolationResult(String name, ViolationType violationType, DataModelStatus dbModelStatus) {
        this.name = name;
        this.violationType = violationType;
        this.dbModelStatus = dbModelStatus;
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

    public DataModelStatus getDbModelStatus() {
        return dbModelStatus;
    }

    public void setDbModelStatus(DataModelStatus dbModelStatus) {
        this.dbModelStatus = dbModelStatus;
    }
}
