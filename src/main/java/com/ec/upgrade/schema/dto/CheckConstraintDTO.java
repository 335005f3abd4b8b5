/*
 * Adds a difference status to an inherited check constraint; the status stays UNDEFINED until a
 * setter assigns ADDED, DELETED or MODIFIED.
 */
package com.ec.upgrade.schema.dto;

import com.ec.upgrade.schema.model.CheckConstraint;
import com.ec.upgrade.schema.model.DataModelStatus;

/**
 * The delta of one check constraint: its status and its values.
 */
public class CheckConstraintDTO extends CheckConstraint {

    private DataModelStatus status = DataModelStatus.UNDEFINED;

    public DataModelStatus getStatus() {
        return status;
    }

    public void setStatus(DataModelStatus status) {
        this.status = status;
    }
}
