package com.ec.upgrade.schema.dto;

import com.ec.upgrade.schema.model.DataModelStatus;
import com.ec.upgrade.schema.model.Table;

import java.util.ArrayList;
import java.util.List;

/**
 * The delta of a primary key: its status and its values.
 */
public class PrimaryKeyConstraintDTO {

    private String name;

    private DataModelStatus status = DataModelStatus.UNDEFINED;

    private Table.ConstraintType type = Table.ConstraintType.PRIMARY_KEY;

    /**
     * Column names in constraint order.
     */
    private List<String> columns = new ArrayList<>();

    public PrimaryKeyConstraintDTO() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public DataModelStatus getStatus() {
        return status;
    }

    public void setStatus(DataModelStatus status) {
        this.status = status;
    }

    public Table.ConstraintType getType() {
        return type;
    }

    public void setType(Table.ConstraintType type) {
        this.type = type;
    }

    public List<String> getColumns() {
        return columns;
    }

    public void setColumns(List<String> columns) {
        this.columns = columns;
    }
}
