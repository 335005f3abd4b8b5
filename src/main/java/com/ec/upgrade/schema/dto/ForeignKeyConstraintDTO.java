/*
 * Adds a difference status to a foreign key. The columns, referred table and actions are
 * inherited, and the status starts as UNDEFINED.
 */
package com.ec.upgrade.schema.dto;

import com.ec.upgrade.schema.model.DataModelStatus;
import com.ec.upgrade.schema.model.ForeignKeyConstraint;

/**
 * The delta of one foreign key: its status and its values.
 */
public class ForeignKeyConstraintDTO extends ForeignKeyConstraint {

    private DataModelStatus status = DataModelStatus.UNDEFINED;

    public DataModelStatus getStatus() {
        return status;
    }

    public void setStatus(DataModelStatus status) {
        this.status = status;
    }
}
