/*
 * Adds a difference status to a column. The name, type, nullability and default come from Column,
 * and the status starts as UNDEFINED.
 */
package com.ec.upgrade.schema.dto;

import com.ec.upgrade.schema.model.Column;
import com.ec.upgrade.schema.model.DataModelStatus;

/**
 * The delta of one column: its status and its values.
 */
public class ColumnDTO extends Column {

    private DataModelStatus status = DataModelStatus.UNDEFINED;

    public DataModelStatus getStatus() {
        return status;
    }

    public void setStatus(DataModelStatus status) {
        this.status = status;
    }
}
