/*
 * Adds a difference status to a primary key. The name and columns come from the inherited
 * constraint, and the status starts as UNDEFINED.
 */
package com.ec.upgrade.schema.dto;

import com.ec.upgrade.schema.model.DataModelStatus;
import com.ec.upgrade.schema.model.PrimaryKeyConstraint;

/**
 * The delta of a primary key: its status and its values.
 */
public class PrimaryKeyConstraintDTO extends PrimaryKeyConstraint {

    private DataModelStatus status = DataModelStatus.UNDEFINED;

    public DataModelStatus getStatus() {
        return status;
    }

    public void setStatus(DataModelStatus status) {
        this.status = status;
    }
}
