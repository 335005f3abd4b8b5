package com.ec.upgrade.schema.dto;

import com.ec.upgrade.schema.model.DataModelStatus;
import com.ec.upgrade.schema.model.Table;

import java.util.ArrayList;
import java.util.List;

/**
 * The delta of one check constraint: its status and its values.
 */
public class CheckConstraintDTO {

    private String name;

    private DataModelStatus status = DataModelStatus.UNDEFINED;

    private Table.ConstraintType type = Table.ConstraintType.CHECK;

    /**
     * Column names in constraint order.
     */
    private List<String> columns = new ArrayList<>();

    /**
     * The condition as the dictionary holds it.
     */
    private String searchCondition = "";

    public CheckConstraintDTO() {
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

    public String getSearchCondition() {
        return searchCondition;
    }

    public void setSearchCondition(String searchCondition) {
        this.searchCondition = searchCondition;
    }
}
