/*
 * Adds a difference status to a unique key. The name and columns are inherited, and the status
 * starts as UNDEFINED.
 */
package com.ec.upgrade.schema.dto;

import com.ec.upgrade.schema.model.DataModelStatus;
import com.ec.upgrade.schema.model.UniqueKeyConstraint;

/**
 * The delta of one unique key: its status and its values.
 */
public class UniqueKeyConstraintDTO extends UniqueKeyConstraint {

    private DataModelStatus status = DataModelStatus.UNDEFINED;

    public DataModelStatus getStatus() {
        return status;
    }

    public void setStatus(DataModelStatus status) {
        this.status = status;
    }
}
