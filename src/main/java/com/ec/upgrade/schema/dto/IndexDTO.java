/*
 * Adds a difference status to an index's inherited name, columns, flags and storage values; the
 * status starts as UNDEFINED.
 */
package com.ec.upgrade.schema.dto;

import com.ec.upgrade.schema.model.DataModelStatus;
import com.ec.upgrade.schema.model.Index;

/**
 * The delta of one index: its status and its values.
 */
public class IndexDTO extends Index {

    private DataModelStatus status = DataModelStatus.UNDEFINED;

    public DataModelStatus getStatus() {
        return status;
    }

    public void setStatus(DataModelStatus status) {
        this.status = status;
    }
}
