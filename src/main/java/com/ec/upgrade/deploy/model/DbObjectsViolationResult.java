/*
 * Adds the delta's DataModelStatus for the object to the inherited name and grade. With the
 * no-argument constructor, the status stays UNDEFINED and the grade NONE.
 */
package com.ec.upgrade.deploy.model;

import com.ec.upgrade.schema.model.DataModelStatus;

/**
 * The violation found for one view, package, trigger or user declared type of the delta.
 */
public class DbObjectsViolationResult extends ViolationResult {

    /**
     * The delta's status for the object.
     */
    private DataModelStatus dbModelStatus = DataModelStatus.UNDEFINED;

    public DbObjectsViolationResult() {
    }

    public DbObjectsViolationResult(String name, ViolationType violationType, DataModelStatus dbModelStatus) {
        super(name, violationType);
        // The status is stored as given, so passing null replaces the UNDEFINED default.
        this.dbModelStatus = dbModelStatus;
    }

    public DataModelStatus getDbModelStatus() {
        return dbModelStatus;
    }

    public void setDbModelStatus(DataModelStatus dbModelStatus) {
        this.dbModelStatus = dbModelStatus;
    }
}
